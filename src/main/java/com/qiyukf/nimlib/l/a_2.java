package com.qiyukf.nimlib.l;

import com.qiyukf.nimlib.server.ServerEnvManager;

/**
 * Link settings the HTTP helpers read.
 */
public class a_2 {

    /**
     * Transport of the current server environment: 0 for the release servers, reached over HTTPS;
     * 1 for the test servers, reached over plain HTTP.
     */
    public static int g() {
        return ServerEnvManager.isTestEnv() ? 1 : 0;
    }
}
