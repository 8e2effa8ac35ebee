/*
 * Singleton channel named "ui", built by the holder class on the first getInstance call; sendPush
 * writes a string through the base channel tagged "push".
 */
package com.qiyukf.nimlib.server;

public class PushChannel extends BaseChannel {

    @Override
    String getChannelName() {
        return "ui";
    }

    public static PushChannel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void sendPush(String str) {
        super.write(str, "push");
    }

    private static class InstanceHolder {
        private static final PushChannel INSTANCE = new PushChannel();
    }
}
