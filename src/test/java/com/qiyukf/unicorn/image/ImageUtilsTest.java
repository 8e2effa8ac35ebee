/*
 * Before each test, initialises the SDK context and writes a 3000×2000 PNG into the app cache. It
 * then checks that compressToTempFile writes a smaller image into a folder named temp, keeping the
 * aspect ratio, and returns null for a non-image MIME type. Native graphics mode makes the bitmap
 * really encode and decode, so the measured bounds are real.
 */
package com.qiyukf.unicorn.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.SDKOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    private File photo;

    @Before
    public void setUp() throws IOException {
        SdkContext.init(RuntimeEnvironment.getApplication(), "key", new SDKOptions());
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // 6 megapixels at a 3:2 ratio, well above the target size.
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aLargePhotoIsShrunkToAboutAMegapixelJpegInTheTempFolder() {
        File temp = ImageUtils.compressToTempFile(photo, "image/png");

        assertNotNull(temp);
        assertTrue(temp.getParent().endsWith("temp"));
        int[] bound = BitmapDecoder.decodeBound(temp.getPath());
        // 1080 × 1080 is 1,166,400 pixels, with 1% slack for rounding; a 3:2 image of that area is
        // about 1323 × 882, which is why the width must exceed 1080 while the ratio stays at 1.5.
        assertTrue(bound[0] * bound[1] <= 1080 * 1080 * 1.01);
        assertEquals(1.5, (double) bound[0] / bound[1], 0.01);
        assertTrue(bound[0] > 1080);
    }

    @Test
    public void onlyImagesAreCompressed() {
        // Only the MIME type differs here: the same PNG passed as video gives null.
        assertNull(ImageUtils.compressToTempFile(photo, "video/mp4"));
    }
}
