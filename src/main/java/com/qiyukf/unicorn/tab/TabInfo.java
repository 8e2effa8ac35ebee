/*
 * Json bean with no fields; TabForm holds a list of these.
 */
package com.qiyukf.unicorn.tab;

import com.qiyukf.nimlib.message.json.JsonBean;

public class TabInfo implements JsonBean {

}
