/*
 * Base fragment with the same presenter wiring and view callbacks as BaseActivity. onViewCreated
 * creates the presenter through initPresenter, binds it, and then runs init, so init can already
 * use presenter. Dialog and login calls go to the host activity when it is a BaseActivity and do
 * nothing otherwise, so a fragment shares its host's dialogs. onDestroyView releases the
 * presenter's subscriptions, which ties them to the view's life rather than the fragment's.
 */
package image.shartine.mobile.rai.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments. After the view is made and onCreateViewAfter has run, the presenter
 * is created by initPresenter, bound to the fragment, and init runs.
 */
public abstract class BaseFragment<P extends BasePresenter> extends AbstractFragment implements AbstractView {
    private static final long CLICK_INTERVAL = 500;

    protected P presenter;
    /**
     * Kept apart from the host activity's throttle, so the fragment and its activity each let one
     * click through per interval.
     */
    private long lastClickTime;

    public abstract void initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        if (presenter != null) {
            presenter.setView(this);
        }
        init();
    }

    /** True when the last accepted click is older than the click interval. */
    public boolean overtakeClickInterval() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // requireContext throws when the fragment is not attached, so this must run while it is.
        Intent intent = new Intent(requireContext(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private BaseActivity<?> baseActivity() {
        // Gives null when the fragment is detached or hosted by another kind of activity; each
        // caller below checks for that before use.
        return getActivity() instanceof BaseActivity ? (BaseActivity<?>) getActivity() : null;
    }

    @Override
    public void showWheelProgressDialog(int type, String msg) {
        if (baseActivity() != null) baseActivity().showWheelProgressDialog(type, msg);
    }

    @Override
    public void dismissWheelProgressDialog() {
        if (baseActivity() != null) baseActivity().dismissWheelProgressDialog();
    }

    @Override
    public void showStartQMUITipDialog() {
        if (baseActivity() != null) baseActivity().showStartQMUITipDialog();
    }

    @Override
    public void dismissStartQMUITipDialog() {
        if (baseActivity() != null) baseActivity().dismissStartQMUITipDialog();
    }

    @Override
    public void showNotCancelQMUITipDialog() {
        if (baseActivity() != null) baseActivity().showNotCancelQMUITipDialog();
    }

    @Override
    public void dismissNotCancelQMUITipDialog() {
        if (baseActivity() != null) baseActivity().dismissNotCancelQMUITipDialog();
    }

    @Override
    public void toLoginPage() {
        if (baseActivity() != null) baseActivity().toLoginPage();
    }

    @Override
    public FragmentActivity getMyActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so subscriptions end here, and a new view gets a new
        // presenter in onViewCreated.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }
}
