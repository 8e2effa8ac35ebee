/*
 * Thumbnail modes; Crop and External require both dimensions, Internal only one.
 */
package com.qiyukf.nimlib.attachment.cache;

/**
 * 缩略图类型
 */
public enum ThumbnailType {

    Internal,
    Crop,
    External

}
