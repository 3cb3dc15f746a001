// Stand-in for the app engine's module base class: a module draws in its page's window, the Activity's content.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

public class UZModule {
    private static UZWidgetInfo widgetInfo = new UZWidgetInfo(".");

    protected final Activity mContext;
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = webView.getActivity();
    }

    /** Set by the engine from the widget it runs. */
    public static void setWidgetInfo(UZWidgetInfo info) {
        widgetInfo = info;
    }

    public Activity activity() {
        return mContext;
    }

    public Context getContext() {
        return mContext;
    }

    public UZWidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, widgetInfo);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        insertViewToCurWindow(view, params, null);
    }

    /** fixedOn names a frame of the page; this engine has one window, so it is not used. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        webView.getWindow().addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null) {
            webView.getWindow().removeView(view);
        }
    }

    /** Called by the engine when the page closes. */
    protected void onClean() {
    }
}
