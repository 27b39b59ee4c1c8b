/*
 * Checks that AppPaths' URL encoding round-trips and how decoding treats text that is not encoded.
 */
package com.lorleria.xigua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The codec every request's URLEncode() and every answer's URLDecode() goes through. */
@RunWith(RobolectricTestRunner.class)
public class AppPathsTest {

    @Test
    public void encodeThenDecodeGivesTheTextBack() {
        // Mixes %, &, +, spaces, Chinese characters and URL delimiters, so the round trip is
        // tested on characters an encoder changes.
        String text = "50% & 100%+ 你好 a=b?c/d";
        String encoded = AppPaths.encodeUrl(text);
        assertEquals(-1, encoded.indexOf(' '));
        assertEquals(-1, encoded.indexOf('&'));
        assertEquals(text, AppPaths.decodeUrl(encoded));
    }

    @Test
    public void textThatIsNoEncodingStaysAsItIs() {
        // A lone % is not a valid escape, and decoding must return it unchanged instead of
        // failing; null comes back as null.
        assertEquals("100%", AppPaths.decodeUrl("100%"));
        assertNull(AppPaths.decodeUrl(null));
    }
}
