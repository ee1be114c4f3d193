/*
 * Collects server endpoint addresses as static strings built by appending paths to BASE_URL. Each
 * derived value is computed once when the class initializes, so a later change to BASE_URL does
 * not alter them.
 */
package com.brivolio.apheadset.config;

public class ServerUrls {
	//API servers
	public static String BASE_URL = "http://www.vendor.example/";
	/**
	 * SeriesActivity appends a question mark and the sn, udid and pid parameters to this value.
	 */
	public static String VALIDATE_SN_URL = BASE_URL
			+ "At7pmAPI/interface/ValidateSNForClicker";
	public static String GET_BRANDS_URL = BASE_URL
			+ "vendorAT/interface/GetBrands";
	public static String GET_MODEL_URL = BASE_URL
			+ "vendorAT/interface/GetModel";
	/**
	 * Ends with the remoteid= query key, so the id is appended directly to this string.
	 */
	public static String GET_TEST_CONDITION_URL = BASE_URL
			+ "vendorAT/interface/GetTestConditionFile?remoteid=";
	public static String GET_FILE_BY_REMOTE_ID_URL = BASE_URL
				+ "vendorAT/interface/GetFileByRemoteID";
	public static String GET_STATION_URL = BASE_URL
			+ "vendorAT/interface/GetStation";
	public static String LOGO_URL = BASE_URL
			+ "vendorAT/logo/10051.png";
	
	//Google Map API Server
	public static String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/xml";
	public static final String GET_CONDITION_CODE_URL = BASE_URL
			+ "vendorAT/interface/GetConditionCodeFile";
	
}
