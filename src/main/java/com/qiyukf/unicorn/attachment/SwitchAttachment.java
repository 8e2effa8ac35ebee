/*
 * Attachment tagged with message type 34 that holds an enabled flag, which starts true and changes
 * through setEnabled; its two nested beans declare no fields.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

@MessageType(34)
public class SwitchAttachment extends CustomAttachment {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class SwitchOnOption implements JsonBean {

    }

    public static class SwitchOffOption implements JsonBean {
    }
}
