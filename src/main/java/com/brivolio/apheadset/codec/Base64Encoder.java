/*
 * Gives BaseEncoder Base64's sizes, 3-byte atoms and 57-byte lines, and encodes one atom into four
 * characters, padding a short atom with '='.
 */
package com.brivolio.apheadset.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 text, 57 bytes (76 characters) a line, '=' padding the last atom.
 */
public class Base64Encoder extends BaseEncoder {
	static final String ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	protected int getBytesPerAtom() {
		return 3;
	}

	protected int getBytesPerLine() {
		return 57;
	}

	protected void encodeAtom(OutputStream outStream, byte data[], int offset, int len)
			throws IOException {
		int a = data[offset] & 0xff;
		// Missing bytes count as 0. For example, "Ma" (77, 97) with len 2 gives indices 19, 22 and
		// 4 plus one '=', which is TWE=.
		int b = len > 1 ? data[offset + 1] & 0xff : 0;
		int c = len > 2 ? data[offset + 2] & 0xff : 0;
		outStream.write(ALPHABET.charAt(a >>> 2));
		outStream.write(ALPHABET.charAt(((a << 4) | (b >>> 4)) & 0x3f));
		outStream.write(len > 1 ? ALPHABET.charAt(((b << 2) | (c >>> 6)) & 0x3f) : '=');
		outStream.write(len > 2 ? ALPHABET.charAt(c & 0x3f) : '=');
	}
}
