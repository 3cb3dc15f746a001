package com.uzmap.pkg.uzmodules.uzactionButton;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/** Shows each page of the overlay in the pager; it keeps the caller's list, not a copy. */
public class MyAdapter extends PagerAdapter {

	private ArrayList<RelativeLayout> pages;

	public MyAdapter(ArrayList<RelativeLayout> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page itself, so each page is both its key and its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This only takes the page out of the pager; it stays in the list and can be added again.
		container.removeView((View) object);
	}

	/** Pages dropped from the list (the overlay closed) are taken out of the pager. */
	@Override
	public int getItemPosition(Object object) {
		int position = pages.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}
}
