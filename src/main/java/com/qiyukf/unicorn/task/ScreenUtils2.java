package com.qiyukf.unicorn.task;

import com.qiyukf.unicorn.SdkContext;

/**
 * Screen measures of the SDK's views.
 */
public class ScreenUtils2 {

    public static int dpToPx(float dp) {
        return (int) (dp * SdkContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
