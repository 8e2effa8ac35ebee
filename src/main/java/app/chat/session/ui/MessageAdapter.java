/*
 * Backs the chat message list and decides which messages show a time tip. It tracks this as a set
 * of message UUIDs plus a reference message, the latest one that got a tip. addMessages fills both
 * for a batch, and removeMessage moves a deleted message's tip onto a neighbour. It also keeps
 * per-message progress values and lets custom handlers mark messages read while their rows
 * refresh.
 */
package app.chat.session.ui;

import android.content.Context;
import android.view.View;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.notify.NotifyElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 消息收发适配器 */
public class MessageAdapter extends app.base.adapter.BaseItemAdapter<IMMessage> {

  /**
   * UUIDs of messages that currently show a time tip; isTimeTipShown only checks this set.
   */
  private Set<String> timeTipUuids = new HashSet<>();

  private MessageAdapterListener listener;

  private QueueEventListener queueEventListener;

  /**
   * Reference message for the next time-tip gap check; it is always a message that got a tip,
   * never its immediate predecessor.
   */
  private IMMessage lastTimeMessage;

  private Map<String, Float> progressByUuid = new HashMap<>();

  public MessageAdapter(
      Context context, List<IMMessage> items, app.base.adapter.AdapterCallback callback) {
    super(context, items, callback);
  }

  public void setListener(MessageAdapterListener listener) {
    this.listener = listener;
  }

  public void setQueueEventListener(QueueEventListener queueEventListener) {
    this.queueEventListener = queueEventListener;
  }

  public QueueEventListener getQueueEventListener() {
    return queueEventListener;
  }

  public float getProgress(IMMessage message) {
    Float result = progressByUuid.get(message.getUuid());
    // Messages with no recorded progress report 0.
    return result == null ? 0 : result;
  }

  public void setProgress(IMMessage message, float progress) {
    progressByUuid.put(message.getUuid(), progress);
  }

  public boolean isTimeTipShown(IMMessage message) {
    return timeTipUuids.contains(message.getUuid());
  }

  @Override
  protected void onRefreshView(int position) {
    super.onRefreshView(position);

    // 交给自定义消息处理器处理，处理后标记为已读
    IMMessage message = getItem(position);
    UnicornMessageHandler handler = MsgViewHolderFactory.getMsgHandlerByType(message);
    // A message is marked read only if it was unread and the handler returns true; the new status
    // is then persisted through YsfService.
    if (handler != null) {
      boolean isRead = message.getStatus() == MsgStatusEnum.read;
      boolean handled = handler.onMessage(context, message, isRead);
      if (!isRead && handled) {
        message.setStatus(MsgStatusEnum.read);
        NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
      }
    }
  }

  private void updateTimeTip(IMMessage message, boolean isShow) {
    if (isShow) {
      timeTipUuids.add(message.getUuid());
    } else {
      timeTipUuids.remove(message.getUuid());
    }
  }

  /**
   * Records the result in timeTipUuids as well as returning it, so calling it also changes what
   * isTimeTipShown reports.
   */
  private boolean needsTimeTip(IMMessage message, IMMessage compareMsg) {
    // 此类型的消息从不显示时间
    boolean isNoTimeTipMsg = message.getMsgType().ordinal() == 8;
    if (isNoTimeTipMsg) {
      updateTimeTip(message, false);
    } else if (compareMsg == null) {
      updateTimeTip(message, true);
      return true;
    } else {
      long timeSpan = message.getTime() - compareMsg.getTime();
      // The gap must be at least 300000 ms (five minutes): a reference at 1,000,000 ms gives a tip
      // to a message at 1,300,000 but not to one at 1,250,000.
      boolean showTip = timeSpan >= 300000L;
      updateTimeTip(message, showTip);
      return showTip;
    }
    return false;
  }

  public void removeMessage(IMMessage message) {
    if (message == null) {
      return;
    }

    // Linear scan that matches with isTheSame; when found, index holds the matching position.
    int index = -1;
    boolean found = false;
    for (Iterator<IMMessage> iter = getItems().iterator(); iter.hasNext(); ) {
      index++;
      if (iter.next().isTheSame(message)) {
        found = true;
        break;
      }
    }

    if (found && index < getCount()) {
      getItems().remove(index);

      if (timeTipUuids.contains(message.getUuid())) {
        updateTimeTip(message, false);
        if (getCount() > 0) {
          // The tip passes to the message that slid into the removed slot, or to the new last item
          // if the removed one was last: removing index 1 of [A,B,C] moves it to C, and removing
          // index 2 moves it to B.
          IMMessage newTimeMsg =
              (index == getCount()) ? getItem(index - 1) : getItem(index);
          if (newTimeMsg.getMsgType().ordinal() == 8) {
            updateTimeTip(newTimeMsg, false);
            // A neighbour that never shows a tip cannot become the reference, so if the removed
            // message was the reference, the latest message still showing a tip is used instead.
            if (lastTimeMessage != null && lastTimeMessage.isTheSame(message)) {
              lastTimeMessage = null;

              // 从后往前找到仍显示时间的消息
              for (int i = getCount() - 1; i >= 0; i--) {
                IMMessage msg = getItem(i);
                if (isTimeTipShown(msg)) {
                  lastTimeMessage = msg;
                  break;
                }
              }
            }
          } else {
            updateTimeTip(newTimeMsg, true);
            // 如果是删掉的消息才更新
            if (lastTimeMessage == null || lastTimeMessage.isTheSame(message)) {
              lastTimeMessage = newTimeMsg;
            }
          }
        } else {
          lastTimeMessage = null;
        }
      }

      // Only a successful removal refreshes the list.
      notifyDataSetChanged();
    }
  }

  /** 计算一批消息的时间显示 */
  public void addMessages(List<IMMessage> list, boolean add, boolean shouldUpdateLastTime) {
    // Each message is compared with the latest message in the batch that got a tip. With add true
    // and times 0, 200000 and 400000 ms, the first gets a tip (no reference), the second does not,
    // and the third does (400000 after the first).
    final IMMessage lastTimeMessageBackup =
        add ? null : lastTimeMessage; // 为 true 时不参考上一条时间戳
    IMMessage currentLastTimeMessage = lastTimeMessageBackup;
    for (IMMessage message : list) {
      boolean showTime = needsTimeTip(message, currentLastTimeMessage);
      if (showTime) {
        currentLastTimeMessage = message;
      }
    }
    // When false, tips are still recorded, but the stored reference stays unchanged for later
    // batches.
    if (shouldUpdateLastTime) {
      lastTimeMessage = currentLastTimeMessage;
    }
  }

  public MessageAdapterListener getListener() {
    return listener;
  }

  /** 消息相关事件的监听器 */
  public interface MessageAdapterListener {

    void shouldCollapseInputPanel();

    boolean onMessageLongClick(View view, View v, IMMessage message);

    void resendMessage(
        IMMessage message);

    void onSessionTouched();

    boolean isScrolledToBottom();

    void sendSessionRequest(
        long sessionId,
        String text,
        int ticketId,
        int worksheetId,
        RequestCallback<String> callback);

    void requestAttachment(NotifyElement attachment, String optionSid,
        RequestCallback<String> callback);

    void onMessageDeleted(IMMessage message);
  }

  /**
   * Queue actions, exposed through getQueueEventListener.
   */
  public interface QueueEventListener {
    void quitQueueEvent();
    void reRequestEvent();
  }
}
