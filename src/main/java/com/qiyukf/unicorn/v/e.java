package com.qiyukf.unicorn.v;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Soft keyboard and system bar sizes.
 */
public class e {

    /**
     * Hides the soft keyboard of the fragment's activity.
     */
    public static void a(Fragment fragment) {
        if (fragment.getActivity() != null) {
            a(fragment.getActivity());
        }
    }

    /**
     * Hides the soft keyboard from the activity's focused view.
     */
    public static void a(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Height of the status bar in pixels.
     */
    public static int e() {
        return systemDimension("status_bar_height");
    }

    /**
     * Height of the navigation bar in pixels.
     */
    public static int a() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
