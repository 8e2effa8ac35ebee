/*
 * Routes a tap on the form's submit button to InquiryFormDialog.submit, which holds the network
 * check, sending and closing logic.
 */
package com.qiyukf.unicorn.inquiry;

import android.view.View;

class InquiryFormSubmitClickListener implements View.OnClickListener {

    final InquiryFormDialog dialog;

    InquiryFormSubmitClickListener(InquiryFormDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        InquiryFormDialog.submit(dialog);
    }
}
