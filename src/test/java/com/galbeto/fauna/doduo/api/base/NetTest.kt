/*
 * Integration tests for the app's networking layer, run under AppTestRunner against the shared
 * TestBackend server. They check four things: the metadata sync updates stored preferences, launa
 * services follow the stored base address, session cookies last until the server expires them, and
 * DoduoInterceptor adds headers. The SharedPreferencesManager and DoduoCommonUtil singletons carry
 * state between calls and tests, so each test sets the values it asserts on. Asynchronous work is
 * awaited with waitFor, which pumps the main looper.
 */
package com.galbeto.fauna.doduo.api.base

import android.os.Looper
import backend.BackendServer
import com.amap.api.location.AMapLocation
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.api.AppMetaApi
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.util.Md5Utils
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import java.net.ConnectException
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class NetTest {
    private val server = TestBackend.server
    private val spm get() = SharedPreferencesManager.getInstance()
    private val util get() = DoduoCommonUtil.getInstance()

    /**
     * Polls for up to 5 seconds. On each pass it idles the Robolectric main looper so posted
     * callbacks can run, then sleeps 20 ms. On timeout it returns quietly and leaves the next
     * assertion to report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun metaDataFromTheServerReachesItsReaders() {
        // HTTPS is switched on first, so the check below shows the sync turned it off rather than
        // a default leaving it off.
        spm.setUseHttps(true)
        spm.clearNetErrorCallbackUrl() // set again by this sync
        util.queryMetaData()
        // The callback URL serves as the signal that the sync finished; clearing it above keeps a
        // value from an earlier test from ending the wait early.
        waitFor { spm.getNetErrorCallbackUrl() != null }
        assertFalse(spm.isUseHttps) // the server's newHttpsSwitch is "OFF"
        // The launa address is derived from the server's own URL plus "/launa/".
        assertEquals(server.url() + "/launa/", util.getLaunaServerUrl())
        assertEquals(30000L, spm.getNetTimeoutDefinition()!!["netReadTimeoutMillis"])
        util.reportNetError(NetErrorRequestParam(requestUrl = "weex/page"))
        // received() holds the server's own Gson objects: read them as text
        val received = { (server.received() as List<Any>).map { it.toString() }.filter { it.contains("weex/page") } }
        waitFor { received().isNotEmpty() }
        // single() also fails if the error was reported more than once; the received list is the
        // failure message.
        assertTrue(received().toString(), received().single().contains("\"_path\":\"/fauna/app/netErrorCallback\""))
    }

    @Test
    fun launaCallsGoWhereTheStoredAddressPoints() {
        // A loopback address on port 1 makes the call fail to connect. The check below expects
        // blockingGet to wrap the ConnectException as the cause.
        spm.setLaunaBaseUrl("http://127.0.0.1:1/launa/")
        val failed = runCatching { Net.createService(AppMetaApi::class.java, true, "launa").getMetaData().blockingGet() }
        assertTrue(failed.exceptionOrNull()?.cause is ConnectException)
        spm.clearLaunaBaseUrl()
        // Once the stored address is cleared, the same call succeeds, so the failure above came
        // from the stored address.
        assertTrue(Net.createService(AppMetaApi::class.java, true, "launa").getMetaData().blockingGet().success)
    }

    @Test
    fun sessionCookieIsSentBackUntilTheServerEndsTheSession() {
        val api = Net.createService(UserApi::class.java, true, "fauna")
        val mobile = "13700000301"
        // Fetching the captcha image makes server.lastCaptcha available; the SMS request needs it,
        // and the SMS code then feeds registration.
        api.getVerifyCodeImg().blockingFirst()
        assertTrue(api.sendSmscode(mobile, server.lastCaptcha(), "s").blockingFirst().success)
        val md5 = Md5Utils.getMD5Str("pw123456")
        api.registerUser(RegisterParam(mobile, null, null, server.lastVerifyCode(mobile), md5, null, null, null)).blockingFirst()
        // This call succeeds only with the session set up during registration; the returned id
        // must match the server's record for the mobile number.
        val user = api.queryUserInfo().blockingGet().data!!
        assertEquals(server.userId(mobile), user.id)
        assertNotNull(Net.getSessionId("fauna"))

        // SessionEndTest covers the login screen and the cleared user; here: the cookies go, the caller gets -1302
        server.expireSessions()
        assertEquals(BackendServer.SESSION_EXPIRED, api.queryUserInfo().blockingGet().code)
        assertNull(Net.getSessionId("fauna"))
    }

    @Test
    fun interceptorSendsTheStoredCityLocationAndTheLastPushProvider() {
        spm.setChooseCityId("330100")
        spm.saveLocation(AMapLocation("").apply {
            province = "浙江省"; city = "杭州市"; district = "西湖区"; street = "文三路"; latitude = 30.25; longitude = 120.125
        })
        spm.setMipushRegistrationId("mi-1")
        spm.setHuaweiPushRegistrationId("hw-1")
        var sent: Request? = null
        // DoduoInterceptor runs first, so the second interceptor captures the request it rewrote.
        // The second one returns a canned 200 with "{}" and never touches the network.
        val client = OkHttpClient.Builder().addInterceptor(DoduoInterceptor("launa")).addInterceptor(Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }).build()
        client.newCall(Request.Builder().url(server.url() + "/launa/app/metaData").build()).execute().close()
        val r = sent!!
        assertEquals("330100", r.header("cityStation"))
        // Only city, district and street are joined with commas and URL-encoded; the province is
        // left out.
        assertEquals(URLEncoder.encode("杭州市,西湖区,文三路", "UTF-8"), r.header("locationSite"))
        assertEquals("120.125", r.header("lon"))
        // Both push IDs are stored. The expected values show the Huawei ID, set last, is sent as
        // jpushRegId with pushType "huawei".
        assertEquals("huawei", r.header("pushType"))
        assertEquals("hw-1", r.header("jpushRegId"))
        assertEquals("SQDD", r.header("appName"))
        assertNotNull(r.url.queryParameter("_t"))
    }
}
