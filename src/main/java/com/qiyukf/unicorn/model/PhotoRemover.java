/*
 * Callback contract for removing a photo, chosen by an integer media type.
 */
package com.qiyukf.unicorn.model;

public interface PhotoRemover {
    void removePhoto(int mediaType);
}
