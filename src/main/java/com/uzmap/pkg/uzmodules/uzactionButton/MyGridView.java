/*
 * Builds one page of the overlay and reports taps on it. The constructor takes its first index
 * from Constans.nextItemIndex and advances that count by its own item count. Pages must therefore
 * be built in order after Constans.setActionButton has reset the count. The constructor also
 * decodes every item's image once, into bitmaps. ItemAdapter builds each cell from those bitmaps
 * and titles. A click goes through onItemTapped, with an optional scale animation first, to
 * report, which sends the index and title to the module context. onSizeChanged gives an optional
 * listener the grid's first nonzero height.
 */
package com.uzmap.pkg.uzmodules.uzactionButton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the overlay: its items in col columns, each its image (size px square) over its
 * title. A tap reports the item, with its index over all pages, to the open call's callback.
 */
public class MyGridView extends GridView {

	public interface OnMesuredListener {
		void onMesuredReady(int height);
	}

	/**
	 * Used both as the animation's length and as the delay before the tap is reported, so the
	 * report comes as the animation ends.
	 */
	private static final long ITEM_ANIM_DURATION = 200L;

	private JSONArray items;
	private UZModuleContext moduleContext;
	private Bitmap[] bitmaps;
	private int size;
	// Index over all pages of this page's first item: the items of the pages made before it
	// in the same open.
	private int firstIndex;
	private boolean itemAnim;
	private OnMesuredListener onMesuredListener;
	private boolean mesuredReported;

	public MyGridView(Context context, JSONArray items, UZWidgetInfo widgetInfo,
			UZModuleContext moduleContext, int col, int row, int size) {
		super(context);
		this.items = items;
		this.moduleContext = moduleContext;
		this.size = size;
		// With pages of 8, 8 and 3 items built in that order, their first indices are 0, 8 and 16,
		// and nextItemIndex ends at 19.
		firstIndex = Constans.nextItemIndex;
		Constans.nextItemIndex += items.length();
		bitmaps = new Bitmap[items.length()];
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			// A missing item, or one with no img, leaves its bitmap null, and its cell shows no
			// image.
			String img = item == null ? "" : item.optString("img");
			if (img.length() > 0) {
				// The path is resolved against the widget before reading. Every image is read
				// here, on the thread that builds the grid.
				bitmaps[i] = getBitmap(UZUtility.makeRealPath(img, widgetInfo));
			}
		}
		setNumColumns(col);
		setGravity(Gravity.CENTER);
		setAdapter(new ItemAdapter());
	}

	public void setItemAnim(boolean itemAnim) {
		this.itemAnim = itemAnim;
	}

	public void setOnMesuredListener(OnMesuredListener listener) {
		this.onMesuredListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The flag makes this fire once even if the grid is resized later. A zero height is
		// skipped, so a layout before measuring does not count.
		if (onMesuredListener != null && !mesuredReported && h > 0) {
			mesuredReported = true;
			onMesuredListener.onMesuredReady(h);
		}
	}

	/** With itemAnim the item grows first and is reported when its animation is over. */
	private void onItemTapped(View itemView, final int position) {
		if (!itemAnim) {
			report(position);
			return;
		}
		// Grows the item to 130% around its own center.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(ITEM_ANIM_DURATION);
		itemView.startAnimation(anim);
		postDelayed(new Runnable() {

			@Override
			public void run() {
				// position is final, so the delayed run reports the item that was tapped even if
				// other taps follow.
				report(position);
			}
		}, ITEM_ANIM_DURATION);
	}

	private void report(int position) {
		JSONObject item = items.optJSONObject(position);
		JSONObject ret = new JSONObject();
		try {
			// The index counts over all pages: on a page whose firstIndex is 8, tapping the third
			// item (position 2) reports 10.
			ret.put("index", firstIndex + position);
			ret.put("title", item == null ? "" : item.optString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, false);
	}

	/** Null when the image cannot be read or decoded. */
	private Bitmap getBitmap(String realPath) {
		// An IOException while opening or closing is logged and the method returns null. close
		// runs even when decoding throws.
		try {
			InputStream is = UZUtility.guessInputStream(realPath);
			try {
				// decodeStream itself returns null for data it cannot decode.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public Object getItem(int position) {
			return items.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new cell is built on every call instead of reusing convertView.
			Context context = parent.getContext();
			LinearLayout itemView = new LinearLayout(context);
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(bitmaps[position]);
			// The image is size by size pixels, whatever the bitmap's own dimensions.
			itemView.addView(imageView, new LinearLayout.LayoutParams(size, size));
			TextView titleView = new TextView(context);
			titleView.setGravity(Gravity.CENTER);
			JSONObject item = items.optJSONObject(position);
			titleView.setText(item == null ? "" : item.optString("title"));
			itemView.addView(titleView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The listener sits on the whole cell, so a tap on either the image or the title
			// counts.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemTapped(v, position);
				}
			});
			return itemView;
		}
	}
}
