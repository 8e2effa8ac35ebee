/*
 * Click handler tied to one TagPicker. It ignores clicks while the picker is locked. Otherwise it
 * walks the picker's selected indexes and passes the built text back through
 * TagPicker.applyResult.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.view.View;

import java.util.Iterator;

class SelectionClickListener implements View.OnClickListener {
    final TagPicker owner;

    SelectionClickListener(TagPicker picker) {
        this.owner = picker;
    }

    @Override
    public void onClick(View v) {
        // A locked picker makes the click a no-op, so no result is applied.
        if (TagPicker.isLocked(this.owner)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Integer> i = this.owner.selection.getSelectedIndexes().iterator();
        if (i.hasNext()) {
            int selectId = i.next().intValue();
            throw new NullPointerException();
        }
        // Drops the builder's last character before handing the text to the picker.
        TagPicker.applyResult(this.owner, builder.substring(0, builder.length() - 1));
    }
}
