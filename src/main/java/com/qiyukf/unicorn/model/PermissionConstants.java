package com.qiyukf.unicorn.model;

import android.Manifest;

/**
 * The runtime permissions the SDK asks for before it picks photos and videos.
 */
public class PermissionConstants {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
}
