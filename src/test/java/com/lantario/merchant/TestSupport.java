package com.lantario.merchant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantario.merchant.utils.PublicStaticData;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend stand-in, fresh for each test, and waiting for its answers. */
public final class TestSupport {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";
    public static final String USERID = "1001";

    private TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) with its seed state anew. */
    public static void backend() throws Exception {
        Backend.start();
        Backend.reset();
    }

    /** What a login leaves behind: the userid in the app's preferences. */
    public static void loggedIn() {
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", USERID).commit();
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
