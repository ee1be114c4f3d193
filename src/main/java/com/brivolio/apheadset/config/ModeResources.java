/*
 * Holds lookup tables for the camera mode menus: sixteen resolution icons, plus white-balance
 * values with a label and an icon at each matching index. The three white-balance arrays have nine
 * entries each and line up by position; for example, index 3 is daylight, Daylight and the
 * day-light icon. The values are the white-balance strings defined by
 * android.hardware.Camera.Parameters.
 */
package com.brivolio.apheadset.config;

import com.looqsystem.apheadset.R;

public class ModeResources {

	/**
	 * 分辨率选项图标
	 */
	public static final Integer[] resolutionIcons = new Integer[] {
			R.drawable.camera_mode_resolution_8m_nor,
			R.drawable.camera_mode_resolution_7m_nor,
			R.drawable.camera_mode_resolution_w6_5m_nor,
			R.drawable.camera_mode_resolution_w6m_nor,
			R.drawable.camera_mode_resolution_w5_7m_nor,
			R.drawable.camera_mode_resolution_5m_nor,
			R.drawable.camera_mode_resolution_w4m_nor,
			R.drawable.camera_mode_resolution_w3_6m_nor,
			R.drawable.camera_mode_resolution_3_2m_nor,
			R.drawable.camera_mode_resolution_w2_4m_nor,
			R.drawable.camera_mode_resolution_2m_nor,
			R.drawable.camera_mode_resolution_1_9m_nor,
			R.drawable.camera_mode_resolution_w1_5m_nor,
			R.drawable.camera_mode_resolution_1_3m_nor,
			R.drawable.camera_mode_resolution_w0_4m_nor,
			R.drawable.camera_mode_resolution_0_3m_nor };

	/**
	 * 标准的白平衡
	 */
	public static final String[] whiteBalanceValues = { "auto",
			"cloudy-daylight",
			"cloudy",
			"daylight",
			"fluorescent",
			"incandescent",
			"shade",
			"twilight",
			"warm-fluorescent" };

	/**
	 * Follows whiteBalanceValues position by position. Both cloudy-daylight and cloudy show as
	 * Cloudy, and warm-fluorescent shows as Warm.
	 */
	public static final String[] whiteBalanceLabels = { "Auto", "Cloudy",
			"Cloudy", "Daylight", "Fluorescent", "Incandescent", "Shade",
			"Twilight", "Warm" };

	/**
	 * Positions 1 and 2 share a drawable, matching the two Cloudy labels. Twilight uses the
	 * horizon drawable, and the last entry uses a shooting-mode drawable.
	 */
	public static final Integer[] whiteBalanceIcons = {
			R.drawable.camera_mode_whitebalance_auto_nor,
			R.drawable.camera_mode_whitebalance_cloudy_nor,
			R.drawable.camera_mode_whitebalance_cloudy_nor,
			R.drawable.camera_mode_whitebalance_day_light_nor,
			R.drawable.camera_mode_whitebalance_fluorescen_nor,
			R.drawable.camera_mode_whitebalance_incandescent_nor,
			R.drawable.camera_mode_whitebalance_shade_nor,
			R.drawable.camera_mode_whitebalance_horizon_nor,
			R.drawable.camera_mode_shooting_mode_sunset_nor };
}
