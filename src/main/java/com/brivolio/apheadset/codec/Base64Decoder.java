package com.brivolio.apheadset.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Reads the text of Base64Encoder back into bytes; line ends between atoms are skipped, and a
 * character outside the alphabet or a cut-off atom throws CodecException.
 */
public class Base64Decoder extends BaseDecoder {

	protected int getBytesPerAtom() {
		return 4;
	}

	protected int getBytesPerLine() {
		return 76;
	}

	protected void decodeAtom(PushbackInputStream instream, OutputStream outstream, int leftsize)
			throws IOException {
		int ch;
		do {
			ch = instream.read();
		} while (ch == '\r' || ch == '\n');
		if (ch == -1) {
			throw new EndOfDataException();
		}
		int[] values = new int[4];
		int pad = 0;
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				ch = instream.read();
			}
			if (ch == '=' && i >= 2) {
				pad++;
				continue;
			}
			int value = ch == -1 || pad > 0 ? -1 : Base64Encoder.ALPHABET.indexOf(ch);
			if (value < 0) {
				throw new CodecException("bad Base64 text");
			}
			values[i] = value;
		}
		outstream.write((values[0] << 2) | (values[1] >>> 4));
		if (pad < 2) {
			outstream.write(((values[1] << 4) | (values[2] >>> 2)) & 0xff);
		}
		if (pad < 1) {
			outstream.write(((values[2] << 6) | values[3]) & 0xff);
		}
	}
}
