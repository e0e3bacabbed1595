// Stand-in for RxPermissions 2 (not served): asks Android for runtime permissions through a
// headless fragment of the activity and emits, once the user has answered, whether they are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    /** Request code of the permission requests made here. **/
    public static final int REQUEST_CODE = 42;

    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    /** The activity must be a FragmentActivity (the app's screens are AppCompat ones). **/
    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * On subscription: emits true at once when every permission is already granted; otherwise asks
     * for them (the system's permission dialog) and, when the answer comes back, emits whether all
     * of them were granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (isGranted(permissions)) {
                    return Observable.just(true);
                }
                PermissionsFragment fragment = new PermissionsFragment();
                ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, TAG).commitNow();
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return fragment.answer;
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

    /** Receives the answer to one request, hands it on and takes itself away. **/
    public static class PermissionsFragment extends Fragment {

        final PublishSubject<Boolean> answer = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
