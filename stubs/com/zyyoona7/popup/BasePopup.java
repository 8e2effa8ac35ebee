package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the EasyPopup library's BasePopup (not served by Maven): a PopupWindow whose
 * content a subclass names in initAttributes and binds in initViews. Only the members the app
 * calls. showAtAnchorView's gravities: vertical 1 above, 2 below; horizontal 1 left of, 2 right
 * of, anything else centred.
 */
public abstract class BasePopup<T extends BasePopup<T>> {
    private Context context;
    private PopupWindow popupWindow;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private ViewGroup dimView;
    private ColorDrawable dimDrawable;

    protected abstract void initAttributes();

    protected abstract void initViews(View view, T popup);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        this.context = context;
        return self();
    }

    public T setContentView(int layoutId, int width, int height) {
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return self();
    }

    public T setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return self();
    }

    /** Builds the window: attributes first, then the views of the inflated content. */
    public T apply() {
        if (popupWindow == null) {
            initAttributes();
            View content = LayoutInflater.from(context).inflate(layoutId, null, false);
            popupWindow = new PopupWindow(content, width, height, focusAndOutsideEnable);
            popupWindow.setOutsideTouchable(focusAndOutsideEnable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(this::clearDim);
            initViews(content, self());
        }
        return self();
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        apply();
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Unlike EasyPopup, which also offers the align gravities 3 and 4, every vertical value
        // but 1 drops the popup below the anchor here. Horizontal 1 lines the popup's left edge up
        // with the anchor's instead of placing the popup to the left of the anchor.
        int yOff = vertGravity == 1 ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        int gravity = horizGravity == 1 ? Gravity.START : horizGravity == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        applyDim();
        popupWindow.showAsDropDown(anchor, 0, yOff, gravity);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only a set dimView is dimmed here, while EasyPopup falls back to the activity's window when
     * no dim view is given.
     */
    private void applyDim() {
        if (backgroundDimEnable && dimView != null) {
            dimDrawable = new ColorDrawable(Color.BLACK);
            dimDrawable.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimDrawable.setAlpha((int) (255 * dimValue));
            dimView.getOverlay().add(dimDrawable);
        }
    }

    private void clearDim() {
        if (dimView != null && dimDrawable != null) {
            dimView.getOverlay().remove(dimDrawable);
            dimDrawable = null;
        }
    }
}
