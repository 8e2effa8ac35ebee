/*
 * Implements PanelEventListener but ignores the panel and defines no behaviour of its own.
 */
package app.chat.session.ui;

import app.event.listener.PanelEventListener;

class SessionBinder implements PanelEventListener {
  SessionBinder(MessageListPanel panel) {}
}
