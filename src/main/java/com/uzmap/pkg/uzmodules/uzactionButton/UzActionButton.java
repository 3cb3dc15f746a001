/*
 * Shows a full-window overlay of paged item grids for the web page and removes it again.
 * jsmethod_open reads the options and splits the items array into pages of row times column
 * entries. It wraps each page's grid in a tappable layout, adds one indicator dot per page,
 * attaches the pages to a ViewPager through MyAdapter and inserts the inflated view into the
 * window. The fields view, pages, llPointGroup and previousEnabledPosition are shared by open, the
 * page change listener and the close path, so close, hide and show act only after an open has set
 * view. Screen size and the pager are also published on Constans.
 */
package com.uzmap.pkg.uzmodules.uzactionButton;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UzActionButton extends UZModule {

	/**
	 * Root of the inflated overlay. It is null before the first open and after the slide-out path
	 * or onClean removes it.
	 */
	private View view;
	/**
	 * One RelativeLayout per page. The same list object is handed to MyAdapter, so it is cleared
	 * and refilled rather than replaced.
	 */
	private ArrayList<RelativeLayout> pages = new ArrayList<RelativeLayout>();
	private ViewPager viewPager;
	private LinearLayout llPointGroup;
	/**
	 * Grid size. open overwrites row and col only when a matrix is given, so otherwise they keep
	 * the values of the previous open, starting at 2 by 3.
	 */
	private int row = 2;
	private int col = 3;
	/**
	 * Items per page, recomputed in open after row and col are read.
	 */
	private int numPerPage = row * col;
	boolean isFirstEntered = true;
	/**
	 * Index of the dot now enabled, so the page listener can disable it before enabling the new
	 * one.
	 */
	private int previousEnabledPosition = 0;
	private int windowWidth, windowHeight;
	/**
	 * Holds the grid built last; earlier grids are reachable only through their page layouts.
	 */
	private MyGridView myGridView;
	/**
	 * Set only when the shake option is present; it decides whether close slides out or removes at
	 * once.
	 */
	private boolean isShake;
	private MyAdapter myAdapter;

	public UzActionButton(UZWebView webView) {
		super(webView);
	}

	@UzJavascriptMethod
	public void jsmethod_open(final UZModuleContext moduleContext) {
		Constans.setActionButton(this);
		String bgString = moduleContext.optString("bg");
		// Drops pages, the enabled dot and the overlay from a previous open so reopening does not
		// stack a second view.
		pages.clear();
		previousEnabledPosition = 0;
		if (view != null) {
			removeViewFromCurWindow(view);
			view = null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		// Real pixel size of the default display, also published on Constans for other classes.
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		Constans.windowWidth = windowWidth;
		Constans.windowHeight = windowHeight;
		Constans.density = dm.density;
		final Bitmap bgBitmap = getBitmap(bgString);
		// The same bg option is read as a CSS color; it is used only when no bitmap could be
		// loaded from it.
		int bgColor = UZUtility.parseCssColor(moduleContext.optString("bg",
				"rgba(0,0,0,0)"));
		// Item size is read as an int, defaulting to 80, and turned into pixels through its string
		// form.
		int size = UZUtility.parseCssPixel(""
				+ moduleContext.optInt("size", 80));
		// Defaults to half the screen height, but it is applied as a top margin only when the
		// caller sets topHeight.
		int topHeight = moduleContext
				.optInt("topHeight", Utils.getScreenDimession(getContext()).screenHeight / 2);
		JSONObject matrix = moduleContext.optJSONObject("matrix");
		int matrixPercent;
		if (matrix != null) {
			row = matrix.optInt("row", 3);
			col = matrix.optInt("column", 3);
			// The parsed value is treated as a percentage of screen height, and anything outside 0
			// to 100 falls back to 40. For example, a matrixPercent of 25 on a 1920 px screen
			// gives 1920 * 25 / 100 = 480 px under each grid.
			matrixPercent = UZUtility.parseCssPixel(""
					+ matrix.optInt("bottomMargin", 40));

			if ((matrixPercent < 0) || (matrixPercent > 100)) {
				matrixPercent = 40;
			}
		} else {
			matrixPercent = 40;
		}

		// row and column must be nonzero, because numPerPage is the divisor of the page split
		// below.
		numPerPage = row * col;
		JSONArray items = moduleContext.optJSONArray("items");

		String activeColor = null;
		String inactiveColor = null;
		// Without pageControl, both dot colors stay null and are passed to parseCssColor as they
		// are.
		JSONObject pageControl = moduleContext.optJSONObject("pageControl");
		if (pageControl != null) {
			activeColor = pageControl.optString("activeColor", "#ff0000");
			inactiveColor = pageControl
					.optString("inactiveColor", "#696969");
		}
		// 将json数组拆分json数组存储到list中
		JSONArray jsonArray = null;
		// Without an items array no page is made, as with an empty one.
		int len = items == null ? 0 : items.length();
		// Closes a page each time i reaches a multiple of numPerPage. For example, 14 items at 6
		// per page close pages at i = 6 and i = 12, and the remaining 2 go to the page built after
		// the loop.
		for (int i = 1; i <= len; i++) {
			if (i == 1) {
				// jsonArray starts at the first item and is renewed after each full page, so it is
				// never null when the remainder page below uses it.
				jsonArray = new JSONArray();
			}
			jsonArray.put(items.optJSONObject(i - 1));
			if (i % numPerPage == 0) {
				RelativeLayout rlItem = new RelativeLayout(getContext());
				// Tapping the page layout closes the whole overlay.
				rlItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						jsmethod_close(moduleContext);
					}
				});
				// Full pages wrap the grid and center it. The remainder page below instead
				// stretches it to full width with no centering rule.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (!moduleContext.isNull("topHeight")) {
					layoutParams.topMargin = topHeight;
				}
				if (matrix != null) {
					// With bottomMargin set, the grid is pinned to the bottom and raised by the
					// percentage of screen height computed above.
					if (! matrix.isNull("bottomMargin")) {
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layoutParams.bottomMargin = Utils.getScreenDimession(getContext()).screenHeight * matrixPercent / 100;
					}
				}
				myGridView = new MyGridView(mContext,jsonArray,getWidgetInfo(),moduleContext,col,row, size);
				myGridView.setLayoutParams(layoutParams);
				// blowUp is applied only when given; otherwise setItemAnim is not called.
				if (!moduleContext.isNull("blowUp")) {
					boolean itemAnim = moduleContext.optBoolean("blowUp");
					myGridView.setItemAnim(itemAnim);
				}
				rlItem.addView(myGridView);
				pages.add(rlItem);
				jsonArray = new JSONArray();
			}
		}
		// Builds the last, partly filled page. With no items, or with a count that is a multiple
		// of numPerPage, len % numPerPage is 0 and no extra page is made.
		if ((len % numPerPage) != 0) {
			RelativeLayout rlItem = new RelativeLayout(getContext());
			rlItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jsmethod_close(moduleContext);
				}
			});
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (!moduleContext.isNull("topHeight")) {
				layoutParams.topMargin = topHeight;
			}
			if (matrix != null && !matrix.isNull("bottomMargin")) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.bottomMargin = Utils.getScreenDimession(getContext()).screenHeight * matrixPercent / 100;
			}
			myGridView = new MyGridView(mContext,jsonArray,getWidgetInfo(),moduleContext,col, row, size);
			myGridView.setLayoutParams(layoutParams);
			if (!moduleContext.isNull("blowUp")) {
				boolean itemAnim = moduleContext.optBoolean("blowUp");
				myGridView.setItemAnim(itemAnim);
			}
			myGridView.setOnMesuredListener(new MyGridView.OnMesuredListener() {

				@Override
				public void onMesuredReady(int height) {

				}
			});
			rlItem.addView(myGridView);
			pages.add(rlItem);
		}
		int resLayoutID = UZResourcesIDFinder.getResLayoutID("mo_actionbutton_main");
		// The layout must hold views with the ids main_layout, ll_point_group and viewpager, which
		// are looked up by name at run time.
		view = View.inflate(mContext, resLayoutID, null);
		int mainLayoutId = UZResourcesIDFinder.getResIdID("main_layout");
		View rlMainLayout = view.findViewById(mainLayoutId);
		// A loaded bitmap takes precedence over the parsed background color.
		if (bgBitmap != null) {
			rlMainLayout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
		} else {
			rlMainLayout.setBackgroundColor(bgColor);
		}
		int pointGroupId = UZResourcesIDFinder.getResIdID("ll_point_group");
		ShapeDrawable pointsShapeEnable = new ShapeDrawable();
		ShapeDrawable pointsShapeDisenable = new ShapeDrawable();
		// Each dot view is sized to 8 dp with an 8 dp left gap, and its oval fills it: the view
		// resets the 5 by 5 bounds and shape size set here when it draws its background.
		pointsShapeEnable.setBounds(0, 0, 5, 5); // 设置指示点的大小
		pointsShapeDisenable.setBounds(0, 0, 5, 5);

		Shape shape1 = new OvalShape();
		shape1.resize(5, 5);
		Shape shape2 = new OvalShape();
		shape2.resize(5, 5);
		pointsShapeEnable.getPaint().setColor(UZUtility.parseCssColor(activeColor)); // 设置指示点的颜色
		pointsShapeDisenable.getPaint().setColor(UZUtility.parseCssColor(inactiveColor));
		pointsShapeEnable.setShape(shape1); // 设置指示点形状
		pointsShapeDisenable.setShape(shape2);

		llPointGroup = view.findViewById(pointGroupId);
		RelativeLayout.LayoutParams pointGroupParams = (RelativeLayout.LayoutParams) llPointGroup.getLayoutParams();
		if (matrix != null && !matrix.isNull("bottomMargin")) {
			// The dot row sits 30 px lower than the grid's bottom edge when the grid is pinned by
			// bottomMargin; otherwise the layout's own margin stays.
			pointGroupParams.bottomMargin = Utils.getScreenDimession(getContext()).screenHeight * matrixPercent / 100 - 30;
			llPointGroup.requestLayout();
		}
		// One dot per page, and only the first starts enabled. All dots share the same two
		// ShapeDrawables through their StateListDrawables.
		for (int i = 0; i < pages.size(); i++) {
			View point = new View(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					UZUtility.dipToPix(8), UZUtility.dipToPix(8));
			params.leftMargin = UZUtility.dipToPix(8);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			point.setBackgroundDrawable(addStateDrawable(pointsShapeEnable,
					pointsShapeDisenable));
			point.setLayoutParams(params);
			llPointGroup.addView(point);
		}

		int viewPagerId = UZResourcesIDFinder.getResIdID("viewpager");
		viewPager = view.findViewById(viewPagerId);
		Constans.viewPager = viewPager;
		// The adapter holds the same list object, so later changes to pages need
		// notifyDataSetChanged.
		myAdapter = new MyAdapter(pages);
		viewPager.setAdapter(myAdapter);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The entry slide runs unless shake is given as false. isShake changes only when the
		// option is present.
		if (!moduleContext.isNull("shake")) {
			isShake = moduleContext.optBoolean("shake", true);
			if (isShake) {
				bindAnimation(true);
			}
		} else {
			bindAnimation(true);
		}
		String fixedOn = moduleContext.optString("fixedOn");
		// The overlay is inserted at full window size, and fixedOn is passed through to the host's
		// insert call.
		insertViewToCurWindow(view, params,fixedOn);

		// The listener is set after the adapter so that swipes update the dots.
		setOnPageChange();
	}
	
	/**
	 * Returns true for null, empty or whitespace-only text, checking each char with
	 * Character.isWhitespace; it returns false at the first char that is not whitespace.
	 */
	public boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Plays a 300 ms slide and fade on the overlay with an overshoot interpolator of tension 2.
	 * With in true, the overlay rises from 100 px below while fading in; with in false, it does
	 * the reverse.
	 */
	private void bindAnimation(boolean in) {
		AnimationSet anim = new AnimationSet(false);
		TranslateAnimation itemAnim = new TranslateAnimation(0, 0, in ? 100 : 0, in ? 0 : 100);
        anim.addAnimation(itemAnim);
        AlphaAnimation alphaAnim = new AlphaAnimation(in ? 0.0f : 1.0f, in ? 1.0f : 0.0f);
        anim.addAnimation(alphaAnim);
        Interpolator ir = new OvershootInterpolator(2);
        anim.setDuration(300L);
        anim.setInterpolator(ir);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The clear is posted instead of run inside the end callback, which drops the
                // fill-after transform on the next loop pass.
                view.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 0);
            }
        });
        view.startAnimation(anim);
	}
	
	/**
	 * Slides the overlay 100 px down while fading it out over 300 ms with an accelerating curve,
	 * then tears it down when the animation ends.
	 */
	private void bindOutAnimation() {
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(new TranslateAnimation(0, 0, 0, 100));
        anim.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        Interpolator ir = new AccelerateInterpolator();
        anim.setDuration(300L);
        anim.setInterpolator(ir);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                view.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The view is moved a window height down and removed, and pages are
                        // emptied with the adapter notified so the pager holds no stale pages.
                        // view is nulled last, so close, hide and show then do nothing.
                        view.clearAnimation();
                        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        clp.setMargins(0, windowHeight, 0, 0);
                        view.setLayoutParams(clp);
                        removeViewFromCurWindow(view);
                        pages.clear();
                        myAdapter.notifyDataSetChanged();
                        view = null;
                    }
                }, 0);
            }
        });
        view.startAnimation(anim);
	}
	
	private void setOnPageChange() {


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The modulo keeps the index within the dot count, since llPointGroup holds one
				// dot per page.
				position = position % pages.size();
				llPointGroup.getChildAt(previousEnabledPosition).setEnabled(
						false);
				llPointGroup.getChildAt(position).setEnabled(true);
				previousEnabledPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Enabled views draw the first shape. The empty state set matches every state, so it must be
	 * added last or it would win over state_enabled.
	 */
	private StateListDrawable addStateDrawable(ShapeDrawable enableDrawable,
			ShapeDrawable disebleDrawable) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_enabled },
				enableDrawable);
		drawable.addState(new int[] {}, disebleDrawable); // 空数组标识非enable的状态
		return drawable;
	}

	@UzJavascriptMethod
	public void jsmethod_close(UZModuleContext moduleContext) {
		if (view != null) {
		    // With shake, removal waits for the slide-out to end; otherwise it is immediate.
		    if (isShake) {
		        bindOutAnimation();
		    } else {
		        removeViewFromCurWindow(view);
		    }
		}
	}
	
	/**
	 * Hides the overlay without removing it; this does nothing before open or after the overlay is
	 * torn down.
	 */
	public void jsmethod_hide(UZModuleContext moduleContext) {
		if (view == null) {
			return;
		}
		view.setVisibility(View.GONE);
	}
	
	/**
	 * Makes a hidden overlay visible again; this does nothing when view is null.
	 */
	public void jsmethod_show(UZModuleContext moduleContext) {
		if (view == null) {
			return;
		}
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onClean() {
		if (view != null) {
			removeViewFromCurWindow(view);
			view = null;
		}
	}

	/**
	 * Resolves bg through makeRealPath and decodes it. It returns null for an empty string, after
	 * an IOException, or when BitmapFactory cannot decode the stream.
	 */
	public Bitmap getBitmap(String bgString) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(bgString)) {
			return null;
		}
		String realPath = makeRealPath(bgString);
		try {
			InputStream is = UZUtility.guessInputStream(realPath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static void remove() {
	}

}
