/*
 * JSON bean that supplies the UI theme color.
 */
package com.qiyukf.unicorn.model;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.json.JsonBean;

public class UiConfig implements JsonBean {

    public String getThemeColor() {
        // TextUtils.isEmpty(null) is true, so this always returns "#337EFF".
        return TextUtils.isEmpty(null) ? "#337EFF" : null;
    }
}
