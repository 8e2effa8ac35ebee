package com.qiyukf.unicorn.o.k;

import android.content.Context;

/**
 * An attachment that can be shown, and copied, as text.
 */
public interface a_2 {
    String a(Context context);
}
