package com.galbeto.fauna.util

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceUUIDFactoryTest {
    @Test
    fun deviceIdWrittenByFactoryIsReadBackAsImei() {
        val app = RuntimeEnvironment.getApplication()
        CommonSharedPreferenceManager.init(app)
        // no stored gmid: getImei falls back to the UUID that DeviceUUIDFactory stores
        val imei = CommonSharedPreferenceManager.getInstance().imei
        val stored = app.getSharedPreferences("commonPreferences", Context.MODE_PRIVATE).getString("uuid", null)
        assertEquals(stored, imei)
        assertEquals(imei, DeviceUUIDFactory(app).deviceUUID.toString())
    }
}
