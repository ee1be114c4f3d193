/*
 * Capture state with two values, STOPED and STARTED, in that order.
 */
package com.brivolio.apheadset.activity;

enum CaptureState
{
	STOPED, STARTED
}
