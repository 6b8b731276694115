// Stand-in for TedPermission 2.x rx2 (com.gun0912.tedpermission.rx2, not served): the request shows
// no UI (no rationale dialog, so the rationale texts are not kept); on subscription it records the
// request and answers from Android's permission state, so permissions not granted by then are denied.
package com.gun0912.tedpermission.rx2;

import android.content.Context;
import android.content.SharedPreferences;

import com.gun0912.tedpermission.TedPermissionBase;
import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public class TedRx2Permission extends TedPermissionBase {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setRationaleMessage(int stringRes) {
            return this;
        }

        public Builder setRationaleTitle(int stringRes) {
            return this;
        }

        public Builder setRationaleConfirmText(int stringRes) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Single<TedPermissionResult> request() {
            return Single.fromCallable(new Callable<TedPermissionResult>() {
                @Override
                public TedPermissionResult call() {
                    SharedPreferences.Editor editor = requested(context).edit();
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        editor.putBoolean(permission, true);
                        if (!isGranted(context, permission)) {
                            denied.add(permission);
                        }
                    }
                    editor.apply();
                    return new TedPermissionResult(denied);
                }
            });
        }
    }
}
