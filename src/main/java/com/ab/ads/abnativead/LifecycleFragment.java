/*
 * Forwards this fragment's start, resume, stop and destroy callbacks to one AdLifecycleCallback.
 * The callback is held by a weak reference, so the fragment does not keep it alive. Before
 * setListener is called, or after the callback is collected, each forward does nothing.
 */
package com.ab.ads.abnativead;

import android.app.Fragment;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class LifecycleFragment extends Fragment {

    private WeakReference<AdLifecycleCallback> listenerRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setListener(AdLifecycleCallback listener) {
        // Replaces any earlier listener, so only the latest callback is notified.
        listenerRef = new WeakReference<AdLifecycleCallback>(listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The framework's own handling runs first, then the callback is told.
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerRef != null && listenerRef.get() != null)
            listenerRef.get().onDestroy();
    }

}
