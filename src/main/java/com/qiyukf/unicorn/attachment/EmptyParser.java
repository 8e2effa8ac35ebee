/*
 * Json bean that declares no fields of its own.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.nimlib.message.json.JsonBean;

public class EmptyParser implements JsonBean {

}
