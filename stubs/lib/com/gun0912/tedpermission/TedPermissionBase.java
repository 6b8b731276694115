// Stand-in for TedPermission 2.x (com.gun0912.tedpermission, not served): permission checks answered
// from Android's own permission state; a request is remembered so that a permission denied after it
// can no longer be asked for unless Android would show the rationale.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class TedPermissionBase {

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean canRequestPermission(Activity activity, String... permissions) {
        SharedPreferences requested = requested(activity);
        for (String permission : permissions) {
            if (requested.getBoolean(permission, false) && !isGranted(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    protected static SharedPreferences requested(Context context) {
        return context.getSharedPreferences("tedpermission_requested", Context.MODE_PRIVATE);
    }
}
