/*
 * Adds session, device, location, app and push headers to each request passing through, using
 * values from Net, DoduoCommonUtil and SharedPreferencesManager, and logs the call and its timing.
 * GET requests also get a _t timestamp query parameter unless they already carry one, while POST
 * bodies are only logged. After the call, the whole response body is read into a string and
 * checked for -1302. It is then wrapped into a fresh response, because reading consumes the
 * original stream.
 */
package com.galbeto.fauna.doduo.api.base

import android.os.Build
import android.text.TextUtils
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.util.AppUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class DoduoInterceptor constructor() : Interceptor {

    /**
     * system selects which session id Net returns and prefixes the session log line; the default
     * is fauna.
     */
    constructor(system: String) : this() {
        this.system = system
    }

    private var system = "fauna"
    private val logger: Logger = XLog.tag("doduo-net").build()

    /**
     * Writes the body into a buffer for logging only; returns the placeholder text if writing
     * fails, and an empty string when there is no body.
     */
    private fun readRequestBody(request: Request): String? {
        var readedRequest: String? = "did not work"
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            readedRequest = buffer.readUtf8()
        } catch (e: IOException) {
        }
        return readedRequest
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // Taken before the headers are built, so the logged duration covers header setup as well
        // as the network call.
        val t1 = System.nanoTime()

        val builder = oldRequest.newBuilder()

        val sessionId = Net.getSessionId(system)
        logger.d("$system-sessionId present: ${!TextUtils.isEmpty(sessionId)}")
        if (!TextUtils.isEmpty(sessionId)) {
            builder.header("Set-Cookie", "JSESSIONID=$sessionId")
        }

        val deviceId = DoduoCommonUtil.getInstance().oaidOrImei
        logger.d("deviceId: $deviceId")
        if (!TextUtils.isEmpty(deviceId)) {
            builder.header("deviceId", deviceId!!)
        }

        val osVersion = "Android|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE
        logger.d("osVersion: $osVersion")
        if (!TextUtils.isEmpty(osVersion)) {
            builder.header("osVersion", osVersion)
        }

        val appVersion = DoduoCommonUtil.getInstance().androidVersionName
        logger.d("appVersion: $appVersion")
        if (!TextUtils.isEmpty(appVersion)) {
            builder.header("appVersion", appVersion)
        }

        val cityStation = SharedPreferencesManager.requireInstance().getChooseCityId()
        if (!TextUtils.isEmpty(cityStation)) {
            logger.d("cityStation:$cityStation")
            builder.header("cityStation", cityStation)
        }

        // Sent when any of city, district or street is set; empty parts keep their separators,
        // e.g. only city A gives A plus the suffix followed by two commas, then the text is UTF-8
        // encoded.
        if (!TextUtils.isEmpty(SharedPreferencesManager.requireInstance().getCity()) || !TextUtils.isEmpty(
                SharedPreferencesManager.requireInstance().getDistrict()
            ) || !TextUtils.isEmpty(SharedPreferencesManager.requireInstance().getStreet())
        ) {
            val city = SharedPreferencesManager.requireInstance()
                .getCity() + "市" + "," + SharedPreferencesManager.requireInstance()
                .getDistrict() + "," + SharedPreferencesManager.requireInstance().getStreet()
            logger.d("locationSite:$city")
            builder.header("locationSite", AppUtil.encodeUTF8Str(city))
        }

        val lon = SharedPreferencesManager.requireInstance().getLongitude()
        if (!TextUtils.isEmpty(lon)) {
            logger.d("lon:$lon")
            builder.header("lon", lon)
        }
        val lat = SharedPreferencesManager.requireInstance().getLatitude()
        if (!TextUtils.isEmpty(lat)) {
            logger.d("lat:$lat")
            builder.header("lat", lat)
        }

        builder.header("appName", "SQDD")

        // header() replaces earlier values, so when several push ids are stored the last block
        // wins (Huawei over Mi over Umeng), and only one pushType and jpushRegId pair is sent.
        val jpushRegId = SharedPreferencesManager.requireInstance().getUmengPushRegistrationId()
        if (!TextUtils.isEmpty(jpushRegId)) {
            logger.d("jpushRegId:$jpushRegId")
            logger.d("pushType:${Constants.getUmengPushType()}")
            builder.header("pushType", Constants.getUmengPushType())
            builder.header("jpushRegId", jpushRegId)
        }

        val xmpushRegId = SharedPreferencesManager.requireInstance().getMipushRegistrationId()
        if (!TextUtils.isEmpty(xmpushRegId)) {
            logger.d("jpushRegId:$xmpushRegId")
            logger.d("pushType:${Constants.getMipushType()}")
            builder.header("pushType", Constants.getMipushType())
            builder.header("jpushRegId", xmpushRegId)
        }
        val hpushRegId = SharedPreferencesManager.requireInstance().getHuaweiPushRegistrationId()
        if (!TextUtils.isEmpty(hpushRegId)) {
            logger.d("jpushRegId:$hpushRegId")
            logger.d("pushType:${Constants.getHuaweiPushType()}")
            builder.header("pushType", Constants.getHuaweiPushType())
            builder.header("jpushRegId", hpushRegId)
        }

        var fixedRequest = builder.build()


        if (fixedRequest.method.equals("post", ignoreCase = true)) {
            logger.d("API method: POST")
            logger.d("API data: " + readRequestBody(fixedRequest))
        } else if (fixedRequest.method.equals("get", ignoreCase = true)) {
            logger.d("API method: GET")
            //get请求
            //创建新的requestUrl
            val newUrl = if (oldRequest.url.queryParameter("_t") != null) {
                oldRequest.url
            } else {
                oldRequest.url.newBuilder()
                    .addQueryParameter("_t", java.lang.Long.toString(System.currentTimeMillis()))
                    .build()
            }
            // Rebuilding from the same builder keeps every header set above while swapping in the
            // new URL.
            fixedRequest = builder.url(newUrl).build()
        }
        if (fixedRequest.url != null) {
            logger.d("API request: " + fixedRequest.url);
        }


        val response = chain.proceed(fixedRequest)

        val t2 = System.nanoTime()
        logger.d("API duration:" + (t2 - t1) / 1e6 + "ms")

        //获得返回的body内容
        var bodyStr = response.body?.string()
        logger.d("API response: $bodyStr")
        // A JSON response containing -1302 sends the user back to login and clears the session
        val json: Boolean = bodyStr?.startsWith("{")!!
        // This is a plain substring search over any body starting with a brace, so -1302 anywhere
        // in the text triggers these steps before the response is returned.
        if (json && bodyStr!!.contains("-1302")) {
            ChooseLoginTypeActivity.start()
            Net.initCookieStores();
            SharedPreferencesManager.requireInstance().clearUserSession();
        }

        // The new body keeps the original content type, so callers read the same text.
        return response.newBuilder().body(
            (ResponseBody.create(
                response.body?.contentType(),
                bodyStr!!

            ))
        ).build()
    }
}
