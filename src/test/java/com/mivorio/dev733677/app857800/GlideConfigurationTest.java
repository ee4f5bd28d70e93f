/*
 * Checks under Robolectric that the manifest's Glide module list starts with GlideConfiguration,
 * and that the Glide instance built from it prefers ARGB_8888 decoding.
 */
package com.mivorio.dev733677.app857800;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() throws Exception {
        assertTrue(new ManifestParser(RuntimeEnvironment.getApplication()).parse().get(0) instanceof GlideConfiguration);
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The decode format is read through reflection. setAccessible lets invoke reach the method
        // whatever its access level.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
