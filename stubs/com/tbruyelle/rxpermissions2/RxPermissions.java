// Stand-in for RxPermissions 2 (not served): asks Android for runtime permissions through the
// activity and emits whether they are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    /** Request code of the permission requests made here. **/
    public static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * On subscription: emits true at once when every permission is already granted; otherwise asks
     * for them (ActivityCompat.requestPermissions on the activity) and then emits whether all of
     * them are granted now. The grant state is read right after asking, not from the activity's
     * onRequestPermissionsResult: where the answer is given synchronously (Robolectric's granted
     * permissions) that is the answer; on a device a first request emits false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (isGranted(permissions)) {
                    return Observable.just(true);
                }
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
                return Observable.just(isGranted(permissions));
            }
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
