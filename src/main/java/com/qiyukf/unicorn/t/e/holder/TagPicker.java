package com.qiyukf.unicorn.t.e.holder;

import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.notify.template.element.RadioButtonElement;
import com.qiyukf.unicorn.session.SessionManager;

/**
 * Multiple choice over a check-box template: the visitor ticks options (the template's selected
 * indexes) and confirms once; the answer goes to the open session as the visitor's text, and the
 * template is done from then on.
 */
class TagPicker {
    /**
     * The done flag lives on this element, not on the picker.
     */
    RadioButtonElement selection;

    static boolean isLocked(TagPicker picker) {
        return picker.selection.isCheckBoxDone();
    }

    static void applyResult(TagPicker picker, String text) {
        // Marked done before sending, so isLocked is true from here on. The text goes to whatever
        // session is open now.
        picker.selection.setCheckBoxDone(true);
        SessionManager.sendMessage(MessageBuilder.createTextMessage(SessionManager.getSessionId(), SessionTypeEnum.Ysf, text));
    }
}
