// Shared by the ad SDK stand-ins in stubs/ (ad services are not rebuilt): the blank placeholder ad
// each one serves, event posting to the main looper, and a full-screen ad's window.
package stubkit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    public static final String TAG = "AdSdkStub";
    /** How long a placeholder video "plays" and a splash stays. */
    public static final long PLAY_MS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** A placement id the stand-ins answer with their platform's no-fill error. */
    public static boolean noFill(String id) {
        return id == null || id.startsWith("nofill");
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** A solid view whose text names platform and id. */
    public static TextView view(Context context, String platform, String kind, String id, int color) {
        TextView v = new TextView(context);
        v.setText(platform + " " + kind + " " + id);
        v.setBackgroundColor(color);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setContentDescription("ad");
        return v;
    }

    /**
     * A tap on the ad: a set download-confirm step is asked first (confirm may be null), then the
     * click is reported.
     */
    public static void onTap(View ad, Runnable confirm, Runnable click) {
        ad.setOnClickListener(v -> {
            if (confirm != null) {
                confirm.run();
            }
            click.run();
        });
    }

    /** What the platform does with the answer to its download confirmation. */
    public static void downloadAnswered(String platform, String id, boolean confirmed) {
        Log.i(TAG, platform + (confirmed ? " download confirmed: " : " download cancelled: ") + id);
    }

    /** A full-screen ad: the placeholder with a "Close" button; onClose runs when it closes. */
    public static Dialog showFullScreen(Activity activity, View ad, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
