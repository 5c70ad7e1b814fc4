/*
 * With no saved account, the splash screen starts nothing at 2900 ms and has started Login by 3100
 * ms. This test runs without the stub server.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void withoutSavedAccountOpensLoginAfterItsDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // 2900 ms is still inside the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // 200 ms more makes 3100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // idle runs anything posted at that moment, so the start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
