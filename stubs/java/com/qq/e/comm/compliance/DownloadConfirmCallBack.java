// Stand-in for the GDT ad SDK (ad services are not rebuilt): the answer to a download confirmation.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
