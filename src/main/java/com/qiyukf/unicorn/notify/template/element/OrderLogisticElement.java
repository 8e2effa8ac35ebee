/*
 * Element for template type "order_logistic" holding a logistic info bean and a transient enabled
 * flag set by callers.
 */
package com.qiyukf.unicorn.notify.template.element;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.JsonBinder;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

import org.json.JSONObject;

@TemplateType("order_logistic")
public class OrderLogisticElement extends BaseElement {

    private transient boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private Logistic logisticInfo;

    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);
        // A new Logistic is assigned on every parse before any early return, so getLogistic gives
        // a non-null object once afterParse has run, even when nothing fills it.
        this.logisticInfo =  new Logistic();
        if (TextUtils.isEmpty(null)) {
            return;
        }
        JsonBinder.fillFromJson(logisticInfo, CommonUtils.toJsonObject(null));
    }

    public Logistic getLogistic() {
        return logisticInfo;
    }

    /**
     * Inner non-static class, so each Logistic is tied to the OrderLogisticElement that created
     * it.
     */
    public class Logistic implements JsonBean {
    }
}
