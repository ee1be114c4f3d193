package com.brivolio.apheadset.util;

/**
 * Which way a camera faces and how its sensor is turned.
 */
public class CameraInfo {
	public int facing;
	public int orientation;
}
