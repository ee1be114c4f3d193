/*
 * Adapter that shows HashMap entries as rows with an icon and a radio button. Each entry holds an
 * Integer "image" resource id and a Boolean "status". Rows are recycled through an ItemViewHolder
 * kept as the view tag.
 */
package com.brivolio.apheadset.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.looqsystem.apheadset.R;

import java.util.HashMap;
import java.util.List;

public class PopupListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public PopupListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * getItem and getItemId give null and 0 for every position, so entries are reachable only
	 * through the caller's list.
	 */
	public Object getItem(final int paramInt) {
		return null;
	}

	public long getItemId(final int paramInt) {
		return 0L;
	}

	public View getView(final int paramInt, View paramView,
			final ViewGroup paramViewGroup) {
		ItemViewHolder holder;
		if (paramView == null) {
			holder = new ItemViewHolder(this);
			paramView = LayoutInflater.from(context).inflate(
					R.layout.listitem, null);
			holder.icon = (ImageView) paramView.findViewById(R.id.iv_img);
			holder.radio = (RadioButton) paramView
					.findViewById(R.id.radio_button);
			paramView.setTag(holder);
			// A missing key or wrong value type throws here; both branches rebind icon and radio
			// so a recycled row never shows its old state.
			holder.icon.setBackgroundResource(((Integer) ((HashMap) items
					.get(paramInt)).get("image")).intValue());
			holder.radio.setChecked(((Boolean) ((HashMap) items.get(paramInt))
					.get("status")).booleanValue());
		} else {
			holder = (ItemViewHolder) paramView.getTag();
			holder.icon.setBackgroundResource(((Integer) ((HashMap) items
					.get(paramInt)).get("image")).intValue());
			holder.radio.setChecked(((Boolean) ((HashMap) items.get(paramInt))
					.get("status")).booleanValue());
		}
		return paramView;
	}
}
