/*
 * Genders with their int codes; getValue boxes the code as an Integer, and genderOfValue maps an
 * Integer back.
 */
package com.qiyukf.nimlib.sdk.uinfo.constant;

public enum GenderEnum {

    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Null and unknown values give UNKNOWN.
     */
    public static GenderEnum genderOfValue(Integer value) {
        for (GenderEnum gender : values()) {
            // The null check sits inside the loop, so a null value skips every constant. 2 gives
            // FEMALE.
            if (value != null && gender.value == value) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
