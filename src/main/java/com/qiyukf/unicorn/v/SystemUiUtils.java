package com.qiyukf.unicorn.v;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.task.ScreenUtils2;

/**
 * Soft keyboard and system bar sizes.
 */
public class SystemUiUtils {

    /**
     * Hides the soft keyboard of the fragment's activity.
     */
    public static void hideKeyboard(Fragment fragment) {
        // A fragment with no activity has no keyboard to hide, so nothing happens.
        if (fragment.getActivity() != null) {
            hideKeyboard(fragment.getActivity());
        }
    }

    /**
     * Hides the soft keyboard from the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        // With no focused view the call is skipped.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ScreenUtils2.hideSoftInput(focus);
        }
    }

    /**
     * Height of the status bar in pixels.
     */
    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    /**
     * Height of the navigation bar in pixels.
     */
    public static int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        // The system resources give the platform's own sizes, unaffected by any density scaling of
        // the app.
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the size is then 0.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
