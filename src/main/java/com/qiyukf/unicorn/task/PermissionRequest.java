/*
 * Builds and runs a runtime permission request from an Activity, Fragment or plain Context: with,
 * then setPermissions and setCallback, then request. Permissions already held, or any device below
 * Android M, go straight to onGranted. Missing ones are asked for through the target under a fresh
 * request code. The callback is parked in a static map under that code until the host forwards the
 * system result to onRequestPermissionsResult, which removes it and reports granted or denied.
 */
package com.qiyukf.unicorn.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行时权限请求工具
 */

public class PermissionRequest {

    /**
     * Shared by all requests; incrementAndGet makes the first code 1 and keeps codes distinct
     * within the process.
     */
    private static AtomicInteger requestCodeGenerator = new AtomicInteger(0);

    /**
     * Pending callbacks keyed by request code; an entry lives from request until its result
     * arrives.
     */
    private static SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    private Object target;

    private String[] permissions;

    private PermissionCallback callback;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * On M and above, setPermissions must have been called, because the loop below reads the array
     * directly.
     */
    public void request() {
        final Context context;
        if (target != null) {
            if (target instanceof Activity) {
                context = (Activity) target;
            } else if (target instanceof Fragment) {
                // A Fragment not attached to an activity yields null here, which leads to the
                // exception below.
                context = ((Fragment) target).getActivity();
            } else {
                context = (Context) target;
            }
        } else {
            context = null;
        }
        if (context == null) {
            throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // Only permissions not yet granted are requested; for example, asking for camera and audio
        // while camera is held sends just audio.
        List<String> requests = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                requests.add(permission);
            }
        }

        if (requests.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // The code is drawn before the target check, so a Context target still uses up a number.
        final int requestCode = requestCodeGenerator.incrementAndGet();
        String[] reqArray = requests.toArray(new String[requests.size()]);
        // A plain Context target cannot ask, so it is reported as denied and nothing is stored.
        if (target instanceof Activity) {
            ((Activity) target).requestPermissions(reqArray, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(reqArray, requestCode);
        } else {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        // Stored only after the system request is made; a null callback is stored too, and its
        // result is later skipped because get returns null.
        callbacks.put(requestCode, callback);
    }

    /**
     * The callback is removed before it is called, so a repeated result for the same code is
     * ignored. An empty grant array counts as denial.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        boolean requestSuccess = grantResults.length > 0;
        for (int result : grantResults) {
            // Any value other than PERMISSION_GRANTED means denied.
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestSuccess = false;
                break;
            }
        }
        if (requestSuccess) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Below M every permission counts as held; on M and above, returns false at the first one
     * reported denied, and true for an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }
}
