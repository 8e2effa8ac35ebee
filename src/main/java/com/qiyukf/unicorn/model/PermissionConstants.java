package com.qiyukf.unicorn.model;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions the SDK asks for before it picks photos and videos: from Android 13 on,
 * the media permissions that replaced reading external storage.
 */
public class PermissionConstants {

    /**
     * Chosen once, when the class loads, from the device's SDK level. TIRAMISU is Android 13.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
}
