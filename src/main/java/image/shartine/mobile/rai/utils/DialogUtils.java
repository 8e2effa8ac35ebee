package image.shartine.mobile.rai.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The share target chooser of the restore screens.
 */
public class DialogUtils {

    public interface SharedListener {
        void sharedToWXFriend();

        void sharedToQQFriend();
    }

    /** Asks whether to share to a WeChat friend or a QQ friend and tells the listener. */
    public static void showSharedDialog(Activity activity, SharedListener listener) {
        // The item order must match the branch below: index 0 is WeChat.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "QQ好友"}, (dialog, which) -> {
                    dialog.dismiss();
                    // Any index but 0 is taken as QQ, so a third item would also share to QQ.
                    if (which == 0) {
                        listener.sharedToWXFriend();
                    } else {
                        listener.sharedToQQFriend();
                    }
                })
                .show();
    }
}
