/*
 * Tests when InterstitialHelperBase.show and its ad callbacks run a pending action, using a helper
 * whose ad state and readiness are fixed when it is built. Each test counts runs of one shared
 * action to check that it runs exactly once: at once, when the ad closes, or when it fails,
 * depending on the state.
 */
package com.mivorio.dev733677.app857800;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.*;

public class InterstitialHelperBaseTest {

    /**
     * Helper with fixed answers: isReadyFor and isShowable both return showable, so one flag
     * models an ad that can or cannot be shown.
     */
    private static final class Helper extends InterstitialHelperBase {
        private final int state;
        private final boolean showable;

        Helper(int state, boolean showable) {
            this.state = state;
            this.showable = showable;
        }

        @Override
        protected boolean isSupported() {
            return true;
        }

        @Override
        protected boolean isReadyFor(Activity activity) {
            return showable;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isShowable() {
            return showable;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected void loadAd() {
        }
    }

    /**
     * JUnit builds a fresh instance for each test, so runs starts at 0 in each one.
     */
    private int runs;
    private final Runnable action = () -> runs++;

    @Test
    public void withoutABlockingAdTheActionRunsOnceAtOnce() {
        Helper disabled = new Helper(AdState.DISABLED, true);
        disabled.show(action);
        disabled.onAdClosed();
        assertEquals(1, runs);

        assertTrue(new Helper(AdState.NON_BLOCKING, true).show(action));
        assertEquals(2, runs);

        // Blocking state with nothing showable: there is no ad to wait for, so show returns false
        // and the action still runs.
        assertFalse(new Helper(AdState.WAIT_FOR_CLOSE, false).show(action));
        assertEquals(3, runs);
    }

    @Test
    public void waitForCloseRunsTheActionOnceWhenTheAdClosesNotWhenItFails() {
        Helper helper = new Helper(AdState.WAIT_FOR_CLOSE, true);
        assertTrue(helper.show(action));
        helper.onAdFailed();
        assertEquals(0, runs);
        helper.onAdClosed();
        helper.onAdClosed();
        assertEquals(1, runs);
    }

    @Test
    public void waitForAnyRunsTheActionOnceWhenTheAdFails() {
        Helper helper = new Helper(AdState.WAIT_FOR_ANY, true);
        helper.show(action);
        assertEquals(0, runs);
        helper.onAdFailed();
        helper.onAdClosed();
        assertEquals(1, runs);
    }
}
