/*
 * Shows a list dialog at a chosen screen gravity. setItems and setOnClickListener store the
 * entries and the callback, and onCreate builds a ListView of those entries when the dialog is
 * first shown. A tap closes the dialog first, then passes the tapped row's index to the listener,
 * so setOnClickListener must have been called before any tap.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog that lists items at the given gravity of the screen; a tap closes it and tells the
 * listener the item's index.
 */
public class CategoryDialog extends Dialog {

    private final int gravity;
    private CharSequence[] items;
    private UnicornDialog.OnClickListener listener;

    public CategoryDialog(Context context, int gravity, boolean cancelable) {
        super(context);
        this.gravity = gravity;
        setCancelable(cancelable);
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
    }

    public void setOnClickListener(UnicornDialog.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(gravity);
        ListView list = new ListView(getContext());
        // Items are read only here, so calling setItems after the first show does not change the
        // list.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onClick(position);
        });
        setContentView(list);
    }
}
