/*
 * Redraws one message row when posted, by asking the view holder at the given list position to
 * refresh itself.
 */
package app.chat.session.ui;

import com.qiyukf.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;

class RefreshItemRunnable implements Runnable {
  final MessageListPanel panel;
  final int position;

  RefreshItemRunnable(MessageListPanel panel, int position) {
    this.panel = panel;
    this.position = position;
  }

  @Override
  public void run() {
    // A negative position, such as an index lookup that found nothing, does nothing.
    if (position < 0) {
      return;
    }

    Object viewHolder = ListViewUtil.getViewHolderByIndex(panel.listView, position);
    // Any holder that is not a MsgViewHolderBase, including null, is skipped.
    if (viewHolder instanceof MsgViewHolderBase) {
      ((MsgViewHolderBase) viewHolder).refreshCurrentItem();
    }
  }
}
