package com.brabevel.yyads

import com.brabevel.yesdk.ad.RewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardVideoAdTest : AdsTestBase() {

    private fun load(orientation: Int, ms: Long = 1000) = call("loadRewardVideoAd", "placementId" to "reward-gdt",
        "userId" to "user-1", "custom_data" to "level-3", "scenes" to "level_end", "orientation" to orientation, ms = ms)

    @Test
    fun rewardIsVerifiedThenClosed() {
        load(1, ms = 6000)
        engine.tap("Close")
        assertEquals(listOf("onADLoaded", "onVideoCached", "onADShow", "onADComplete", "onReward", "onClosed"), engine.events.map { it.status })
        val reward = engine.events[4].json
        assertTrue(reward.getBoolean("verify"))
        assertTrue(reward.getString("map").let { it.contains("userId=user-1") && it.contains("customData=level-3") })
    }

    @Test
    fun otherOrientationDropsTheCachedPlatform() {
        load(1)
        engine.tap("Close")
        serverDown()
        engine.events.clear()
        load(2)
        assertEquals(listOf("onError"), statuses("loadRewardVideoAd"))
    }

    @Test
    fun downloadListenerSetBeforeAnyLoadIsNoCrash() {
        RewardVideoAd().setDownloadConfirmListener(recorder(mutableListOf()))
    }
}
