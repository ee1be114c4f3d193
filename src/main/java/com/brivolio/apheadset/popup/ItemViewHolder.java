/*
 * Caches one list row's icon and radio views so recycled rows skip findViewById.
 */
package com.brivolio.apheadset.popup;

import android.widget.ImageView;
import android.widget.RadioButton;

public class ItemViewHolder {
	final PopupListAdapter owner;
	public ImageView icon;
	public RadioButton radio;
	public ItemViewHolder(PopupListAdapter owner) {
		this.owner = owner;
	}
}
