// Stand-in for the GDT ad SDK (ad services are not rebuilt): what its placeholder ads share (view, no-fill error, tap with download confirmation).
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.function.Supplier;

import stubkit.Placeholder;

public final class GDTPlaceholder {
    public static final String PLATFORM = "GDT";
    /** Dark blue. */
    public static final int COLOR = 0xFF1B3A6B;
    /** The stand-in's no-fill code. */
    public static final int NO_FILL = 6001;

    private GDTPlaceholder() {
    }

    public static AdError noFill() {
        return new AdError(NO_FILL, "no fill");
    }

    public static TextView view(Context context, String kind, String id) {
        return Placeholder.view(context, PLATFORM, kind, id, COLOR);
    }

    public static Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A tap asks the download-confirm listener set at that moment (if any), then reports the click. */
    public static void onTap(View ad, Activity activity, String id, Supplier<DownloadConfirmListener> confirm,
                             Runnable click) {
        Placeholder.onTap(ad, () -> {
            DownloadConfirmListener listener = confirm.get();
            if (listener == null) {
                return;
            }
            listener.onDownloadConfirm(activity, 0, null, new DownloadConfirmCallBack() {
                @Override
                public void onConfirm() {
                    Placeholder.downloadAnswered(PLATFORM, id, true);
                }

                @Override
                public void onCancel() {
                    Placeholder.downloadAnswered(PLATFORM, id, false);
                }
            });
        }, click);
    }
}
