/*
 * Maps attachment classes to row classes and numbers the row classes as the list's view types. The
 * static block registers each pair in order. getViewHolderByType looks up the exact runtime class
 * of a message's attachment and falls back to the text row. getViewType turns that row class into
 * its position in registration order, and getViewTypeCount gives how many positions there are.
 */
package com.qiyukf.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.account.attachment.event.EvaluationAttachment;
import com.qiyukf.unicorn.account.attachment.event.WorksheetSubmitAttachment;
import com.qiyukf.unicorn.account.attachment.notification.QueueCancelAttachment;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.attachment.ChoiceAttachment;
import com.qiyukf.unicorn.attachment.RetryAttachment;
import com.qiyukf.unicorn.attachment.WorksheetAttachment;
import com.qiyukf.unicorn.model.message.template.element.ProductElement;
import com.qiyukf.unicorn.notify.template.element.ActionListElement;
import com.qiyukf.unicorn.notify.template.element.ActivePageElement;
import com.qiyukf.unicorn.notify.template.element.BotFormElement;
import com.qiyukf.unicorn.notify.template.element.HorizontalSlidingListElement;
import com.qiyukf.unicorn.notify.template.element.OrderDetailElement;
import com.qiyukf.unicorn.notify.template.element.OrderLogisticElement;
import com.qiyukf.unicorn.notify.template.element.RefundDetailElement;
import com.qiyukf.unicorn.t.e.holder.ActionListViewHolder;
import com.qiyukf.unicorn.t.e.holder.ActivityViewHolder;
import com.qiyukf.unicorn.t.e.holder.FormNotifyViewHolder;
import com.qiyukf.unicorn.t.e.holder.FormRequestViewHolder;
import com.qiyukf.unicorn.t.e.holder.GoodsViewHolder;
import com.qiyukf.unicorn.t.e.holder.LogisticViewHolder;
import com.qiyukf.unicorn.t.e.holder.MixReplyViewHolder;
import com.qiyukf.unicorn.t.e.holder.OrderDetailViewHolder;
import com.qiyukf.unicorn.t.e.holder.RecommendProductViewHolder;
import com.qiyukf.unicorn.t.e.holder.RefundViewHolder;
import com.qiyukf.unicorn.template.BotFormTemplate;
import com.qiyukf.unicorn.template.MixReplyTemplate;
import com.qiyukf.unicorn.ui.msg.event.ChoiceViewHolder;
import com.qiyukf.unicorn.ui.msg.event.EventEvaluateViewHolder;
import com.qiyukf.unicorn.ui.msg.event.ProductViewHolder;
import com.qiyukf.unicorn.ui.msg.event.QueueCancelViewHolder;
import com.qiyukf.unicorn.ui.msg.event.RetryConnectViewHolder;
import com.qiyukf.unicorn.ui.msg.event.WorksheetSubmitSuccessViewHolder;
import com.qiyukf.unicorn.ui.msg.event.WorksheetSubmitViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the row class of a message from its attachment's class; a message without a known
 * attachment is shown as text.
 */
public class MsgViewHolderFactory {

    /**
     * Keys match by exact class, so a subclass of a registered attachment is not found and shows
     * as text.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    /**
     * Row classes in registration order; a class's index here is its view type. A class registered
     * twice would be counted twice, while indexOf only ever returns its first index.
     */
    private static final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    static {
        // The text row is registered first with no attachment, so it takes view type 0 and also
        // serves as the fallback for any unknown attachment.
        register(null, MsgViewHolderText.class);
        register(MixReplyTemplate.class, MixReplyViewHolder.class);
        register(ActionListElement.class, ActionListViewHolder.class);
        register(RefundDetailElement.class, RefundViewHolder.class);
        register(ActivePageElement.class, ActivityViewHolder.class);
        register(ProductElement.class, GoodsViewHolder.class);
        register(OrderLogisticElement.class, LogisticViewHolder.class);
        register(OrderDetailElement.class, OrderDetailViewHolder.class);
        register(HorizontalSlidingListElement.class, RecommendProductViewHolder.class);
        register(BotFormTemplate.class, FormRequestViewHolder.class);
        register(BotFormElement.class, FormNotifyViewHolder.class);
        register(WorksheetSubmitAttachment.class, WorksheetSubmitSuccessViewHolder.class);
        register(WorksheetAttachment.class, WorksheetSubmitViewHolder.class);
        register(QueueCancelAttachment.class, QueueCancelViewHolder.class);
        register(RetryAttachment.class, RetryConnectViewHolder.class);
        register(ProductAttachment.class, ProductViewHolder.class);
        register(ChoiceAttachment.class, ChoiceViewHolder.class);
        register(EvaluationAttachment.class, EventEvaluateViewHolder.class);
    }

    private static void register(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> holder) {
        // A null attachment only reserves a view type and never enters the map.
        if (attachment != null) {
            holders.put(attachment, holder);
        }
        types.add(holder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        // A message without an attachment skips the lookup, and an unregistered attachment class
        // gets null from the map; both end up as MsgViewHolderText.
        Class<? extends MsgViewHolderBase> holder = attachment == null ? null : holders.get(attachment.getClass());
        return holder == null ? MsgViewHolderText.class : holder;
    }

    public static int getViewTypeCount() {
        // Counts every registration, the text row included: the 18 entries give view types 0 to
        // 17.
        return types.size();
    }

    public static int getViewType(IMMessage message) {
        // Never -1, since getViewHolderByType only returns registered classes; for example, a
        // RetryAttachment message maps to RetryConnectViewHolder, index 14.
        return types.indexOf(getViewHolderByType(message));
    }

    /**
     * The app registers no handler of its own, so every message is shown by its row alone.
     */
    public static UnicornMessageHandler getMsgHandlerByType(IMMessage message) {
        return null;
    }
}
