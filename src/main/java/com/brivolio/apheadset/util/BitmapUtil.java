package com.brivolio.apheadset.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapUtil {
	private static final int THUMBNAIL_SIZE = 96;

	/**
	 * The newest image of the camera folder, or of DCIM/Camera under the sd card path when
	 * fallback is set; null when there is none.
	 */
	public static PictureInfo getLastPicture(ContentResolver resolver, boolean fallback) {
		Cursor cursor = queryNewest(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.ImageColumns.ORIENTATION, fallback);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(cursor.getString(1), options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(cursor.getString(1), options);
			if (bitmap != null) {
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
			}
			return new PictureInfo(bitmap, cursor.getInt(2),
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
		} finally {
			cursor.close();
		}
	}

	/**
	 * The newest video of the same folder, with its thumbnail; null when there is none.
	 */
	public static PictureInfo getLastVideoInfo(ContentResolver resolver, boolean fallback) {
		Cursor cursor = queryNewest(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Video.VideoColumns.DURATION, fallback);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new PictureInfo(getVideoThumbnail(cursor.getString(1)), 0,
					ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
		} finally {
			cursor.close();
		}
	}

	public static Bitmap getVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
	}

	private static Cursor queryNewest(ContentResolver resolver, Uri uri, String extraColumn,
			boolean fallback) {
		String folder = fallback ? StorageUtil.getSdCardPath() + "/DCIM/Camera" : StorageUtil.cameraDir;
		return resolver.query(uri,
				new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, extraColumn },
				MediaStore.MediaColumns.DATA + " LIKE ?", new String[] { folder + "/%" },
				MediaStore.MediaColumns._ID + " DESC");
	}
}
