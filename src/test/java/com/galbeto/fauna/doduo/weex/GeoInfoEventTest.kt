/*
 * Sends the getGeoInfo event through DoduoWeexModule on a running WeexActivity under Robolectric
 * and checks that the page gets the device's fix. AMap privacy consent, location permissions and
 * an enabled GPS provider are set up before the event is sent. A GPS fix is then fed in again and
 * again until the JSCallback collects an answer. The first answer's lat and lon must match the fix
 * to within 0.01 degrees.
 */
package com.galbeto.fauna.doduo.weex

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.util.AMapInitializer
import com.taobao.weex.bridge.JSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AppTestRunner::class)
class GeoInfoEventTest {
    /** The device's GPS fix reaches the page that asked for its location (AMap gives it in China's map datum, a few hundred metres off). */
    @Test
    fun deviceLocationReachesThePage() {
        val app = RuntimeEnvironment.getApplication()
        // Consent and permissions are put in place before the page is built, so the location
        // request finds them already set.
        AMapInitializer.updatePrivacy(app, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val device = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val page = Robolectric.buildActivity(WeexActivity::class.java).setup().get()
        val module = DoduoWeexModule().apply { mWXSDKInstance = page.getWxInstance() }
        val results = mutableListOf<Any?>()

        module.handleEvent("getGeoInfo", null, JSCallback { results.add(it) })
        // The fix is simulated again on every pass, not just once, so a listener that registers
        // after the first simulateLocation still gets a location; the loop stops at the first
        // answer or after 15 s of wall time.
        val end = System.currentTimeMillis() + 15000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(device).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 30.27; longitude = 120.15; accuracy = 5f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // The real sleep gives background work time to run, and idleFor then moves the paused
            // main looper's clock 1100 ms ahead, so posts due within that window run.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        }

        // If no answer arrived before the deadline, results is empty and this index throws, which
        // fails the test; 0.01 degrees of latitude is about 1.1 km, wider than the datum offset.
        val geo = results[0] as Map<*, *>
        assertEquals(30.27, geo["lat"] as Double, 0.01)
        assertEquals(120.15, geo["lon"] as Double, 0.01)
    }
}
