/*
 * Shows layout_loading_dialog in an untitled dialog that back presses and outside taps cannot
 * dismiss.
 */
package image.shartine.mobile.rai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import image.shartine.mobile.rai.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context,R.style.Theme_AppCompat_DayNight_Dialog);
        // Must run before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_loading_dialog);
    }
}
