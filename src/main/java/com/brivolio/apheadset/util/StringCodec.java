package com.brivolio.apheadset.util;

import com.brivolio.apheadset.codec.Base64Decoder;
import com.brivolio.apheadset.codec.Base64Encoder;

import java.io.IOException;

/**
 * Turns stored settings into Base64 text and back.
 */
public class StringCodec {

	public static String encode(String text) throws IOException {
		return new Base64Encoder().encode(text.getBytes("UTF-8"));
	}

	/**
	 * Throws CodecException when the text is not Base64.
	 */
	public static String decode(String text) throws IOException {
		return new String(new Base64Decoder().decodeString(text), "UTF-8");
	}
}
