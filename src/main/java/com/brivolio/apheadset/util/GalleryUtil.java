/*
 * Opens a content URI in whatever app handles ACTION_VIEW. It first checks that the URI can be
 * opened for reading, so a missing item is logged instead of launched. If no viewer app exists, a
 * short toast is shown.
 */
package com.brivolio.apheadset.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import com.looqsystem.apheadset.R;

import java.io.IOException;

public class GalleryUtil {
	
    public static void viewUri(Uri uri, Context context) {
        if (!isUriValid(uri, context.getContentResolver())) {
            Log.e("ThumbnailUtil", "Uri invalid. uri=" + uri);
            return;
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ex) {
        	ex.printStackTrace();
            Toast.makeText(context, R.string.gallery_not_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }
	
	public static boolean isUriValid(Uri uri, ContentResolver resolver) {
	         if (uri == null) return false;

	         try {
	             // Opening and at once closing a read descriptor is the validity probe; a null
	             // descriptor or an IOException both count as invalid.
	             ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r");
	             if (pfd == null) {
	                 Log.e("ThumbnailUtil", "Fail to open URI. URI=" + uri);
	                 return false;
	             }
	             pfd.close();
	         } catch (IOException ex) {
	             return false;
	         }
	         return true;
	     }

}
