/*
 * Json bean with no fields, used as TabForm's action type.
 */
package com.qiyukf.unicorn.tab;

import com.qiyukf.nimlib.message.json.JsonBean;

public class TabAction implements JsonBean {

}
