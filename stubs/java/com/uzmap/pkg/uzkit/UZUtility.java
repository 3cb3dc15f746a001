// Stand-in for the app engine's helpers for module code: widget paths, CSS colours and pixels, streams.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;

import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UZUtility {

    /** widget://a/b.png lies in the widget's folder; fs:// and file:// are plain files. */
    public static String makeRealPath(String path, UZWidgetInfo info) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("widget://")) {
            return info.widgetPath + "/" + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return path.substring("fs://".length());
        }
        return path;
    }

    public static InputStream guessInputStream(String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new URL(path).openStream();
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new FileInputStream(path);
    }

    /** #rgb, #rrggbb, rgb(r,g,b), rgba(r,g,b,a) or a colour name; anything else is transparent. */
    public static int parseCssColor(String css) {
        if (css == null) {
            return Color.TRANSPARENT;
        }
        String s = css.trim().toLowerCase();
        try {
            if (s.startsWith("rgb")) {
                String[] p = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
                int alpha = p.length > 3 ? Math.round(Float.parseFloat(p[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(p[0].trim()),
                        Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            }
            if (s.matches("#[0-9a-f]{3}")) {
                s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
            }
            return Color.parseColor(s);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** "80" or "80px": CSS pixels, which are dips, as device pixels. */
    public static int parseCssPixel(String css) {
        try {
            return dipToPix(Integer.parseInt(css.trim().replace("px", "")));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
