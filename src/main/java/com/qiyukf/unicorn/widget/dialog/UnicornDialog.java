package com.qiyukf.unicorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's small dialogs: a choice among items, and a question with confirm and cancel.
 */
public class UnicornDialog {

    public interface OnClickListener {
        /**
         * @param which index of the chosen item; for two buttons, 0 is confirm and 1 is cancel
         */
        void onClick(int which);
    }

    public static AlertDialog showItemsDialog(Context context, CharSequence title, CharSequence[] items,
                                              boolean cancelable, final OnClickListener listener) {
        // show() builds and shows at once; the returned dialog lets the caller dismiss it later.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> listener.onClick(which))
                .setCancelable(cancelable)
                .show();
    }

    public static AlertDialog showDoubleBtnDialog(Context context, CharSequence title, CharSequence message,
                                                  boolean cancelable, final OnClickListener listener) {
        // Confirm reports 0 and cancel 1; leaving by back or a tap outside reports nothing, as no
        // cancel listener is set.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(0))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onClick(1))
                .setCancelable(cancelable)
                .show();
    }
}
