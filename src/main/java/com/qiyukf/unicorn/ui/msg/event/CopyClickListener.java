/*
 * Click handler that puts a string fixed at construction onto the system clipboard as plain text,
 * then shows a copy-success toast.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.task.ToastUtils2;

class CopyClickListener implements View.OnClickListener {

    final ProductViewHolder holder;
    final String text;

    CopyClickListener(ProductViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }


    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) holder.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description; the clipboard content is the stored text.
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(mClipData);
        ToastUtils2.showToast(R.string.ysf_copy_phone_success_str);
    }
}
