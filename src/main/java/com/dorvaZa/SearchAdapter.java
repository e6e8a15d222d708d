/*
 * Fills search-result list rows from an array of recorded-file results. getView reuses recycled
 * rows through a ViewCache kept in each row's tag, then sets the icon, time range, channel label
 * and size from the item at that position. Alarm-type recordings get an alarm icon, and selected
 * items are drawn in grey text instead of white.
 */
package com.dorvaZa;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SearchSource.FileInfoSearchRet;

public class SearchAdapter extends BaseAdapter {
	private FileInfoSearchRet[] recordVideoArray;
	private final int ALARMVOD = 2;
	private final int MOTIONVOD = 6;
	private final int IOALARMVOD = 7;
	private LayoutInflater inflater;

	public SearchAdapter(Activity context, FileInfoSearchRet[] recordVideoArray) {

		// Copies the array, so later slot changes in the caller's array do not change the row
		// count; the result objects themselves are shared, and a null array throws here.
		this.recordVideoArray = recordVideoArray.clone();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return recordVideoArray.length;
	}

	@Override
	public Object getItem(int position) {
		return recordVideoArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		View mView = convertView;
		// A fresh row gets a new ViewCache stored as its tag; a recycled row reuses its cache and
		// skips the view lookups.
		if (mView == null) {
			mView = inflater.inflate(R.layout.search_item, null);
			viewCache = new ViewCache(mView);
			mView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) mView.getTag();
		}

		ImageView img = viewCache.getImg();
		TextView range = viewCache.getRange();
		TextView count = viewCache.getCount();
		TextView size = viewCache.getSize();

		FileInfoSearchRet recordVideo = (FileInfoSearchRet) getItem(position);
		img.setImageResource(R.drawable.channel);
		// Record types 2, 6 and 7 switch the default channel icon to the alarm icon.
		if (recordVideo.getRecType() == ALARMVOD
				|| recordVideo.getRecType() == MOTIONVOD
				|| recordVideo.getRecType() == IOALARMVOD) {
			img.setImageResource(R.drawable.alarm_normal);
		}

		range.setText(recordVideo.getTime());
		// The channel is zero-based and padded to two digits: channel 0 shows "CH01", and channel
		// 9 shows "CH10".
		if (recordVideo.getChannel() + 1 < 10) {
			count.setText("CH0" + (recordVideo.getChannel() + 1));
		} else {
			count.setText("CH" + (recordVideo.getChannel() + 1));
		}
		size.setText(recordVideo.getFileMSize());

		// 选中改变字体颜色
		if (recordVideo.getSelected() == 1) {
			range.setTextColor(Color.rgb(89, 80, 80));
			count.setTextColor(Color.rgb(89, 80, 80));
			size.setTextColor(Color.rgb(89, 80, 80));
		} else {
			range.setTextColor(Color.WHITE);
			count.setTextColor(Color.WHITE);
			size.setTextColor(Color.WHITE);
		}
		return mView;
	}

	class ViewCache {
		private View baseView;
		private TextView range;
		private TextView count;
		private TextView size;
		private ImageView img;

		ViewCache(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Each getter looks up its view on first use and keeps it for later calls on the same row.
		 */
		public ImageView getImg() {
			if (img == null) {
				img = (ImageView) baseView.findViewById(R.id.imgClock);
			}
			return img;
		}

		public TextView getRange() {
			if (range == null) {
				range = (TextView) baseView.findViewById(R.id.tvRange);
			}
			return range;
		}

		public TextView getCount() {
			if (count == null) {
				count = (TextView) baseView.findViewById(R.id.tvCount);
			}
			return count;
		}

		public TextView getSize() {
			if (size == null) {
				size = (TextView) baseView.findViewById(R.id.tvSize);
			}
			return size;
		}
	}
}
