/*
 * Builds the chat list over a copy of the session's history and acts as the adapter's row
 * callback. For the message at a position, MsgViewHolderFactory gives both the view type and the
 * holder class. createView instantiates that holder, inflates the row and tags it with the holder;
 * bindView reads the holder back from the tag and binds the message. New messages are appended to
 * the panel's list, handed to the adapter and followed by a posted scroll, while a status change
 * posts a refresh of the row found by uuid. MsgItemEventListener forwards row events to the
 * session's listener and builds the long-press menu.
 */
package app.chat.session.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.common.ui.listview.MessageListView;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.NotifyElement;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.ArrayList;
import java.util.List;

import app.base.adapter.AdapterCallback;
import app.chat.session.SessionConfig;

/**
 * The chat's message list: shows the session's messages through their rows, adds sent and
 * received ones at the bottom, refreshes a row when its message changes, and offers a long-press
 * menu on each message.
 */
public class MessageListPanel implements AdapterCallback {

    final SessionConfig session;
    final MessageListView listView;
    final MessageAdapter adapter;
    private final List<IMMessage> items;

    public MessageListPanel(SessionConfig session, View rootView, List<IMMessage> history) {
        this.session = session;
        // The copy means later appends in onMessagesAdded grow only the panel's list, never the
        // caller's history list.
        this.items = new ArrayList<>(history);
        listView = rootView.findViewById(R.id.ysf_message_list_view);
        // The panel's own list goes to the adapter, and the panel itself is the callback that
        // makes and fills the adapter's rows.
        adapter = new MessageAdapter(session.activity, items, this);
        adapter.setListener(new MsgItemEventListener(this));
        adapter.addMessages(items, true, true);
        listView.setAdapter(adapter);
        listView.setListViewEventListener(new ListViewEventHandler(this));
        // A long-press goes to the same listener's onMessageLongClick with the message at that
        // position; its boolean tells the list whether the press was consumed.
        listView.setOnItemLongClickListener((parent, view, position, id) ->
                adapter.getListener().onMessageLongClick(view, view, adapter.getItem(position)));
    }

    public MessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Adds the visitor's or agent's new messages at the bottom and scrolls to them.
     */
    public void onMessagesAdded(List<IMMessage> messages) {
        items.addAll(messages);
        adapter.addMessages(messages, false, true);
        adapter.notifyDataSetChanged();
        // The scroll is posted so it runs after the list has handled the data change and can see
        // the new rows.
        listView.post(new ScrollRunnable(this, true, false));
    }

    /**
     * Redraws the row of a message whose status changed.
     */
    public void onMessageStatusChanged(IMMessage message) {
        // If no message has this uuid, getItemIndex returns -1 and that index is passed to
        // RefreshItemRunnable unchanged.
        listView.post(new RefreshItemRunnable(this, getItemIndex(message.getUuid())));
    }

    boolean isLastMessageVisible() {
        // True when the last visible position reaches the last row: with 20 rows and position 19
        // visible, 19 >= 19 holds.
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    void showTip(int resId) {
        ToastUtils2.showToast(resId);
    }

    /**
     * Index of the message with uuid in the list, or -1.
     */
    int getItemIndex(String uuid) {
        // This is a linear scan comparing uuids, so the first message with an equal uuid is the
        // one returned.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return MsgViewHolderFactory.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The list recycles rows by this type, which must stay below getViewTypeCount; both values
        // come from the same factory for that reason.
        return MsgViewHolderFactory.getViewType(adapter.getItem(position));
    }

    @Override
    public View createView(Context context, ViewGroup parent, int position) {
        try {
            // A fresh holder is made by reflection from the class the factory picks for this
            // message. Reflection errors are rethrown unchecked because createView cannot declare
            // checked exceptions.
            MsgViewHolderBase holder = MsgViewHolderFactory.getViewHolderByType(adapter.getItem(position)).newInstance();
            holder.setAdapter(adapter);
            View view = holder.inflate(context, parent);
            // The tag keeps the holder with its view. The list hands a recycled row back only for
            // a position of the same view type, so the tagged holder fits the message later bound
            // into it.
            view.setTag(holder);
            return view;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This runs for new and recycled rows alike, always through the holder that createView stored
     * in the tag.
     */
    @Override
    public void bindView(View view, int position) {
        ((MsgViewHolderBase) view.getTag()).bind(adapter.getItem(position));
    }

    /**
     * Answers the rows' events: the long-press menu and resending.
     */
    static class MsgItemEventListener implements MessageAdapter.MessageAdapterListener {
        final MessageListPanel panel;

        MsgItemEventListener(MessageListPanel panel) {
            this.panel = panel;
        }

        @Override
        public void shouldCollapseInputPanel() {
            panel.session.listener.shouldCollapseInputPanel();
        }

        /**
         * Offers resend for a message that failed, copy for text, and delete.
         */
        @Override
        public boolean onMessageLongClick(View view, View v, IMMessage message) {
            // When the session turns long-press off, false leaves the event unconsumed and no menu
            // is shown.
            if (!panel.session.listener.isLongClickEnabled()) {
                return false;
            }
            Context context = panel.session.activity;
            CharSequence resendLabel = context.getString(R.string.ysf_resend);
            CharSequence copyLabel = context.getString(R.string.ysf_copy);
            CharSequence earpieceLabel = context.getString(earpieceLabel());
            CharSequence translateLabel = context.getString(R.string.ysf_translate);
            CharSequence deleteLabel = context.getString(R.string.ysf_delete);
            // The menu is built in a fixed order. Resend appears only for an outgoing message
            // whose status is fail, copy for text, and earpiece toggle plus translate for audio.
            // Delete always comes last: a failed outgoing text gives resend, copy, delete.
            List<CharSequence> items = new ArrayList<>();
            if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatusEnum.fail) {
                items.add(resendLabel);
            }
            if (message.getMsgType() == MsgTypeEnum.text) {
                items.add(copyLabel);
            }
            if (message.getMsgType() == MsgTypeEnum.audio) {
                items.add(earpieceLabel);
                items.add(translateLabel);
            }
            items.add(deleteLabel);
            CharSequence[] labels = items.toArray(new CharSequence[0]);
            // The click listener receives the shown labels along with each possible label and the
            // message itself.
            UnicornDialog.showItemsDialog(context, null, labels, true, new MessageMenuClickListener(
                    this, labels, resendLabel, message, copyLabel, earpieceLabel, translateLabel, deleteLabel));
            return true;
        }

        /**
         * The label offers the mode the audio is not in now: switch to speaker while in earphone
         * mode, otherwise switch to earphone.
         */
        private int earpieceLabel() {
            return com.qiyukf.unicorn.i.AudioPreferences.isEarphoneMode() ? R.string.ysf_audio_switch_to_speaker : R.string.ysf_audio_switch_to_earphone;
        }

        @Override
        public void resendMessage(IMMessage message) {
            doResendMessage(message);
        }

        void doResendMessage(IMMessage message) {
            // When isAllowSendMessage(true) refuses, nothing is sent and the row is not refreshed.
            if (!panel.session.listener.isAllowSendMessage(true)) {
                return;
            }
            panel.session.listener.sendMessage(message, true);
            // After the listener sends the message, the row refresh is posted so its new status
            // can show.
            panel.onMessageStatusChanged(message);
        }

        @Override
        public void onSessionTouched() {
            com.qiyukf.unicorn.v.SystemUiUtils.hideKeyboard(panel.session.fragment);
        }

        @Override
        public boolean isScrolledToBottom() {
            // The rows' bottom check uses the same last-visible-position test as the panel.
            return panel.isLastMessageVisible();
        }

        /**
         * The service stand-in takes the visitor's messages only; a session request fails.
         */
        @Override
        public void sendSessionRequest(long sessionId, String text, int ticketId, int worksheetId,
                                       RequestCallback<String> callback) {
            callback.onFailed(404);
        }

        /**
         * As sendSessionRequest.
         */
        @Override
        public void requestAttachment(NotifyElement attachment, String optionSid, RequestCallback<String> callback) {
            callback.onFailed(404);
        }

        @Override
        public void onMessageDeleted(IMMessage message) {
            panel.adapter.removeMessage(message);
        }
    }
}
