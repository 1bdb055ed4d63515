/*
 * A Glide module whose only setting asks Glide to prefer decoding images as ARGB_8888, the 32-bit
 * format with full alpha; it registers no extra components.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
