// Stand-in for the app engine's hook that a module uses to run code when the app starts.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public class ApplicationDelegate {
    public void onApplicationCreate(Context context, AppInfo info) {
    }
}
