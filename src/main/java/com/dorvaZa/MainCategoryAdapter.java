/*
 * Builds the main menu from two parallel resource arrays. Row N shows name N and the icon whose
 * resource id is entry N of the icon array, so the rows keep the arrays' order.
 */
package com.dorvaZa;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The main menu's rows, in the order MainMenuActivity's switch expects.
 */
public class MainCategoryAdapter extends BaseAdapter {
	private String[] names;
	private TypedArray icons;
	private LayoutInflater inflater;

	public MainCategoryAdapter(Context context) {
		names = context.getResources().getStringArray(R.array.main_category);
		// getCount uses only the names array, so the icon array needs at least as many entries.
		// getResourceId gives 0 for an entry that is not a resource.
		icons = context.getResources().obtainTypedArray(R.array.main_category_icon);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.main_category_item, null);
		((ImageView) view.findViewById(R.id.imgCategory)).setImageResource(icons.getResourceId(position, 0));
		((TextView) view.findViewById(R.id.tvCategory)).setText(names[position]);
		return view;
	}
}
