/*
 * Checks that the app's Glide setup, read from the manifest, decodes bitmaps as ARGB_8888. The
 * image is loaded into a SimpleTarget. The test then polls, sleeping 10ms and idling the main
 * looper, because Glide decodes on a background thread and delivers the result on the main thread.
 */
package com.selnorix.bodylanguagepsychologysecrets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    // A 2x2 opaque PNG, which Glide decodes as RGB_565 unless a module asks for ARGB_8888.
    private static final byte[] OPAQUE_PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mMQaPgARAwQCgAmjgYBBYtWyAAAAABJRU5ErkJggg==", 0);

    @Test
    public void glideFromManifestDecodesArgb8888() throws Exception {
        // A one-element array lets the anonymous target hand back its result, since a captured
        // local must be final.
        final Bitmap[] decoded = new Bitmap[1];
        Glide.with(RuntimeEnvironment.getApplication()).load(OPAQUE_PNG).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                decoded[0] = resource;
            }
        });
        // Gives up after 500 rounds of 10ms, about five seconds; decoded[0] is then still null.
        for (int i = 0; i < 500 && decoded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Bitmap.Config.ARGB_8888, decoded[0].getConfig());
    }
}
