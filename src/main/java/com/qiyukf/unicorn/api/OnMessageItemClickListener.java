package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * The app's handler of taps on links inside chat messages.
 */
public interface OnMessageItemClickListener {
    /**
     * Gets the tapped link's url and a context to open it with.
     */
    void onURLClicked(Context context, String url);
}
