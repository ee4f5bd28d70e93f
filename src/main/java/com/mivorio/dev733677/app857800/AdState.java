package com.mivorio.dev733677.app857800;

/**
 * When InterstitialHelperBase runs its pending action: at once (DISABLED, NON_BLOCKING), after the
 * ad closes (WAIT_FOR_CLOSE), or after it closes or fails (WAIT_FOR_ANY).
 */
public final class AdState {
    public static final int DISABLED = 0;
    public static final int NON_BLOCKING = 1;
    public static final int WAIT_FOR_CLOSE = 2;
    public static final int WAIT_FOR_ANY = 3;
}
