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
	 * fallback is set, with its thumbnail and orientation; null when there is none.
	 */
	public static PictureInfo getLastPicture(ContentResolver resolver, boolean fallback) {
		return getLast(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.ImageColumns.ORIENTATION, fallback);
	}

	/**
	 * The newest video of the same folder, with its thumbnail; null when there is none.
	 */
	public static PictureInfo getLastVideoInfo(ContentResolver resolver, boolean fallback) {
		return getLast(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, fallback);
	}

	public static Bitmap getVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
	}

	private static Bitmap getPictureThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
	}

	/**
	 * Images read their orientation from orientationColumn; videos, which pass null, have none.
	 */
	private static PictureInfo getLast(ContentResolver resolver, Uri uri, String orientationColumn,
			boolean fallback) {
		String folder = fallback ? StorageUtil.getSdCardPath() + "/DCIM/Camera" : StorageUtil.cameraDir;
		String[] projection = orientationColumn == null
				? new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA }
				: new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, orientationColumn };
		Cursor cursor = resolver.query(uri, projection, MediaStore.MediaColumns.DATA + " LIKE ?",
				new String[] { folder + "/%" }, MediaStore.MediaColumns._ID + " DESC");
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			String path = cursor.getString(1);
			return orientationColumn == null
					? new PictureInfo(getVideoThumbnail(path), 0, ContentUris.withAppendedId(uri, cursor.getLong(0)))
					: new PictureInfo(getPictureThumbnail(path), cursor.getInt(2),
							ContentUris.withAppendedId(uri, cursor.getLong(0)));
		} finally {
			cursor.close();
		}
	}
}
