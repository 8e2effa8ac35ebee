package com.qiyukf.nimlib.strings;

import com.qiyukf.nimlib.sdk.NimStrings;

/**
 * English language pack; until a getter is overridden, all text comes from NimStrings.
 */
public class EnglishStrings extends NimStrings {

    /**
     * 英文语言包，继承 {@link NimStrings}类，
     * 可通过重写父类方法适配符合本地语境下的文字
     */
}
