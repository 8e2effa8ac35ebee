/*
 * Marker for types JsonBinder may instantiate and fill as nested objects.
 */
package com.qiyukf.nimlib.message.json;

import java.io.Serializable;

public interface JsonBean extends Serializable {
}
