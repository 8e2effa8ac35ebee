/*
 * Process-wide instance, reached through SingletonHolder.INSTANCE, that owns an ObjectPool and
 * three 20-byte buffers created when the holder is first used.
 */
package com.qiyukf.nimlib.u.i.pool;

public final class DigestBuffers {

    private ObjectPool pool = new ObjectPool();

    private byte[] digestOne = new byte[20];
    private byte[] digestTwo = new byte[20];
    private byte[] digestThree = new byte[20];

    /**
     * 单例持有者
     */
    public static class SingletonHolder {
        public static final DigestBuffers INSTANCE = new DigestBuffers();
    }
}
