/*
 * Runs the item chosen from a message's long-press menu: resend after confirmation, copy, toggle
 * earpiece mode, open translation, or delete. Each action is chosen by comparing the clicked
 * label's text with the stored labels, so the items array can hold any subset in any order.
 * Actions reach the chat through owner.panel, which supplies the session's activity, fragment and
 * adapter.
 */
package app.chat.session.ui;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.fragment.TranslateFragment;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

class MessageMenuClickListener implements UnicornDialog.OnClickListener {

  final MessageListPanel.MsgItemEventListener owner;
  final CharSequence[] items;
  final CharSequence resendLabel;
  final IMMessage message;
  final CharSequence copyLabel;
  final CharSequence earpieceLabel;
  final CharSequence translateLabel;
  final CharSequence deleteLabel;

  MessageMenuClickListener(
      MessageListPanel.MsgItemEventListener owner,
      CharSequence[] items,
      CharSequence resendLabel,
      IMMessage message,
      CharSequence copyLabel,
      CharSequence earpieceLabel,
      CharSequence translateLabel,
      CharSequence deleteLabel) {
    this.owner = owner;
    this.items = items;
    this.resendLabel = resendLabel;
    this.message = message;
    this.copyLabel = copyLabel;
    this.earpieceLabel = earpieceLabel;
    this.translateLabel = translateLabel;
    this.deleteLabel = deleteLabel;
  }

  @Override
  public void onClick(int which) {
    // The branches are tested in order, and the first label whose text equals the clicked item
    // wins.
    if (TextUtils.equals(items[which], resendLabel)) {
      IMMessage msg = message;
      int index = owner.panel.getItemIndex(msg.getUuid());
      // The confirm dialog appears only if the message is still in the panel's list; the resend
      // itself runs later, in ResendConfirmListener.
      if (index >= 0) {
        UnicornDialog.showDoubleBtnDialog(
            owner.panel.session.activity,
            null,
            owner.panel.session.activity.getString(R.string.ysf_re_send_message),
            true,
            new ResendConfirmListener(owner, msg));
      }
    } else if (TextUtils.equals(items[which], copyLabel)) {
      IMMessage imMessage = message;
      // Text messages copy their content. Otherwise only a CopyableText attachment supplies copied text,
      // and anything else copies nothing.
      if (imMessage.getMsgType() == MsgTypeEnum.text) {
        com.qiyukf.unicorn.u.ClipboardUtils.copyText(owner.panel.session.activity, imMessage.getContent());
      } else if (imMessage.getAttachment() instanceof com.qiyukf.unicorn.o.k.CopyableText) {
        com.qiyukf.unicorn.o.k.CopyableText textProvider =
            (com.qiyukf.unicorn.o.k.CopyableText) imMessage.getAttachment();
        com.qiyukf.unicorn.u.ClipboardUtils.copyText(
            owner.panel.session.activity, textProvider.getCopyText(owner.panel.session.activity));
      }
    } else if (TextUtils.equals(items[which], earpieceLabel)) {
      com.qiyukf.unicorn.i.AudioPreferences.setEarphoneMode(!com.qiyukf.unicorn.i.AudioPreferences.isEarphoneMode());
      // Earpiece mode is read again after toggling, so the tip shows the new mode.
      int text =
          com.qiyukf.unicorn.i.AudioPreferences.isEarphoneMode()
              ? R.string.ysf_audio_current_mode_is_earphone
              : R.string.ysf_audio_current_mode_is_speaker;
      owner.panel.showTip(text);
    } else if (TextUtils.equals(items[which], translateLabel)) {
      IMMessage imMessage = message;
      // Outgoing messages can always be translated, while incoming ones need their attachment
      // transferred; otherwise a no-permission toast is shown.
      boolean shouldTranslate =
          imMessage.getDirect() != MsgDirectionEnum.In
              || imMessage.getAttachStatus() == AttachStatusEnum.transferred;
      if (!shouldTranslate) {
        ToastUtils2.showToast(R.string.ysf_no_permission_audio_error);
      } else {
        // Opening an unread incoming message for translation counts as reading it, so the read
        // status is persisted first.
        if (imMessage.getStatus() != MsgStatusEnum.read
            && imMessage.getDirect() == MsgDirectionEnum.In) {
          imMessage.setStatus(MsgStatusEnum.read);
          NIMClient.getService(YsfService.class).updateIMMessageStatus(imMessage, true);
        }
        com.qiyukf.unicorn.v.SystemUiUtils.hideKeyboard(owner.panel.session.activity);
        // Adding to the back stack lets back navigation return to the chat, and
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        owner
            .panel
            .session
            .fragment
            .getActivity()
            .getSupportFragmentManager()
            .beginTransaction()
            .replace(android.R.id.content, TranslateFragment.newInstance(imMessage))
            .addToBackStack(null)
            .commitAllowingStateLoss();
      }
    } else if (TextUtils.equals(items[which], deleteLabel)) {
      IMMessage imMessage = message;
      // The message is first deleted from stored history, then removed from the adapter, which
      // moves its time tip to a neighbour and refreshes the list.
      NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
      owner.panel.adapter.removeMessage(imMessage);
    }
  }
}
