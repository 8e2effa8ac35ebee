/*
 * Callbacks that session panels call back into: collapse the input panel, check long-click and
 * send permission, send or resend a message, and save a message locally.
 */
package app.chat.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface SessionActionListener {
  void shouldCollapseInputPanel();

  boolean isLongClickEnabled();

  boolean sendMessage(IMMessage message, boolean resend);

  boolean isAllowSendMessage(boolean resend);

  void saveMessageToLocal(IMMessage message, boolean notify, boolean pushHistory);
}
