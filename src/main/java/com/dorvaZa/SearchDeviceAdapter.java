/*
 * Lists devices found by a search, one new row per call, with the series and remote IP and an add
 * button per device. Clicking add opens the Settings activity with request code 124 and the row
 * position, passed as position plus "#". A device already added shows a disabled button.
 * onActivityResult only redraws the list, which picks up any isAdd changes made to the shared
 * list.
 */
package com.dorvaZa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter implements
		PreferenceManager.OnActivityResultListener {

	private List<BeanSearch> list;
	private Context context;
	private ImageButton btnAdd;
	private ImageView title_img;
	private TextView tvinfo,tvinfoip;
	private LayoutInflater inflater;

	public SearchDeviceAdapter(List<BeanSearch> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position, so callers cannot get items or ids from this
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated on every call; the view fields below
		// keep only the last row built.
		View view = inflater.inflate(R.layout.ac_search_item, null);

		BeanSearch node = list.get(position);

		btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
		title_img = (ImageView) view.findViewById(R.id.title_img);

		tvinfo = (TextView) view.findViewById(R.id.tvinfo);
		tvinfoip = (TextView) view.findViewById(R.id.tvinfoip);
		tvinfo.setText(node.getDeviceSeries());
		tvinfoip.setText(node.getDeviceRemoteIP());
		// Each button gets its own listener holding that row's position.
		btnAdd.setOnClickListener(new OnClick(position));

		// An added device gets the normal background and a disabled button, so it cannot be added
		// twice from this list.
		if (node.isAdd()) {
			btnAdd.setBackgroundResource(R.drawable.searchadd_normal);
			btnAdd.setEnabled(false);
		} else {
			btnAdd.setBackgroundResource(R.drawable.searchadd_selected);
			btnAdd.setEnabled(true);
		}

		return view;
	}

	private class OnClick implements View.OnClickListener {

		int position;

		public OnClick(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Position 3, for example, is sent as the string "3#".
			String p = String.valueOf(position);
			p = p + "#";
			Intent intent = new Intent(context, Settings.class);
			intent.putExtra("position", p);
			((Activity) context).startActivityForResult(intent, 124);

		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Redraws every row from the current list; returning false tells the caller the result was
		// not consumed.
		this.notifyDataSetChanged();

		return false;
	}
}
