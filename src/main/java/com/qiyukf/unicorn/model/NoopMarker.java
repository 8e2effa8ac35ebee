/*
 * Empty JSON bean type that carries no fields or behavior.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.nimlib.message.json.JsonBean;

public class NoopMarker implements JsonBean {
}
