/*
 * An empty interface that declares no methods or fields.
 */
package com.qiyukf.nimlib.protocol.codec.math;

public interface Codec {
}
