package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Set by the app in YSFOptions to handle taps on the links of chat messages itself.
 */
public interface OnMessageItemClickListener {

    void onURLClicked(Context context, String url);
}
