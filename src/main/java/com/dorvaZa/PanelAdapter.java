/*
 * Hands the ViewPager page views that were built beforehand. Instantiating a page adds that same
 * view to the container and returns it as the page's key, so isViewFromObject is an identity
 * check. Destroying a page only detaches the view; the list still holds it.
 */
package com.dorvaZa;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the live view's control panel: one view each.
 */
public class PanelAdapter extends PagerAdapter {
	private List<View> pannelList;

	public PanelAdapter(List<View> pannelList) {
		this.pannelList = pannelList;
	}

	@Override
	public int getCount() {
		return pannelList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pannelList.get(position));
		return pannelList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
