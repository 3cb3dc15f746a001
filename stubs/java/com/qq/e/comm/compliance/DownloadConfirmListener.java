// Stand-in for the GDT ad SDK (ad services are not rebuilt): asked before an ad starts a download.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity context, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
