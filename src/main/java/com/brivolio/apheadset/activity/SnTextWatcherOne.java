package com.brivolio.apheadset.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hands the focus on from the first serial field once it holds four characters; the other
 * watchers do the same for the fields after it.
 */
class SnTextWatcherOne implements TextWatcher {
	final View next;

	SnTextWatcherOne(SeriesActivity activity) {
		this(activity.snField2);
	}

	SnTextWatcherOne(View next) {
		this.next = next;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() == 4) {
			next.requestFocus();
		}
	}
}
