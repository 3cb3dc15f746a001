// Stand-in for the Oneway ad SDK (ad services are not rebuilt): the SDK's entry, configured once with the publish id.
package mobi.oneway.export.Ad;

import android.content.Context;
import android.util.Log;

import stubkit.Placeholder;

public final class OnewaySdk {
    /** The error code of a load that finds no ad. */
    static final int NO_FILL = 3001;
    /** Dark brown, the placeholders' colour. */
    static final int COLOR = 0xFF5A3A1E;

    private OnewaySdk() {
    }

    public static void configure(Context context, String publishId) {
        Log.i(Placeholder.TAG, "Oneway configured: " + publishId);
    }

    public static void setDebugMode(boolean debug) {
    }
}
