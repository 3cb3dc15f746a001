package com.brabevel.yesdk.utils

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecuritySharedPreferenceTest {

    @Test
    fun keysAndValuesAreStoredEncryptedAndReadBack() {
        val context = RuntimeEnvironment.getApplication()
        SpUtils.saveString(context, SpUtils.G_ID, "1110000001")
        SpUtils.saveInt(context, SpUtils.SPLASH_P, 2)
        assertEquals("1110000001", SpUtils.getString(context, SpUtils.G_ID))
        assertEquals(2, SpUtils.getInt(context, SpUtils.SPLASH_P))
        val raw = context.getSharedPreferences("ye_ad_config", Context.MODE_PRIVATE).all
        assertFalse(raw.keys.any { it == SpUtils.G_ID || it == SpUtils.SPLASH_P })
        assertFalse(raw.values.any { it == "1110000001" || it == "2" })
    }
}
