package com.galbeto.fauna.doduo.activity.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.util.Md5Utils
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [done] holds (network answers come back on other threads). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

fun <T : Activity> open(cls: Class<T>, intent: android.content.Intent? = null): T =
    Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get()

/** The texts of the dialog on top, or an empty list. */
fun dialogTexts(): List<String> {
    val out = ArrayList<String>()
    fun collect(v: View) {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
    }
    ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it) }
    return out
}

/** The SMS code the server sends to [mobile] after a captcha, as a person would read it. */
fun smsCodeFor(mobile: String, client: OkHttpClient = cookieClient()): String {
    val server = TestBackend.server
    fun get(path: String) = client.newCall(Request.Builder().url(server.url() + "/fauna/user/" + path).build()).execute().close()
    get("getVerifyCode")
    get("sendMessageVerifyCode?mobilephone=$mobile&verifyCode=${server.lastCaptcha()}&sign=s")
    return server.lastVerifyCode(mobile)
}

private fun cookieClient(): OkHttpClient {
    val cookies = ArrayList<Cookie>()
    return OkHttpClient.Builder().cookieJar(object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) { cookies.addAll(list) }
        override fun loadForRequest(url: HttpUrl) = cookies
    }).build()
}

/** A user the server knows, registered the way a person would (captcha, SMS code). */
fun registeredUser(mobile: String, password: String) {
    val client = cookieClient()
    val body = """{"mobilephone":"$mobile","md5Password":"${Md5Utils.getMD5Str(password)}","messageVerifyCode":"${smsCodeFor(mobile, client)}"}"""
    client.newCall(Request.Builder().url(TestBackend.server.url() + "/fauna/user/register")
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
}
