/*
 * Reads the default display's width and height in pixels, through the window service, into a small
 * holder object.
 */
package com.uzmap.pkg.uzmodules.uzactionButton;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Utils {

	/** The screen's size in pixels. */
	public static class ScreenDimession {
		public int screenWidth;
		public int screenHeight;
	}

	/**
	 * Returns a new holder on each call, filled from the metrics at that moment.
	 */
	public static ScreenDimession getScreenDimession(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		ScreenDimession dimession = new ScreenDimession();
		dimession.screenWidth = dm.widthPixels;
		dimession.screenHeight = dm.heightPixels;
		return dimession;
	}
}
