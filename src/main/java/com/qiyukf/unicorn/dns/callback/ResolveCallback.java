/*
 * Callback that receives a resolved address and port along with the session id.
 */
package com.qiyukf.unicorn.dns.callback;

public interface ResolveCallback {

    void onResolved(String address, int port, String sessionId);
}
