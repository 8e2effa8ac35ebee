package com.qiyukf.nimlib;

import com.qiyukf.nimlib.sdk.StatusCode;

/**
 * Applies a change of the SDK's login status.
 */
public class LoginStatus {

    /**
     * Once logged out, the SDK has no account.
     */
    public static void apply(StatusCode statusCode) {
        // Any other status leaves the account as it is.
        if (statusCode == StatusCode.UNLOGIN) {
            SdkContext.setAccount(null);
        }
    }
}
