package com.qiyukf.unicorn.o.k;

import android.content.Context;

/**
 * An attachment that can be shown, and copied, as text.
 */
public interface CopyableText {
    /**
     * The text the visitor copies. It takes a context, as TextProvider does.
     */
    String getCopyText(Context context);
}
