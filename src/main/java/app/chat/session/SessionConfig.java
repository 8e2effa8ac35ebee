/*
 * Holds what a chat session's panels share: the host fragment, its activity, the session type and
 * id, and the action listener.
 */
package app.chat.session;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionConfig {
  public final Activity activity;
  public final Fragment fragment;
  public final SessionTypeEnum sessionType;

  /**
   * Only this field is not final, so the session id can be reassigned after construction while the
   * other references stay fixed.
   */
  public String sessionId;
  public final SessionActionListener listener;

  public SessionConfig(
      Fragment fa,
      String sessionId,
      SessionTypeEnum type,
      SessionActionListener listener) {
    this.fragment = fa;
    // The activity is read once, here; Fragment.getActivity returns null if the fragment is not
    // yet attached, and a later attach does not update this field.
    this.activity = fa.getActivity();
    this.sessionId = sessionId;
    this.sessionType = type;
    this.listener = listener;
  }
}
