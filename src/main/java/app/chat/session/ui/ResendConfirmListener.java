/*
 * Runs the resend after the user answers the resend dialog that MessageMenuClickListener opens.
 */
package app.chat.session.ui;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

class ResendConfirmListener implements UnicornDialog.OnClickListener {

  final MessageListPanel.MsgItemEventListener owner;
  final IMMessage message;

  ResendConfirmListener(MessageListPanel.MsgItemEventListener owner, IMMessage message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void onClick(int position) {
    switch (position) {
      // Only the dialog's first button (position 0) triggers the resend; any other button just
      // closes the dialog.
      case 0:
        owner.doResendMessage(message);
        break;
      default:
        break;
    }
  }
}
