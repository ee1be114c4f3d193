package com.brivolio.apheadset.util;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The newest picture or video of the camera folder: its thumbnail, orientation and content Uri.
 */
public class PictureInfo {
	private final Bitmap bitmap;
	private final int orientation;
	private final Uri uri;

	public PictureInfo(Bitmap bitmap, int orientation, Uri uri) {
		this.bitmap = bitmap;
		this.orientation = orientation;
		this.uri = uri;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getOrientation() {
		return orientation;
	}

	public Uri getUri() {
		return uri;
	}
}
