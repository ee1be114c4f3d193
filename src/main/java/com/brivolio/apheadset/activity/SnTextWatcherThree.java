/*
 * Serial watcher that, at four characters, focuses et_sn4, found once at construction.
 */
package com.brivolio.apheadset.activity;

import com.looqsystem.apheadset.R;

class SnTextWatcherThree extends SnTextWatcherOne {

	SnTextWatcherThree(SeriesActivity activity) {
		super(activity.findViewById(R.id.et_sn4));
	}
}
