/*
 * Lifecycle callbacks of a rewarded video ad. onReward carries the verification result plus an
 * optional amount, name, error and extra map; any of these may be null, and OWRewardController,
 * for one, passes only the verified flag.
 */
package com.brabevel.yesdk.listener

/**
 * 激励视频广告事件回调
 */
interface RewardListener {
    fun onADLoaded()
    fun onVideoCached()
    fun onADShow()
    fun onVideoBarClick()
    fun onReward(
        verify: Boolean?,
        rewardAmount: Int?,
        rewardName: String?,
        errorCode: Int?,
        errorMsg: String?,
        map: MutableMap<String, Any>?
    )
    fun onSKipVideo()
    fun onADComplete()
    fun onClosed()
    fun onError(errorCode: Int?, msg: String?)
}
