/*
 * Keeps a small per-session cache of message items and, in dispatchAttachment, can turn Base64
 * content into a notification. When a session's item array is empty, its cache entry is dropped,
 * the content is decoded and parsed into an attachment, and only a CustomAttachment becomes a
 * notification.
 */
package com.qiyukf.unicorn.notify;

import android.util.Base64;
import android.util.SparseArray;

import androidx.collection.LruCache;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.unicorn.account.attachment.CustomAttachment;
import com.qiyukf.unicorn.account.attachment.AttachmentParser;
import com.qiyukf.unicorn.account.attachment.model.MessageItem;

public class NotificationSender {
    /**
     * LruCache sized 5 counts entries by default, so at most five session keys are held and the
     * least recently used one is evicted.
     */
    private LruCache<String, SparseArray<MessageItem>> messageCache = new LruCache<>(5);

    private static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first initialized under the JVM's class-init rules.
         */
        static NotificationSender INSTANCE = new NotificationSender();
    }

    private NotificationSender() {
    }

    @SuppressWarnings("ConstantConditions")
    public void dispatchAttachment(long timestamp, String sessionId, MessageItem item) {

        // Concatenating a null String yields the text null, so every call for one session maps to
        // the same key.
        String key = sessionId + "/" + (String) null;

        SparseArray<MessageItem> messageItems = messageCache.get(key);
        if (messageItems == null) {
            messageItems = new SparseArray<>();
            messageCache.put(key, messageItems);
        }
        // Each call overwrites index 0, so the array keeps only the latest item.
        messageItems.put(0, item);

        if (messageItems.size() == 0) {
            messageCache.remove(key);

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messageItems.size(); i++) {
                sb.append((String) null);
            }

            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here.
            String content = new String(Base64.decode(sb.toString(), Base64.DEFAULT));

            MsgAttachment attachment = AttachmentParser.getInstance().parse(content);
            if (attachment == null) {
                return;
            }
            if (attachment instanceof CustomAttachment) {

                CustomNotification notification = new CustomNotification();
                notification.setSessionType(SessionTypeEnum.Ysf);
                notification.setSessionId(sessionId);
                notification.setFromAccount(sessionId);
                notification.setContent(attachment.toJson(true));
                // A non-positive timestamp, for example 0, falls back to the current clock time.
                notification.setTime(timestamp > 0 ? timestamp : System.currentTimeMillis());

                com.qiyukf.nimlib.p.f.a(notification);
            }
        }

    }
}
