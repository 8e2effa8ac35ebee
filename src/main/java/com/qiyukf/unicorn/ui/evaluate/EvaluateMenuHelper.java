package com.qiyukf.unicorn.ui.evaluate;

import android.view.View;

/**
 * Gives the title bar's evaluate button the look of the session's evaluation state.
 */
public interface EvaluateMenuHelper {

    /**
     * view is the evaluate button itself.
     */
    void bindMenuView(View view, String evaluateData);
}
