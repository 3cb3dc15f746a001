// Stand-in for the app engine's widget description: the folder that widget:// paths point into.
package com.uzmap.pkg.uzcore.uzmodule;

public class UZWidgetInfo {
    public final String widgetPath;

    public UZWidgetInfo(String widgetPath) {
        this.widgetPath = widgetPath;
    }
}
