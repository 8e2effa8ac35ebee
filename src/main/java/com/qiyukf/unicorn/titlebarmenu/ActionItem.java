/*
 * Holds one title-bar action: its type, an optional image URL, an enabled flag, an extra payload
 * and an optional title. It also holds dark and light drawable ids, which resolveIcons fills from
 * the SDK title-bar config or from built-in drawables. The icon ids stay 0 until resolveIcons
 * runs, and only the shop entrance, close, evaluate and switch-to-human types are assigned icons
 * there. Equality compares only the type and the enabled flag, and the menu uses it to decide
 * whether a new list needs rebuilding.
 */
package com.qiyukf.unicorn.titlebarmenu;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

public class ActionItem {
    /**
     * Kinds of action; resolveIcons chooses icons by this value, and the menu treats EVALUATE and
     * DROP_DOWN specially.
     */
    public enum ActionType {
        DROP_DOWN,     // 折叠菜单按钮
        SHOP_ENTRANCE, // 店铺入口按钮
        SWITCH_HUMAN,  // 转人工按钮
        EVALUATE,      // 评价按钮
        CLOSE,         // 关闭按钮
        CUSTOM,        // 自定义按钮
        ACTION_OPEN_LINK    // 打开H5页面
    }

    private ActionType owner;
    private String title;
    private String imageUrl;
    /**
     * Drawable id for the dark title-bar style; 0 until resolveIcons assigns it.
     */
    private int darkIconRes;
    private int lightIconRes;
    private boolean enabled;
    private String extra;
    /**
     * Passed to the evaluate helper when the view for an EVALUATE item is bound.
     */
    private String evaluateData;

    /**
     * Builds an item whose title stays null.
     */
    public ActionItem(ActionType owner, String imageUrl, boolean enabled, String extra) {
        this(owner, imageUrl, enabled, extra, null);
    }

    public ActionItem(ActionType owner, String imageUrl, boolean enabled, String extra, String title) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.enabled = enabled;
        this.extra = extra;
        this.title = title;
    }

    /**
     * 获取暗色图标资源
     */
    public int getDarkIconRes() {
        return darkIconRes;
    }

    public String getEvaluateData() {
        return evaluateData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取亮色图标资源
     */
    public int getLightIconRes() {
        return lightIconRes;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Only owner and enabled are compared, so two CLOSE items with different image URLs, titles or
     * extras are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ActionItem)) {
            return false;
        }
        ActionItem item = (ActionItem) obj;
        return owner == item.owner && enabled == item.enabled;
    }

    public ActionType getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public void resolveIcons() {
        // Options are read on every call; a null titleBarConfig makes each case below use its
        // built-in drawables.
        TitleBarConfig titleBarConfig = SdkContext.getOptions().titleBarConfig;
        // DROP_DOWN, CUSTOM and ACTION_OPEN_LINK have no case, so both ids keep their current
        // values, which are 0 on a fresh item.
        switch (owner) {
            case SHOP_ENTRANCE:
                darkIconRes = R.drawable.ysf_default_shop_logo_dark1;
                lightIconRes = R.drawable.ysf_default_shop_logo_light;
                break;
            case CLOSE:
                // A nonzero custom resource is used for both the dark and the light style; 0 means
                // unset and falls through to the defaults.
                if (titleBarConfig != null && titleBarConfig.titleBarRightQuitBtnBack != 0) {
                    darkIconRes = titleBarConfig.titleBarRightQuitBtnBack;
                    lightIconRes = titleBarConfig.titleBarRightQuitBtnBack;
                    break;
                }
                darkIconRes = R.drawable.ysf_ic_menu_close_dark_selector;
                lightIconRes = R.drawable.ysf_ic_menu_close_light_selector;
                break;
            case EVALUATE:
                if (titleBarConfig != null && titleBarConfig.titleBarRightEvaluatorBtnBack != 0) {
                    darkIconRes = titleBarConfig.titleBarRightEvaluatorBtnBack;
                    lightIconRes = titleBarConfig.titleBarRightEvaluatorBtnBack;
                    break;
                }
                darkIconRes = R.drawable.ysf_evaluation_star_level_list_dark;
                lightIconRes = R.drawable.ysf_evaluation_star_level_list_light;
                break;
            case SWITCH_HUMAN:
                if (titleBarConfig != null && titleBarConfig.titleBarRightHumanBtnBack != 0) {
                    darkIconRes = titleBarConfig.titleBarRightHumanBtnBack;
                    lightIconRes = titleBarConfig.titleBarRightHumanBtnBack;
                    break;
                }
                darkIconRes = R.drawable.ysf_human_service_dark1;
                lightIconRes = R.drawable.ysf_human_service_light;
                break;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

}
