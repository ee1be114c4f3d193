/*
 * Serial watcher that, at four characters, moves the focus to okButton.
 */
package com.brivolio.apheadset.activity;

class SnTextWatcherFour extends SnTextWatcherOne {

	SnTextWatcherFour(SeriesActivity activity) {
		super(activity.okButton);
	}
}
