package com.mivorio.dev337735.app676861;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
        implements com.bumptech.glide.d.a
{
    @Override
    public final void a(f_2 builder)
    {
        // PREFER_ARGB_8888 uses four bytes per pixel, trading memory for colour depth over
        // RGB_565.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
