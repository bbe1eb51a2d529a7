/*
 * Asks the user for a fixed set of runtime permissions and reports if any were refused. On API 23
 * and above, requestAll checks each permission, gathers the ungranted ones into one list and
 * requests them all at once with request code 111. The Activity must pass its permission callback
 * to onPermissionResult, which shows a single toast if any result in that batch was denied. Below
 * API 23 nothing is requested, since permissions are granted at install time. addIfDenied applies
 * a stricter rule to WAKE_LOCK only: it is requested only when denied and no rationale should be
 * shown.
 */
package com.brarenor.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;

/**
 * getInstance hands out one instance per Activity: a call from another Activity replaces it, so
 * each screen asks for (and gets the results of) its own permissions.
 */
public class PermissionHelper {
    private static PermissionHelper instance = null;
    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Compares by identity, so returning to the same Activity object reuses the helper while any
     * other Activity gets a new one.
     */
    public static PermissionHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PermissionHelper(activity);
        }
        return instance;
    }

    /**
     * Returns true when the permission is granted or a rationale should be shown, in both cases
     * adding nothing; returns false after adding it to the list. Example: denied with no rationale
     * due gives false and one more entry.
     */
    @TargetApi(23)
    private boolean addIfDenied(ArrayList<String> padList, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                padList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    public void requestAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> padPermissions = new ArrayList<>();

            // Only the list side effect matters here; the return value leads to no action.
            if (!addIfDenied(padPermissions, Manifest.permission.WAKE_LOCK)) {
            }

            // The remaining permissions are added whenever not granted, without the rationale
            // check used for WAKE_LOCK.
            if (activity.checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                padPermissions.add(Manifest.permission.CHANGE_WIFI_STATE);
            }

            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                padPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                padPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
            }

            if (activity.checkSelfPermission(Manifest.permission.GET_TASKS) != PackageManager.PERMISSION_GRANTED) {
                padPermissions.add(Manifest.permission.GET_TASKS);
            }

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                padPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                padPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Request captured permissions
            if (padPermissions.size() > 0) {
                String[] permissions = padPermissions.toArray(new String[padPermissions.size()]);
                // onPermissionResult only reacts to this same value, so both must change together.
                int requestCode = 111;
                activity.requestPermissions(permissions, requestCode);
            }
        }
    }

    @TargetApi(23)
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(activity, "您禁止了相应的权限，位置信息可能异常！");
                    return;
                }
            }
        }
    }
}
