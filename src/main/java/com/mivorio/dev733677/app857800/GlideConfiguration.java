package com.mivorio.dev733677.app857800;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // Prefers ARGB_8888 decoding, four bytes per pixel, for full colour depth.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
