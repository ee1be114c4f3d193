/*
 * Answers two device questions: whether the screen size class is large or bigger, and a coarse
 * region code taken from the SIM card's country. SIM state and identifiers are printed to standard
 * output along the way.
 */
package com.brivolio.apheadset.util;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {
	public static boolean isLargeScreen(Context ctx) {
		// Masking keeps only the size bits of screenLayout; the size constants rise from small to
		// xlarge, so >= LARGE accepts both large and xlarge.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

/**
 * 
 * @param context
 * @return  0 没sim卡 或者取不到地区
 *          1 其它国家
 *          2 cn or hk
 */
public static int getSimRegionCode(Context context){
	TelephonyManager mTelephonyManager=
	        (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	System.out.println("simState = " + mTelephonyManager.getSimState());
	if(mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
			||mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN){
		return 0;
	}
	 String countryCode = mTelephonyManager.getSimCountryIso();

	 int result = 0 ;
	 // Example: a SIM reporting "HK" gives 2 because the match ignores case, "us" gives 1, and an
	 // empty country code stays at 0.
	 if(countryCode.equalsIgnoreCase("cn") || countryCode.equalsIgnoreCase("hk")){
		result = 2;
	 }else if(!TextUtils.isEmpty(countryCode)){
		 result = 1;
	 }
	 
     System.out.println("countryCode = " + mTelephonyManager.getSimCountryIso());
     System.out.println("network = " + mTelephonyManager.getSubscriberId());
	return result;
}
}
