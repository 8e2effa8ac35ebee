/*
 * Serializable contract for an item that exposes a name, an icon URL and a highlight flag.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public interface HighlightItem extends Serializable {
    boolean isHighLight();

    String getIconUrl();

    String getName();
}
