/*
 * Base screen that holds a presenter and carries out the view callbacks presenters use: three
 * lazily built loading dialogs, toasts, a jump to the login screen and a click throttle. init
 * calls the subclass's initialization, which is expected to assign presenter, and only then binds
 * the presenter to this activity. A screen that leaves presenter null gets no binding. onDestroy
 * closes any open dialog and releases the presenter's subscriptions before the activity is torn
 * down.
 */
package image.shartine.mobile.rai.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import image.shartine.mobile.rai.dialog.LoadingDialog;

/**
 * Base of the app's screens. A subclass creates its presenter in initialization(); the presenter is
 * then bound to the screen as its view.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AbstractActivity implements AbstractView {
    private static final long CLICK_INTERVAL = 500;

    protected String TAG = getClass().getSimpleName();
    protected P presenter;

    /**
     * Time of the last click isAgainClick accepted; it starts at 0, so the first click passes.
     */
    private long lastClickTime;
    private LoadingDialog startTipDialog;
    private LoadingDialog notCancelTipDialog;
    private LoadingDialog wheelProgressDialog;

    public abstract void initialization();

    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        initialization();
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    /**
     * True when the last accepted click is older than the click interval, so repeated taps are
     * dropped.
     */
    public boolean isAgainClick() {
        long now = System.currentTimeMillis();
        // With the 500 ms interval, a tap at 1000 after one accepted at 700 is dropped and leaves
        // lastClickTime unchanged, so a rapid burst is measured from its first accepted tap.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    public void setSystemUi(boolean dark) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initQMUITipDialogStart() {
        if (startTipDialog == null) {
            startTipDialog = new LoadingDialog(this);
            // The start dialog can be closed with back; the dialog built in initQMUITipDialogVip
            // keeps the LoadingDialog's own cancel setting.
            startTipDialog.setCancelable(true);
        }
    }

    public void initQMUITipDialogVip() {
        if (notCancelTipDialog == null) {
            notCancelTipDialog = new LoadingDialog(this);
        }
    }

    @Override
    public void showStartQMUITipDialog() {
        initQMUITipDialogStart();
        // The dialog is still built, but it is not shown while the activity is finishing.
        if (!isFinishing()) {
            startTipDialog.show();
        }
    }

    @Override
    public void dismissStartQMUITipDialog() {
        if (startTipDialog != null && startTipDialog.isShowing()) {
            startTipDialog.dismiss();
        }
    }

    @Override
    public void showNotCancelQMUITipDialog() {
        initQMUITipDialogVip();
        if (!isFinishing()) {
            notCancelTipDialog.show();
        }
    }

    @Override
    public void dismissNotCancelQMUITipDialog() {
        if (notCancelTipDialog != null && notCancelTipDialog.isShowing()) {
            notCancelTipDialog.dismiss();
        }
    }

    @Override
    public void showWheelProgressDialog(int type, String msg) {
        if (wheelProgressDialog == null) {
            wheelProgressDialog = new LoadingDialog(this);
        }
        if (!isFinishing()) {
            wheelProgressDialog.show();
        }
    }

    @Override
    public void dismissWheelProgressDialog() {
        if (wheelProgressDialog != null && wheelProgressDialog.isShowing()) {
            wheelProgressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toLoginPage() {
        // The login screen is named by a class-name string, so renaming or moving that activity
        // breaks this call only at run time.
        startActivity(new Intent().setClassName(this, "image.shartine.mobile.rai.ui.vip.LoginActivity"));
    }

    @Override
    public FragmentActivity getMyActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The dialogs are closed before super.onDestroy so none stays attached to the closing
        // window. The presenter's subscriptions are released so no late result reaches this
        // screen.
        dismissStartQMUITipDialog();
        dismissNotCancelQMUITipDialog();
        dismissWheelProgressDialog();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
