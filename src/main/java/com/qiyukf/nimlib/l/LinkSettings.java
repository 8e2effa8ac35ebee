package com.qiyukf.nimlib.l;

import com.qiyukf.nimlib.server.ServerEnvManager;

/**
 * Link settings the HTTP helpers read.
 */
public class LinkSettings {

    /**
     * Transport of the current server environment: 0 for the release servers, reached over HTTPS;
     * 1 for the test servers, reached over plain HTTP.
     */
    public static int getTransport() {
        // Checked on each call, so a change of environment takes effect at once.
        return ServerEnvManager.isTestEnv() ? 1 : 0;
    }
}
