/*
 * Checks how a title bar action item picks its icons and how two items compare. resolveIcons reads
 * the title bar config from the shared SDK options each time it runs, so the first test resolves
 * the same item before and after setting that config.
 */
package com.qiyukf.unicorn.titlebarmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

import org.junit.After;
import org.junit.Test;

public class ActionItemTest {

    /**
     * The config lives in the shared SDK options, so clearing it keeps one test's icons out of the
     * next.
     */
    @After
    public void clearConfig() {
        SdkContext.getOptions().titleBarConfig = null;
    }

    @Test
    public void configIconReplacesBothVariantsExceptForTheShopEntrance() {
        ActionItem close = new ActionItem(ActionItem.ActionType.CLOSE, null, true, null);
        close.resolveIcons();
        assertEquals(R.drawable.ysf_ic_menu_close_dark_selector, close.getDarkIconRes());
        assertEquals(R.drawable.ysf_ic_menu_close_light_selector, close.getLightIconRes());

        TitleBarConfig config = new TitleBarConfig();
        config.titleBarRightQuitBtnBack = 42;
        config.titleBarRightHumanBtnBack = 43;
        SdkContext.getOptions().titleBarConfig = config;
        close.resolveIcons();
        // The quit icon (42) is used for both variants and the human icon (43) is not, so the
        // config value is chosen by the item's type.
        assertEquals(42, close.getDarkIconRes());
        assertEquals(42, close.getLightIconRes());

        // Resolved while the config is still set, yet the shop entrance keeps its default light
        // logo.
        ActionItem shop = new ActionItem(ActionItem.ActionType.SHOP_ENTRANCE, null, true, null);
        shop.resolveIcons();
        assertEquals(R.drawable.ysf_default_shop_logo_light, shop.getLightIconRes());
    }

    @Test
    public void itemsAreEqualByOwnerAndEnabledOnly() {
        ActionItem human = new ActionItem(ActionItem.ActionType.SWITCH_HUMAN, "a.png", true, null, "Human");
        // Icon and title differ here and the items are still equal; only the owner type and the
        // enabled flag decide equality.
        assertEquals(human, new ActionItem(ActionItem.ActionType.SWITCH_HUMAN, "b.png", true, null, "Other"));
        assertNotEquals(human, new ActionItem(ActionItem.ActionType.SWITCH_HUMAN, "a.png", false, null, "Human"));
        assertNotEquals(human, new ActionItem(ActionItem.ActionType.EVALUATE, "a.png", true, null, "Human"));
    }
}
