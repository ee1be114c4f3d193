/*
 * Reads and writes app settings in the private shared-preferences file "AP", with one key per
 * setting. Each setter commits synchronously, and most getters return a fixed default when the key
 * has never been written. Several keys here are only read or only written by this class.
 */
package com.brivolio.apheadset.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

public class AppSettings {

	
	public static void setFlash(Context context, String flash_mode) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		// commit() writes on the calling thread and returns whether the write succeeded; that
		// result is ignored here.
		pref.edit().putString("flash", flash_mode).commit();
		
	}

	public static String getFlash(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		// The default is the camera's flash-off mode string, the same kind of value
		// Camera.Parameters.setFlashMode takes.
		return pref.getString("flash", Camera.Parameters.FLASH_MODE_OFF);
		
	}


	public static void setVideoFlash(Context context, String flash_mode) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		pref.edit().putString("videoflash", flash_mode).commit();
		
	}

	public static String getVideoFlash(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		return pref.getString("videoflash", Camera.Parameters.FLASH_MODE_OFF);
		
	}

	public static int getVideoExposure(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		return pref.getInt("videoexposure", 0);
		
	}
	
	public static void setStorePath(Context context, String path) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		pref.edit().putString("storepath", path).commit();
	}

	public static String getVideoWhiteBalance(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		return pref.getString("videowhitebalance", "Auto");
		
	}

	public static int getVideoQuality(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);

		// The key is spelled "videoqulity"; a writer must use the same spelling, or this getter
		// keeps returning the default 1.
		return pref.getInt("videoqulity", 1);

		
	}
	
	
	
	public static void setFilterIndex(Context context, int filterindex) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		pref.edit().putInt("filterindex", filterindex).commit();

	}

	public static int getFilterIndex(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		return pref.getInt("filterindex", 0);

	}
	
	public static void setCopyright(Context context, boolean b) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		pref.edit().putBoolean("copyright", b).commit();
	}

	public static boolean isCopyright(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		return pref.getBoolean("copyright", false);

	}
	
	/**
	 * Stores the int as a string passed through StringCodec.encode. If encoding throws, the stack
	 * trace is printed and the initial value of sNum is stored instead.
	 */
	public static void setAppleValue(Context context, int AppleValue) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		String sNum = "";
		try {
			sNum = StringCodec.encode(String.valueOf(AppleValue));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		pref.edit().putString("apple", sNum).commit();
	}
	
	/**
	 * Reverses setAppleValue by reading the stored string, decoding it with StringCodec.decode and
	 * parsing it as an int. A decode failure is swallowed, and -1 is returned whenever the decoded
	 * text does not parse as an int.
	 */
	public static int getAppleValue(Context context){
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		String snum = pref.getString("apple", "");
		String snumiphone = "";
		try {
			snumiphone = StringCodec.decode(snum);
		} catch (Exception e) {
		}
		int anum = -1;
		try{
			anum = Integer.valueOf(snumiphone);
		}catch ( NumberFormatException e){
		}
		return anum;
		
	}

	public static String getLimit(Context context) {
		SharedPreferences pref = context.getSharedPreferences("AP", Context.MODE_PRIVATE);
		// Unlike the other getters this one defaults to null, so callers must handle a missing
		// limit.
		return pref.getString("limit", null);
		
	}
	
}
