package image.shartine.mobile.rai.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar and navigation bar colours, icon style and the padding that keeps a title bar below
 * a transparent status bar.
 */
public class StatusBarUtil {

    /** Colours the status bar and the navigation bar with the given colour resources, dark icons. */
    public static void setActivityWindow(Activity activity, Window window, int statusColorRes, int navigationColorRes) {
        // Without this flag the window ignores the bar colours set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColorRes));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColorRes));
        // This replaces every earlier system UI flag, including layout-fullscreen. Dark status
        // icons need Android 6 or later.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Transparent status bar with the content laid out below it, dark icons. */
    public static void setActivityWindowStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws the content under the status bar. Pair it with setPadding so a
        // title bar is not hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setNavigationBarWhite(Activity activity, Window window) {
        window.setNavigationBarColor(Color.WHITE);
    }

    /** Pushes the view down by the status bar's height, for a screen drawn under the status bar. */
    public static void setPadding(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        // The height is added to the existing top padding, so calling this twice on one view
        // pushes it down twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Colours the status bar with the colour given (not a resource), with light icons on a dark one. */
    public static void setSystemUiVisibility(Window window, int color, float alpha) {
        // alpha scales the colour's own alpha: 0.5 on an opaque colour (255) gives 128.
        int a = Math.round(Color.alpha(color) * alpha);
        window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        // Perceived brightness with weights 0.299, 0.587 and 0.114. White gives 255, so dark
        // icons; pure red gives 76, so light icons.
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 128;
        window.getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /** Like setActivityWindow, with light icons, for dark screens. */
    public static void setWindowStatus(Activity activity, Window window, int statusColorRes, int navigationColorRes) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColorRes));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColorRes));
        // 0 clears the light-status flag, so the icons turn light.
        window.getDecorView().setSystemUiVisibility(0);
    }

    private static int getStatusBarHeight(Activity activity) {
        // The framework dimen is looked up by name. When it is absent the height is 0 and no
        // padding is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
