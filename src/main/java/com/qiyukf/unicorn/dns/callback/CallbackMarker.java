/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.qiyukf.unicorn.dns.callback;

public interface CallbackMarker {
}
