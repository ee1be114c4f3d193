/*
 * Serial watcher that, at four characters, moves the focus to snField3.
 */
package com.brivolio.apheadset.activity;

class SnTextWatcherTwo extends SnTextWatcherOne {

	SnTextWatcherTwo(SeriesActivity activity) {
		super(activity.snField3);
	}
}
