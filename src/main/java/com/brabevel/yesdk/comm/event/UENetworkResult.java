package com.brabevel.yesdk.comm.event;

/**
 * 网络请求结果回调, delivered on the main thread.
 */
public abstract class UENetworkResult<T> {

    /**
     * result may be null, so implementations check it.
     */
    public abstract void onSuccess(T result);

    /**
     * e may be null, so implementations check it.
     */
    public abstract void onFailed(int errorCode, Exception e);
}
