/*
 * Immutable serializable pair of an enabled flag and a float scale factor, with a shared preset
 * that is on at 1.5.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public class ScaleConfig implements Serializable {
    /**
     * Shared preset instance; it has no setters, so no code can change it through this class.
     */
    public static final ScaleConfig DEFAULT = new ScaleConfig(true, 1.5f);

    private boolean enabled;

    private float scale;

    public ScaleConfig(boolean enabled, float scale) {
        this.enabled = enabled;
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
