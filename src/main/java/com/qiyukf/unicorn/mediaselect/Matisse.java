package com.qiyukf.unicorn.mediaselect;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;

/**
 * Picks photos and videos through the system's document picker; the picked items come back to the
 * activity's onActivityResult with requestCode.
 */
public class Matisse {

    /**
     * Offers the given kinds; more than one item may be picked when maxSelectable is above 1.
     */
    public static void startSelectMediaFile(Activity activity, Set<MimeType> mimeTypes, int maxSelectable, int requestCode) {
        String[] patterns = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            patterns[i++] = type.pattern;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The type must be the wildcard for EXTRA_MIME_TYPES to narrow it to the given patterns.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, patterns);
        // Only whether more than one item may be picked is passed on, not the count itself.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
