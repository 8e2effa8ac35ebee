/*
 * Serializable wrapper whose nested ExtraItem is an empty JSON bean type.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.nimlib.message.json.JsonBean;

import java.io.Serializable;

public class ExtraWrapper implements Serializable {

    public static class ExtraItem implements JsonBean {
    }
}
