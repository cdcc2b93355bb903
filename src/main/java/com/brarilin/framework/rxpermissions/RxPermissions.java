/*
 * Checks runtime permissions and requests the missing ones through a headless PermissionsFragment
 * attached to the activity under a fixed tag. request emits true at once when nothing is missing.
 * Otherwise the fragment opens the system dialog and, in onRequestPermissionsResult, emits one
 * shared result to every pending subject and completes them.
 */
package com.brarilin.framework.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 运行时权限：isGranted 查询，request 通过系统权限对话框申请，结果以 Observable 发出
 * （全部授予为 true，否则 false）。申请由挂在 Activity 上的无界面 Fragment 发起并接收结果
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsFragment";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * 权限是否已授予（6.0 以下安装即授予）
     */
    public boolean isGranted(String permission) {
        // Below Android 6 permissions are granted at install, so no check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限；已全部授予时直接发出 true，否则弹出系统对话框，用户选择后发出结果
     */
    @SuppressWarnings("deprecation")
    public Observable<Boolean> request(final String... permissions) {
        // Only missing permissions are asked for; example: with CAMERA granted and storage not,
        // only storage appears in the dialog.
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        PermissionsFragment fragment = getFragment();
        return fragment.request(missing.toArray(new String[0]));
    }

    @SuppressWarnings("deprecation")
    private PermissionsFragment getFragment() {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // Executing pending transactions attaches the new fragment at once, so
            // requestPermissions can be called on it in the same call.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 无界面 Fragment：发起申请并把 onRequestPermissionsResult 转成 Observable
     */
    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private final List<PublishSubject<Boolean>> mPending = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps pending subjects through a configuration change such as
            // rotation.
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            mPending.add(subject);
            requestPermissions(permissions, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied; any single
            // denial makes the whole result false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The list is copied and cleared before emitting, so a subscriber that requests again
            // adds to a fresh list; all pending requests get the same result.
            List<PublishSubject<Boolean>> pending = new ArrayList<>(mPending);
            mPending.clear();
            for (PublishSubject<Boolean> subject : pending) {
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }
}
