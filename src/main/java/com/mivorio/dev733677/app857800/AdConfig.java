/*
 * Declares the BannerPosition enum, whose only value is CONTENT.
 */
package com.mivorio.dev733677.app857800;

public final class AdConfig {

    public enum BannerPosition { CONTENT }
}
