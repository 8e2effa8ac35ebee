/*
 * Helpers for outgoing chat messages: getAuditMessage turns a stored audit result into a
 * user-facing warning, and resolveText returns its text unchanged.
 */
package com.qiyukf.unicorn.task;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.attachment.order.OrderAttachment;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONArray;

public class MessageUtils {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Orders strings longest first: for "abc" and "a", compareLength gives 1 - 3 = -2, so "abc"
     * sorts ahead.
     */
    private static Comparator<String> LENGTH_COMPARATOR = (o1, o2) -> compareLength(o1, o2);

    public static String resolveText(String text, JSONArray products) {
        return text;
    }

    private static int compareLength(String o1, String o2) {
        return o2.length() - o1.length();
    }

    /**
     * Returns null unless the message is outgoing, is text, image or carries an order card, and
     * has auditResult 1 in its local extension.
     */
    public static String getAuditMessage(IMMessage messageContext) {
        if (messageContext.getDirect() != MsgDirectionEnum.Out) {
            return null; // 只处理发送出去的消息
        }
        if (messageContext.getMsgType() != MsgTypeEnum.text && messageContext.getMsgType() != MsgTypeEnum.image) {
            // 只审核文本消息、图片消息以及订单卡片
            if (!(messageContext.getAttachment() instanceof OrderAttachment)) {
                return null;
            }
        }
        Map<String, Object> localExtension = messageContext.getLocalExtension();
        String tips = null;
        if (localExtension != null && localExtension.get("auditResult") != null) {

            // The stored value is cast to Integer; any value other than 1 leaves tips null.
            if (((Integer) localExtension.get("auditResult")).intValue() == 1) {
                // Without an SDK context the string resource cannot be read, so a fixed English
                // text is returned instead.
                if (SdkContext.getContext() != null) {
                    tips = SdkContext.getContext().getString(R.string.ysf_message_text_yidun_tips);
                } else {
                    tips = "The message contains prohibited information and failed to send";
                }
            }
        }

        return tips;
    }
}
