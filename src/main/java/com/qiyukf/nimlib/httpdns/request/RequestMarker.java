/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.qiyukf.nimlib.httpdns.request;

public interface RequestMarker {
}
