/*
 * Traditional Chinese string pack; it overrides nothing, so every text comes from NimStrings.
 */
package com.qiyukf.nimlib.strings;

import com.qiyukf.nimlib.sdk.NimStrings;

public class TraditionalChineseStrings extends NimStrings {

    /**
     * 繁体语言包，继承 {@link NimStrings}类，
     * 可通过重写父类方法适配符合本地语境下的文字
     */
}
