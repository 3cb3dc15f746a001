// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): the result of the SDK's init.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}
