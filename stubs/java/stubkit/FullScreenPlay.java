// Shared by the ad SDK stand-ins in stubs/ (ad services are not rebuilt): a full-screen placeholder video, from show to close.
package stubkit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.function.Consumer;

/**
 * show() opens the ad in Placeholder's full-screen window, posts onShown, and after PLAY_MS the
 * video completes (onComplete). Closing the window stops the video and calls onClose(skipped),
 * skipped meaning closed before the video completed.
 */
public final class FullScreenPlay {
    private final Runnable onShown;
    private final Runnable onComplete;
    private final Consumer<Boolean> onClose;
    private boolean completed;
    private Dialog dialog;
    private final Runnable complete = this::complete;

    public FullScreenPlay(Runnable onShown, Runnable onComplete, Consumer<Boolean> onClose) {
        this.onShown = onShown;
        this.onComplete = onComplete;
        this.onClose = onClose;
    }

    public void show(Activity activity, View ad) {
        completed = false;
        dialog = Placeholder.showFullScreen(activity, ad, () -> {
            Placeholder.cancel(complete);
            dialog = null;
            onClose.accept(!completed);
        });
        Placeholder.post(onShown);
        Placeholder.postDelayed(complete, Placeholder.PLAY_MS);
    }

    private void complete() {
        completed = true;
        onComplete.run();
    }

    /** Stops the video and closes a showing window (its onClose still follows). */
    public void stop() {
        Placeholder.cancel(complete);
        if (dialog != null) dialog.dismiss();
    }
}
