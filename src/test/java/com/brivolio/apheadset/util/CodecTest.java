/*
 * Tests the app's Base64 encoder and decoder against the JDK MIME encoder, checks that malformed
 * text makes StringCodec.decode throw CodecException, and checks the stored apple value in
 * AppSettings under Robolectric.
 */
package com.brivolio.apheadset.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.brivolio.apheadset.codec.Base64Decoder;
import com.brivolio.apheadset.codec.Base64Encoder;
import com.brivolio.apheadset.codec.CodecException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void base64RoundTripsAcrossLineEnds() throws Exception {
        // 57 bytes encode to exactly 76 characters, one full line, so 56, 57 and 58 straddle the
        // first break and 114 fills two lines.
        for (int length : new int[] { 0, 1, 2, 3, 56, 57, 58, 114, 200 }) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (i * 37 + 11);
            }
            String text = new Base64Encoder().encode(data);
            // The trailing whitespace is stripped because the JDK encoder puts no separator after
            // the last line.
            assertEquals(Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(data), text.stripTrailing());
            assertArrayEquals(data, new Base64Decoder().decodeString(text));
        }
        // 58 bytes give 80 characters, more than one 76-character line holds.
        assertTrue(new Base64Encoder().encode(new byte[58]).contains("\n"));
    }

    @Test
    public void badTextThrowsCodecException() throws Exception {
        // A bad character, a length that is not a multiple of four, excess padding, and padding
        // before data.
        for (String bad : new String[] { "ab!d", "abc", "a===", "ab=c" }) {
            try {
                StringCodec.decode(bad);
                fail(bad);
            } catch (CodecException expected) {
            }
        }
    }

    @Test
    public void appleValueRoundTripsAndUndecodableReadsMinusOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, AppSettings.getAppleValue(context));
        AppSettings.setAppleValue(context, 2);
        assertEquals(2, AppSettings.getAppleValue(context));
        // The raw stored string is overwritten with undecodable text, so the read must fall back
        // to -1.
        context.getSharedPreferences("AP", Context.MODE_PRIVATE).edit().putString("apple", "%%%%").commit();
        assertEquals(-1, AppSettings.getAppleValue(context));
    }
}
