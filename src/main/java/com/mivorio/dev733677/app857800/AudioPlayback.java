/*
 * Declares the State enum: Preparing, Playing, Paused and Stopped.
 */
package com.mivorio.dev733677.app857800;

public final class AudioPlayback {

    public enum State { Preparing, Playing, Paused, Stopped }
}
