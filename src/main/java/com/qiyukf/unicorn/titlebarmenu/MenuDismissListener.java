/*
 * Restores the activity window to full opacity when the overflow popup closes, undoing the dimming
 * applied on open.
 */
package com.qiyukf.unicorn.titlebarmenu;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final TitleBarMenu menu;

    MenuDismissListener(TitleBarMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        TitleBarMenu.setWindowAlpha(menu, 1f);
    }
}
