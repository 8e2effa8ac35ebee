package com.qiyukf.nimlib;

import com.qiyukf.nimlib.sdk.StatusCode;

/**
 * Applies a change of the SDK's login status.
 */
public class f {

    /**
     * Once logged out, the SDK has no account.
     */
    public static void a(StatusCode statusCode) {
        if (statusCode == StatusCode.UNLOGIN) {
            SdkContext.setAccount(null);
        }
    }
}
