/*
 * Renders a horizontal row of ActionItem views inside a supplied ViewGroup, and when the row would
 * be too long shows a "more" icon that opens a PopupWindow listing the remaining items. setItems
 * and showItems hide the container for an empty list; otherwise they resolve each item's icons,
 * clear the row and pick an inline or an overflow layout. Item views take their icon from the
 * item's drawables or image URL and choose dark or light variants from the UICustomization style.
 * Clicks close the popup and forward the item to the OnMenuItemClickListener. Opening the popup
 * dims the activity window to 0.5 alpha, and MenuDismissListener restores it to 1.
 */
package com.qiyukf.unicorn.titlebarmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;
import com.qiyukf.unicorn.uiconfig.CommonUtils;
import com.qiyukf.unicorn.ui.evaluate.EvaluateMenuHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏菜单
 */
public class TitleBarMenu {

    private Context context;
    private UICustomization customization;
    /**
     * Host view from the constructor; when it is null, setItems and showItems return at once.
     */
    private ViewGroup container;
    /**
     * Horizontal row holding the inline item views and the more button; setupContainer makes it
     * the container's only child.
     */
    private LinearLayout menuLayout;
    /**
     * Last list displayed; setItems compares new lists against it to skip identical rebuilds.
     */
    private List<ActionItem> items;
    private OnMenuItemClickListener itemClickListener;
    /**
     * Created anew each time addOverflowMenu runs; it is read when the more button is clicked.
     */
    private PopupWindow popupWindow;
    private EvaluateMenuHelper evaluateCallback;

    /**
     * With a null group nothing is initialised, so context and menuLayout stay null.
     */
    public TitleBarMenu(ViewGroup viewGroup) {
        if (viewGroup != null) {
            container = viewGroup;
            context = viewGroup.getContext();
            setupContainer();
        }
    }

    public void setCustomization(UICustomization customization) {
        this.customization = customization;
    }

    /**
     * Up to two items are shown inline. Three or more put the first item inline and a more button
     * whose popup lists the rest. The rebuild is skipped when isItemsChanged finds the same types
     * and enabled flags in the same order, so changed titles or URLs alone keep the old views.
     */
    public void setItems(List<ActionItem> itemList) {
        if (container == null) {
            return;
        }

        // A null or empty list only hides the container; items and the existing views are left as
        // they were.
        if (CommonUtils.isCollectionEmpty(itemList)) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }

        if (!isItemsChanged(itemList)) {
            return;
        }

        items = itemList;

        // An open popup is closed before its contents are replaced; its dismiss listener also
        // restores the window alpha.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // load icons from customization
        for (ActionItem item : items) {
            item.resolveIcons();
        }

        // add items to container
        menuLayout.removeAllViews();
        final int maxItems = 2;
        // Size below 3 goes inline. For example, 3 items give item 0 inline and items 1 and 2 in
        // the popup.
        if (items.size() < maxItems + 1) {
            // display items without more-menu
            addItemsInline();
        } else {
            // display items with more-menu
            addOverflowMenu(maxItems);
        }
    }

    public void showItems(ActionItem shopEntranceItem, List<ActionItem> list) {
        if (container == null) {
            return;
        }

        if (CommonUtils.isCollectionEmpty(list)) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }

        isItemsChanged(list);

        // add items to container
        menuLayout.removeAllViews();


        if (!CommonUtils.isCollectionEmpty(list)) {
            items = list;
            // load icons from customization
            for (ActionItem item : items) {
                item.resolveIcons();
            }
            // A single item goes inline. With two or more, addOverflowMenu(1) adds no inline item,
            // so only the more button shows and every item is in the popup.
            if (items.size() < 2) {
                addItemsInline();
            } else {
                addOverflowMenu(1);
            }
        } else {
            items = new ArrayList<>();
        }
    }

    public void setEvaluateCallback(EvaluateMenuHelper evaluateCallback) {
        this.evaluateCallback = evaluateCallback;
    }

    public void setItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Any previous children of the container are removed; the row gets 15dp horizontal padding on
     * each side.
     */
    private void setupContainer() {
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setPadding(ScreenUtils2.dpToPx(15), 0, ScreenUtils2.dpToPx(15), 0);

        container.removeAllViews();
        container.addView(menuLayout);
    }

    /**
     * Each item becomes an icon-only view with a 10dp left margin.
     */
    private void addItemsInline() {
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = items.get(i);
            View itemView = createItemView(item, false);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils2.dpToPx(10);
            itemView.setLayoutParams(params);
            menuLayout.addView(itemView);
        }
    }

    /**
     * When maxItems is above 1, items[0] is placed inline and items[1..] go to the popup; when
     * maxItems is 1, all items go to the popup. Any value above 1 behaves like 2.
     */
    private void addOverflowMenu(int maxItems) {
        if (maxItems > 1) {
            ActionItem item = items.get(0);
            View itemView = createItemView(item, false);
            menuLayout.addView(itemView);
        }

        // more button
        ImageView view = new ImageView(context);
        view.setScaleType(ScaleType.CENTER_INSIDE);
        // titleBarStyle 1 selects the light icon; any other value, or a null customization,
        // selects the dark one.
        boolean lightStyle = customization != null && customization.titleBarStyle == 1;
        view.setImageResource(lightStyle ? R.drawable.ysf_ic_menu_more_light : R.drawable.ysf_ic_menu_more_dark);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the click opens whichever popup the latest
                // overflow rebuild created.
                if (popupWindow != null) {
                    // The popup opens below the row, shifted 30dp left and 10dp down.
                    int xOff = -ScreenUtils2.dpToPx(30);
                    popupWindow.showAsDropDown(menuLayout, xOff, ScreenUtils2.dpToPx(10));
                    //背景变暗
                    setWindowAlpha(TitleBarMenu.this,0.5f);
                }
                // Each tap also reports a new DROP_DOWN item to the listener, even when no popup
                // is shown.
                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(new ActionItem(ActionItem.ActionType.DROP_DOWN, null, true, null));
                }
            }
        });
        float d = context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
        final int size = (int) d;
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = ScreenUtils2.dpToPx(10);
        menuLayout.addView(view, params);

        // more menu
        List<ActionItem> more = items;

        // popup menu
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.ysf_menu_panel_background);

        if (maxItems > 1) {
            for (int i = 1; i < more.size(); i++) {
                ActionItem item = more.get(i);

                // Dividers go only between rows: before the second and later popup entries, never
                // above the first.
                if (i > 1) {
                    Object divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, layout, false);
                    int height = ScreenUtils2.dpToPx(0.5f);
                    layout.addView((View) divider, LayoutParams.MATCH_PARENT, height);
                }

                layout.addView(createItemView(item, true), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        } else {
            for (int i = 0; i < more.size(); i++) {
                ActionItem item = more.get(i);

                if (i > 0) {
                    Object divider = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, layout, false);
                    int height = ScreenUtils2.dpToPx(0.5f);
                    layout.addView((View) divider, LayoutParams.MATCH_PARENT, height);
                }

                layout.addView(createItemView(item, true), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }

        // The popup has a fixed width of 140dp and wraps its content in height.
        int width = ScreenUtils2.dpToPx(140);
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(width);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        //设置pop消失的dismiss监听器  --- 背景恢复
        popupWindow.setOnDismissListener(new MenuDismissListener(this));
    }

    /**
     * With needText true, builds a popup row that shows the title and always uses the dark icon.
     * With needText false, builds an icon-only inline view whose icon follows the title-bar style.
     * Drawable ids are applied only when the item has no image URL.
     */
    private View createItemView(final ActionItem item, boolean needText) {
        int layoutId = needText ? R.layout.ysf_service_action_menu_item_folded : R.layout.ysf_service_action_menu_item;
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView icon = view.findViewById(R.id.ysf_action_menu_icon);
        if (needText) {
            TextView title = view.findViewById(R.id.ysf_action_menu_title);
            title.setText(item.getTitle());

            if (TextUtils.isEmpty(item.getImageUrl())) {
                icon.setImageResource(item.getDarkIconRes());
            }
            int textClr;

            // A nonzero titleBarRightTextColor is applied directly as a color value; 0 or a null
            // config falls back to the dark selector color state list.
            if (SdkContext.getOptions().titleBarConfig == null || SdkContext.getOptions().titleBarConfig.titleBarRightTextColor == 0) {
                textClr = R.color.ysf_title_bar_text_color_dark_selector;
                title.setTextColor(context.getResources().getColorStateList(textClr));
            } else {
                textClr = SdkContext.getOptions().titleBarConfig.titleBarRightTextColor;
                title.setTextColor(textClr);
            }
            title.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            if (TextUtils.isEmpty(item.getImageUrl())) {
                if (customization != null && customization.titleBarStyle == 1) {
                    icon.setImageResource(item.getLightIconRes());
                } else {
                    icon.setImageResource(item.getDarkIconRes());
                }
            }
        }

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader imageLoader = null;
            int iconSize = (int) context.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
            imageLoader.loadImage(item.getImageUrl(), icon, iconSize, iconSize);
        }

        // The enabled flag is applied to the view and all of its children.
        CommonUtils.setEnabledRecursive(view, item.isEnabled());

        // EVALUATE views are always disabled here, after the enabled flag has been applied. The
        // evaluate helper, if one is set, then receives the view and the item's evaluate data.
        if (item.getOwner() == ActionItem.ActionType.EVALUATE) {
            CommonUtils.setEnabledRecursive(view, false);
            if (evaluateCallback != null) {
                evaluateCallback.bindMenuView(view, item.getEvaluateData());
            }
        }

        // A click first closes the popup, which does nothing when none is showing, and then
        // reports the item.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(TitleBarMenu.this);

                if (itemClickListener != null) {
                    itemClickListener.onMenuItemClick(item);
                }
            }
        });
        return view;
    }


    /**
     * Reports a change when there is no previous list, the sizes differ, or any position differs
     * by ActionItem.equals. For example, [CLOSE enabled] against [CLOSE disabled] counts as a
     * change.
     */
    private boolean isItemsChanged(List<ActionItem> list) {
        if (items == null || items.size() != list.size()) {
            return true;
        }

        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no popup has been created or it is not showing.
     */
    static void dismissPopup(TitleBarMenu titleBarMenu) {
        if (titleBarMenu.popupWindow != null && titleBarMenu.popupWindow.isShowing()) {
            titleBarMenu.popupWindow.dismiss();
        }
    }

    /**
     * Only an Activity context has its window alpha changed; for any other context the call does
     * nothing.
     */
    static void setWindowAlpha(TitleBarMenu titleBarMenu,float alpha) {
        if (titleBarMenu.context instanceof Activity) {
            Activity activity = (Activity) titleBarMenu.context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha; //0.0-1.0
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * menu item click listener
     */
    public interface OnMenuItemClickListener {

        /**
         * Receives the tapped item, or a new DROP_DOWN item when the more button is tapped.
         */
        void onMenuItemClick(ActionItem item);
    }

}
