/*
 * Asks for read and write storage permission for the screen that called it, and answers through
 * setStoragePermission with a result and the given position. A granted or denied result both mark
 * MMKVCache's requestOne flag. A permanent denial shows a toast first and delivers the false
 * result on a short delay.
 */
package image.shartine.mobile.rai.presenter;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import image.shartine.mobile.rai.app.BaseApp;
import image.shartine.mobile.rai.app.MMKVCache;
import image.shartine.mobile.rai.base.BasePresenter;
import image.shartine.mobile.rai.contract.TestContract;

import java.util.List;

/**
 * Presenter for the storage permission prompt of the recover menu and the restore tab; position
 * is passed back so the view knows which item triggered it.
 */
public class TestPresenter extends BasePresenter<TestContract.SelectPhotoView> implements TestContract.SelectPhotoPresenter {
    @Override
    public void requestStoragePermission(int position, FragmentActivity fragmentActivity) {
        // Both callbacks record requestOne as true, so the flag marks that a request finished,
        // whatever its outcome.
        XXPermissions.with(fragmentActivity)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Log.w("devlog", "all ->" + all);
                        MMKVCache.Companion.get().setRequestOne(true);
                        // The view is told the permission was granted even when all is false,
                        // because any onGranted call counts as success here.
                        mView.setStoragePermission(true, position);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Log.w("devlog", "never ->" + never);
                        MMKVCache.Companion.get().setRequestOne(true);
                        // never is true when the user has refused permanently, so only in that
                        // case is the settings hint toast shown.
                        if (never) {
                            Toast.makeText(BaseApp.instance,
                                    "\u60a8\u7981\u6b62\u4e86\u624b\u673a\u5b58\u50a8\u6743\u9650\uff0c\u4e3a\u4e86\u4e0d\u5f71\u54cd\u60a8\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u524d\u5f80APP\u8bbe\u7f6e\u9875\u9762\u5f00\u542f\u5b58\u50a8\u6743\u9650\u3002",
                                    Toast.LENGTH_SHORT).show();


                            // The Handler is bound to the thread running this callback, and the
                            // false result is delivered 44 ms later; in every other denial case it
                            // is delivered at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mView.setStoragePermission(false, position);
                                }
                            }, 44);
                        } else {
                            mView.setStoragePermission(false, position);
                        }
                    }
                });
    }
}
