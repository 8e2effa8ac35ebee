/*
 * Checks how ServerEnvManager's environment and the addresses in SDKOptions decide what
 * ServerConfig returns. Env 2 gives the release LBS, and env 1 gives the test LBS, default link
 * and handshake V1. Addresses set on the options afterwards override the LBS and handshake, while
 * the default link still comes from the test environment.
 */
package com.qiyukf.nimlib.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.NimHandshakeType;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.ServerAddresses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerConfigTest {

    @Test
    public void flagFilesPickTheEnvironmentAndSetAddressesWin() {
        SDKOptions options = new SDKOptions();
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", options);

        ServerEnvManager.setServerEnv(2);
        assertFalse(ServerEnvManager.isTestEnv());
        assertEquals(ServerEnv.REL.lbs, ServerConfig.getLbs());

        ServerEnvManager.setServerEnv(1);
        assertTrue(ServerEnvManager.isTestEnv());
        assertEquals(ServerEnv.TEST.lbs, ServerConfig.getLbs());
        assertEquals(ServerEnv.TEST.defaultLink, ServerConfig.getDefaultLink());
        assertEquals(NimHandshakeType.V1, ServerConfig.getHandshakeType());

        // The options object passed to init is changed in place after init, and ServerConfig picks
        // up the new values on its next call without another init.
        options.serverConfig = new ServerAddresses();
        options.serverConfig.lbs = "http://127.0.0.1:8080/lbs";
        options.serverConfig.handshakeType = NimHandshakeType.V0;
        assertEquals("http://127.0.0.1:8080/lbs", ServerConfig.getLbs());
        assertEquals(ServerEnv.TEST.defaultLink, ServerConfig.getDefaultLink());
        assertEquals(NimHandshakeType.V0, ServerConfig.getHandshakeType());

        // Env 0 is also expected to read as non-test, and it leaves the process-wide setting off
        // the test environment.
        ServerEnvManager.setServerEnv(0);
        assertFalse(ServerEnvManager.isTestEnv());
    }
}
