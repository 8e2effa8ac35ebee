/*
 * Forwards message-list gestures and size changes to the owning panel: scrolling collapses the
 * input panel, touching hides the keyboard, and resizing may keep the list pinned to the bottom.
 */
package app.chat.session.ui;

import com.qiyukf.uikit.common.ui.listview.ListViewUtil;
import com.qiyukf.uikit.common.ui.listview.MessageListView;

class ListViewEventHandler implements MessageListView.OnListViewEventListener {
  final MessageListPanel panel;

  ListViewEventHandler(MessageListPanel panel) {
    this.panel = panel;
  }

  /** 列表滚动事件触发时 */
  @Override
  public void onListViewStartScroll() {
    panel.session.listener.shouldCollapseInputPanel();
  }

  /** 列表触摸事件触发时 */
  @Override
  public void onListViewTouched() {
    com.qiyukf.unicorn.v.SystemUiUtils.hideKeyboard(panel.session.fragment);
  }

  /** 当列表尺寸改变时 */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // 列表高度明显缩小或已处于底部时，滚动到最下端
    if (oldh - h > com.qiyukf.unicorn.v.SystemUiUtils.getStatusBarHeight() + com.qiyukf.unicorn.v.SystemUiUtils.getNavigationBarHeight()
        || panel.isLastMessageVisible()) {
      ListViewUtil.scrollToBottom(panel.listView);
    }
  }
}
