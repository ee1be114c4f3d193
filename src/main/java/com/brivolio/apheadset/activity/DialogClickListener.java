/*
 * Dialog button listener that ignores every click; the stored SeriesActivity is never read here.
 */
package com.brivolio.apheadset.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final SeriesActivity activity;

	DialogClickListener(SeriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/*
		 * do nothing
		 */
	}

}
