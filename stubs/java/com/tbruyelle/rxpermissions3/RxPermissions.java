// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3.RxPermissions, not served): asks
// Android's runtime-permission API through a headless fragment and emits one Permission per name
// as an RxJava 2 Observable. Written from the app's calls.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits a Permission for each name, in the given order, then completes. Names already granted
     * are answered at once; the others are asked in one system request when subscribed to.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            PermissionFragment fragment = null;
            for (String name : permissions) {
                if (isGranted(name)) {
                    answers.add(Observable.just(new Permission(name, true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = getFragment();
                }
                ReplaySubject<Permission> subject = fragment.subjects.get(name);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    fragment.subjects.put(name, subject);
                    toAsk.add(name);
                }
                answers.add(subject);
            }
            if (!toAsk.isEmpty()) {
                fragment.ask(toAsk.toArray(new String[0]));
            }
            return Observable.concat(answers);
        });
    }

    private boolean isGranted(String name) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            if (manager.isStateSaved()) {
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
        }
        return fragment;
    }

    /**
     * Headless fragment that makes the system request and hands each answer to its subject, which
     * keeps it for a listener that comes later (the answers may come back in another order).
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();
        private String[] asked = new String[0];

        public PermissionFragment() {
            setRetainInstance(true);
        }

        @SuppressWarnings("deprecation")
        void ask(String[] names) {
            asked = names;
            requestPermissions(names, REQUEST_CODE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An interrupted request comes back with no names: every name asked counts as denied.
            if (names.length == 0) {
                names = asked;
            }
            for (int i = 0; i < names.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(names[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(names[i], granted, shouldShowRequestPermissionRationale(names[i])));
                subject.onComplete();
            }
        }
    }
}
