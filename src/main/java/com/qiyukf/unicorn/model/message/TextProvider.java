package com.qiyukf.unicorn.model.message;

import android.content.Context;

/**
 * A payload that can stand in the message list as plain text.
 */
public interface TextProvider {

    /**
     * SessionHelper.toMessage lists a template message with this text as its content.
     */
    String getDisplayText(Context context);
}
