/*
 * Copies text to the system clipboard as an unlabeled plain-text clip, replacing the current
 * primary clip.
 */
package com.qiyukf.unicorn.u;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard.
 */
public class ClipboardUtils {

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
