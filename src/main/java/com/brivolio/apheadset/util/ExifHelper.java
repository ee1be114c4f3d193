/*
 * Reads the EXIF orientation tag from JPEG bytes held in memory and turns it into degrees.
 */
package com.brivolio.apheadset.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ExifHelper {

	/**
	 * Degrees 0, 90, 180 or 270 from the JPEG's EXIF orientation; 0 when it has none.
	 */
	public static int getOrientation(byte[] jpeg) {
		try {
			ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
			// A missing tag defaults to NORMAL. That value and the flipped or transposed values
			// all fall through the switch to 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// An unreadable stream is printed and also yields 0.
			e.printStackTrace();
		}
		return 0;
	}
}
