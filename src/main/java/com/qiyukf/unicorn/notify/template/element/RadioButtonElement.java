/*
 * Element for template type "radio_button" tracking two flags bound to JSON keys, whether the
 * quick entry was shown and whether the checkbox step is done, plus the set of selected item
 * indexes. getSelectedIndexes returns the live set, so callers add or remove indexes on it
 * directly; as a HashSet it holds each index once and keeps no order.
 */
package com.qiyukf.unicorn.notify.template.element;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.annotation.JsonField;
import com.qiyukf.unicorn.annotation.TemplateType;
import com.qiyukf.unicorn.notify.element.BaseElement;

import java.util.HashSet;
import java.util.Set;

@TemplateType("radio_button")
public class RadioButtonElement extends BaseElement {

    @JsonField("isAlreadyShowQuickEntry")
    private boolean quickEntryShown;

    @JsonField("CHECK_BOX_IS_DONE")
    private boolean checkBoxDone;

    /**
     * Not bound to JSON; starts empty on each new instance.
     */
    private Set<Integer> selectedIndexes = new HashSet<>();

    public void setQuickEntryShown(boolean quickEntryShown) {
        this.quickEntryShown = quickEntryShown;
    }

    public void setCheckBoxDone(boolean checkBoxDone) {
        this.checkBoxDone = checkBoxDone;
    }

    public Set<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public boolean isQuickEntryShown() {
        return quickEntryShown;
    }

    public boolean isCheckbox() {
        return !TextUtils.isEmpty(null) && "checkbox".equals(null);
    }

    public boolean isCheckBoxDone() {
        return checkBoxDone;
    }

    public boolean isDatePicker() {
        return !TextUtils.isEmpty(null) && ("datePicker".equals(null) || "dateTimePicker".equals(null));
    }

    public static class RadioButtonItem implements JsonBean {
    }
}
