/*
 * Checks that loginSuccess on the shared GlobalEvent view model acts as a one-shot event: an
 * observer added after a post does not receive that value, yet does receive the next one. Owner is
 * a lifecycle owner held in RESUMED, so LiveData counts its observers as active; each post is
 * checked only after the main looper is idled, because postValue hands the value to the main
 * thread.
 */
package com.meldevio.realstuffshop.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An event reaches the observers there when it is posted and is not replayed to a later one. */
@RunWith(RobolectricTestRunner.class)
public class GlobalEventTest {

    @Test
    public void eventIsNotReplayedToLateObserver() {
        MutableLiveData<Object> loginSuccess = GlobalEvent.getInstance().getGlobalViewModel().loginSuccess;
        List<Object> early = new ArrayList<>();
        List<Object> late = new ArrayList<>();
        loginSuccess.observe(new Owner(), early::add);

        loginSuccess.postValue("first");
        shadowOf(Looper.getMainLooper()).idle();
        // The late observer joins after first was delivered; the extra idle gives any replay the
        // chance to arrive before late is checked.
        loginSuccess.observe(new Owner(), late::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), early);
        assertEquals(List.of(), late);

        loginSuccess.postValue("second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second"), early);
        assertEquals(List.of("second"), late);
    }

    private static class Owner implements LifecycleOwner {
        /**
         * The registry is created with this owner and moved straight to RESUMED in the
         * constructor, before any observer is added.
         */
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
