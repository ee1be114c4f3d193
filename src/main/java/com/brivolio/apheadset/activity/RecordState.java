/*
 * Recording state with two values, STARTED and STOPPED, in that order.
 */
package com.brivolio.apheadset.activity;

enum RecordState
{
	STARTED, STOPPED
}
