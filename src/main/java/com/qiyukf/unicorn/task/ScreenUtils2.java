package com.qiyukf.unicorn.task;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.SdkContext;

/**
 * Screen measures of the SDK's views.
 */
public class ScreenUtils2 {

    public static int dpToPx(float dp) {
        // The +0.5 rounds to the nearest pixel: 1.5dp at density 3.0 is 4.5, which becomes 5.
        return (int) (dp * SdkContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Closes the soft keyboard of the fragment's activity.
     */
    public static void hideKeyboard(Fragment fragment) {
        com.qiyukf.unicorn.v.SystemUiUtils.hideKeyboard(fragment);
    }

    /**
     * Closes the soft keyboard opened for the view's window.
     */
    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 close the keyboard whether it was opened explicitly or implicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
