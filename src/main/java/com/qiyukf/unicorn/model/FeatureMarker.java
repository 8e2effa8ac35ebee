/*
 * JSON bean marker type whose nested FeatureOption is also an empty bean.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.nimlib.message.json.JsonBean;

public class FeatureMarker implements JsonBean {

    public static class FeatureOption implements JsonBean {

        public FeatureOption() {
        }
    }
}
