/*
 * Requests write-storage, read-storage and camera permissions for an activity. The outcome is
 * reported to the view as success or failure.
 */
package image.shartine.mobile.rai.presenter;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.contract.HandleContract;

import java.util.List;

public class HandlePresenter extends BasePresenter<HandleContract.HandleView> implements HandleContract.HandlePresenter {
    @Override
    public void setRequestPermission(AppCompatActivity appCompatActivity) {
        // All three permissions are requested in one call, and a single callback receives the
        // result.
        XXPermissions.with(appCompatActivity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Log.w("devlog", "all ->" + all);
                        mView.applySucceed();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Log.w("devlog", "never ->" + never);
                        mView.applyFail();
                    }
                });
    }
}
