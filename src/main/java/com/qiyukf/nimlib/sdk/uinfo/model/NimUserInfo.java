/*
 * Read-only profile of one account. Gender comes as the typed enum, and the extension comes both
 * as text and as a map.
 */
package com.qiyukf.nimlib.sdk.uinfo.model;

import com.qiyukf.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's profile as the SDK keeps it.
 */
public interface NimUserInfo extends Serializable {

    String getAccount();

    String getName();

    String getAvatar();

    String getSignature();

    GenderEnum getGenderEnum();

    String getEmail();

    String getBirthday();

    String getMobile();

    String getExtension();

    Map<String, Object> getExtensionMap();
}
