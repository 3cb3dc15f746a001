package com.uzmap.pkg.uzmodules.uzactionButton;

import android.support.v4.view.ViewPager;

/**
 * What an open of UzActionButton shares with its grids: the window's size and density, the
 * pager, the module, and the running item count that gives each grid its first index.
 */
public class Constans {

	/**
	 * These are static: the latest open overwrites them, and every grid reads the same values.
	 */
	public static int windowWidth;
	public static int windowHeight;
	public static float density;
	public static ViewPager viewPager;

	/** Index over all pages of the next grid's first item; grids are made page by page in order. */
	public static int nextItemIndex;

	private static UzActionButton actionButton;

	/** Called at the start of each open, before its grids are made, so the count starts again. */
	public static void setActionButton(UzActionButton button) {
		actionButton = button;
		nextItemIndex = 0;
	}

	public static UzActionButton getActionButton() {
		return actionButton;
	}
}
