/*
 * Scrolls the panel's message list to its end when posted, either smoothly or in one jump.
 */
package app.chat.session.ui;

import com.qiyukf.uikit.common.ui.listview.ListViewUtil;

class ScrollRunnable implements Runnable {

  final MessageListPanel panel;
  final boolean animated;
  final boolean slow;

  ScrollRunnable(MessageListPanel panel, boolean animated, boolean slow) {
    this.panel = panel;
    this.animated = animated;
    this.slow = slow;
  }

  @Override
  public void run() {
    if (animated) {
      // The target is getCount(), one past the last index, with a top offset of 0; the slow scroll
      // takes 500 ms and the normal one 100 ms.
      int duration = slow ? 500 : 100;
      ListViewUtil.smoothScrollToPositionFromTop(
          panel.listView, panel.adapter.getCount(), 0, duration);
    } else {
      ListViewUtil.scrollToBottom(panel.listView);
    }
  }
}
