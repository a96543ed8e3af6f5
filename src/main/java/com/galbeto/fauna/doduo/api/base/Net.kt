/*
 * Centralizes the app's HTTP access by building and caching Retrofit service proxies per backend
 * system, keeping persistent cookie stores, and offering raw OkHttp GET and POST helpers that
 * report through OkHttp callbacks. createService picks a base URL from the system name and the
 * HTTPS preference, then attaches a cookie jar, an interceptor, a hostname verifier and timeouts,
 * and stores the Retrofit under a key so later calls reuse it. Timeouts live in three nullable
 * fields that start empty, are filled from SharedPreferences on the first build or by
 * applyTimeoutConfig, and fall back to constants. The subscribe helpers run a Single or Observable
 * on the io scheduler and deliver results on the main thread, optionally after a timer.
 */
package com.galbeto.fauna.doduo.api.base

import android.content.Context
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.util.SimpleObserver
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.api.util.progressSubscriber.ProgressSubscriber
import com.galbeto.fauna.doduo.api.util.progressSubscriber.SubscriberOnErrorListener
import com.galbeto.fauna.doduo.api.util.progressSubscriber.SubscriberOnNextListener
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.config.instance
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.MsgUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.ConnectException
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Query parameter name that pureGet's interceptor adds, carrying the current epoch milliseconds,
 * whenever a request URL does not already have it.
 */
const val timestampParam = "_t"

/**
 * Class Net: 网络基类
 */
class Net {

    /**
     * Everything here is process-wide: the cookie stores, timeout overrides, the last built
     * OkHttpClient and the Retrofit cache are shared by every caller.
     */
    companion object {

        /**
         * fauna系统Cookie管理实例
         */
        private var faunaCookieStore: PersistentCookieStore? = null

        /**
         * launa系统Cookie管理实例
         */
        private var launaCookieStore: PersistentCookieStore? = null

        /**
         * 额外的第三方页面Cookie管理实例
         */
        private var thirdPartyCookieStore = PersistentCookieStore(
            DoduoApplication.instance.context,
            "thirdPartyWebviewCookieStore"
        )

        /**
         * HTTP 读超时时间常量设定
         */
        private const val defaultReadTimeoutMillis = 20000L

        /**
         * HTTP 写超时时间常量设定
         */
        private const val defaultWriteTimeoutMillis = 20000L

        /**
         * HTTP 连接超时时间常量设定
         */
        private const val defaultConnectTimeoutMillis = 15000L

        /**
         * HTTP 读超时时间配置
         */
        private var readTimeoutMillis: Long? = null

        /**
         * HTTP 写超时时间配置
         */
        private var writeTimeoutMillis: Long? = null

        /**
         * HTTP 连接超时时间配置
         */
        private var connectTimeoutMillis: Long? = null

        /**
         * 会话Cookie名称
         */
        private const val sessionCookieName = "JSESSIONID"

        /**
         * OkHttpClient 实例
         */
        private var okHttpClient: OkHttpClient? = null

        /**
         * 防止重复创建Retrofit
         */
        private val retrofitCache: HashMap<String, Retrofit> = HashMap()

        /**
         * Does nothing when map is null or when no OkHttpClient has been built yet, because the
         * block only runs on a non-null okHttpClient; in that case the map is not persisted
         * either. Missing keys fall back to the defaults, e.g. {netReadTimeoutMillis=30000} gives
         * connect 15000, read 30000 and write 20000 ms.
         */
        fun applyTimeoutConfig(map: HashMap<String, Long>?) {
            if (null == map) return
            okHttpClient?.run {
                val connect = map["netConnectTimeoutMillis"] ?: defaultConnectTimeoutMillis
                val read = map["netReadTimeoutMillis"] ?: defaultReadTimeoutMillis
                val write = map["netWriteTimeoutMillis"] ?: defaultWriteTimeoutMillis

                // Once these fields are set, createService no longer reloads timeouts from
                // SharedPreferences, since that reload runs only while all three are null.
                this@Companion.connectTimeoutMillis = connect
                this@Companion.readTimeoutMillis = read
                this@Companion.writeTimeoutMillis = write
                ULog.debug("net error set timeout definition, $connectTimeoutMillis, $readTimeoutMillis, $writeTimeoutMillis")

                // 持久存储超时配置
                SharedPreferencesManager.instance.setNetTimeoutDefinition(map)
                // newBuilder keeps the existing client's interceptors, cookie jar and hostname
                // verifier, so only the three timeouts change on the shared client.
                okHttpClient = newBuilder()
                    .connectTimeout(connect, TimeUnit.MILLISECONDS)
                    .readTimeout(read, TimeUnit.MILLISECONDS)
                    .writeTimeout(write, TimeUnit.MILLISECONDS)
                    .build()
            }
        }

        /**
         * 功能描述：错误处理
         *
         * @param context: 上下文
         * @param e:       错误信息
         * @return 始终返回true
         */
        fun handleError(context: Context, e: Throwable): Boolean {
            // Only HttpException and ConnectException show a dialog; any other throwable shows
            // nothing, yet true is returned in every case.
            if (e is HttpException) {
                MsgUtil.netErrorDialog(context, e.message)
            } else if (e is ConnectException) {
                // A refused connection shows the localized network error text rather than the
                // exception's own message.
                MsgUtil.netErrorDialog(
                    context,
                    context.resources.getString(R.string.network_error_string)
                )
            }
            return true
        }

        /**
         * 创建请求接口
         *
         * @param clazz: Class<T> 接口类对象
         * @param isHttps: Boolean 是否是Https请求
         * @param system: String 服务类型(fauna, launa 等)
         * @param statisticData: String? 统计数据(未使用)
         * @return T 接口类
         */
        fun <T> createService(
            clazz: Class<T>,
            isHttps: Boolean = false,
            system: String,
            statisticData: String? = null
        ): T {
            // The HTTPS URLs are used only when the caller asks for HTTPS and the isUseHttps
            // preference is on. For example, system "launa" with isHttps true but the preference
            // off resolves to getLaunaServerUrl. Unknown systems get getWebServerUrl in both
            // branches.
            val baseUrl =
                if (isHttps && SharedPreferencesManager.instance.isUseHttps) when (system) {
                    "fauna" -> DoduoCommonUtil.getInstance().getServerUrl()
                    "launa" -> DoduoCommonUtil.getInstance().getPrimaryUrl()
                    else -> DoduoCommonUtil.getInstance().getWebServerUrl()
                } else when (system) {
                    "fauna" -> DoduoCommonUtil.getInstance().getWebServerUrl()
                    "launa" -> DoduoCommonUtil.getInstance().getLaunaServerUrl()
                    else -> DoduoCommonUtil.getInstance().getWebServerUrl()
                }
            // The key holds the requested isHttps flag, not the effective one, plus the resolved
            // URL, e.g. "fauna:true:" followed by that URL. If a server URL changes, a new key and
            // a new Retrofit result, and the old entry stays in the cache.
            val retrofitCacheKey = "$system:$isHttps:$baseUrl"
            // On a hit no OkHttpClient is built and the timeout fields are not consulted; the
            // cached Retrofit keeps the client it was built with.
            if (retrofitCache.containsKey(retrofitCacheKey) && retrofitCache[retrofitCacheKey] != null) {
                val retrofit = retrofitCache[retrofitCacheKey]!!
                ULog.debug("retrofit, cached[$retrofitCacheKey] retrofit.hashCode(): ${retrofit.hashCode()}")
                return retrofit.create(clazz)
            }
            val builder = OkHttpClient.Builder()
            when (system) {
                "fauna" -> {
                    // The store is created lazily and then shared, so every fauna Retrofit,
                    // getSessionId and getCookies work on the same instance.
                    if (faunaCookieStore == null) {
                        faunaCookieStore = PersistentCookieStore(
                            DoduoApplication.instance.context,
                            "fauna"
                        )
                    }
                    // Only fauna and launa get the DoduoInterceptor and a cookie jar; any other
                    // system gets a client with neither.
                    builder.addInterceptor(DoduoInterceptor(system))
                        .cookieJar(
                            CookieManager(
                                faunaCookieStore!!
                            )
                        )
                }
                "launa" -> {
                    if (launaCookieStore == null) {
                        launaCookieStore = PersistentCookieStore(
                            DoduoApplication.instance.context,
                            "launa"
                        )
                    }
                    builder.addInterceptor(DoduoInterceptor(system))
                        .cookieJar(
                            CookieManager(
                                launaCookieStore!!
                            )
                        )
                }
            }
            // Uses the same condition as the URL choice, so a custom verifier is installed only
            // when an HTTPS base URL was picked for fauna or launa; other systems keep OkHttp's
            // default verifier.
            if (isHttps && SharedPreferencesManager.instance.isUseHttps) {
                when (system) {
                    "fauna" -> builder.hostnameVerifier { host, session ->
                        verifyFaunaHost(
                            host,
                            session
                        )
                    }
                    "launa" -> builder.hostnameVerifier { host, session ->
                        verifyLaunaHost(
                            host,
                            session
                        )
                    }
                }
            }
            // Stored keys that are absent leave their field null, which then falls back to the
            // matching default constant in the build below.
            if (connectTimeoutMillis == null && readTimeoutMillis == null && writeTimeoutMillis == null) {
                ULog.debug("current OkHttpClient params, timeout definition is null, get from SharedPreference")
                SharedPreferencesManager.instance.getNetTimeoutDefinition()?.run {
                    this@Companion.writeTimeoutMillis = this["netWriteTimeoutMillis"]
                    this@Companion.readTimeoutMillis = this["netReadTimeoutMillis"]
                    this@Companion.connectTimeoutMillis = this["netConnectTimeoutMillis"]
                }
            }
            // After a build, the shared okHttpClient field holds the client of the most recently
            // created Retrofit; this is the client applyTimeoutConfig later rebuilds.
            okHttpClient = builder
                .connectTimeout(
                    connectTimeoutMillis ?: defaultConnectTimeoutMillis,
                    TimeUnit.MILLISECONDS
                )
                .readTimeout(readTimeoutMillis ?: defaultReadTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMillis ?: defaultWriteTimeoutMillis, TimeUnit.MILLISECONDS)
                .build()
            // Lenient parsing lets Gson accept loosely formed JSON such as unquoted names or
            // single-quoted strings.
            val gson = GsonBuilder()
                .setLenient()
                .create()
            // The RxJava3 call adapter lets service methods return Single or Observable, which the
            // subscribe helpers below consume.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient!!)
                .build()
            ULog.debug("retrofit, new build[$retrofitCacheKey] retrofit.hashCode(): ${retrofit.hashCode()}")
            retrofitCache[retrofitCacheKey] = retrofit
            return retrofit.create(clazz)
        }

        /**
         * A null or zero delay subscribes at once. Otherwise a timer in milliseconds fires on io,
         * its tick is observed on the main thread, and only then is the upstream subscribed, so
         * the request itself starts after the delay.
         */
        @Deprecated(message = "suggest use single instead of observer")
        private fun subscribeObservableAfterDelay(
            observable: Observable<*>?,
            observer: Observer<Any>?,
            delay: Long? = 0
        ) {
            if (observable == null || observer == null) return
            // The request and its disposal run on io, while observer callbacks arrive on the
            // Android main thread.
            if (delay == null || delay == 0L) {
                observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            } else {
                Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { subscribeObservableNow(observable, observer, it) }
            }

        }

        /**
         * Single counterpart of the Observable helper above, with the same rules: null arguments
         * return without subscribing, null or zero delay subscribes at once, and any other delay
         * defers the subscription by that many milliseconds.
         */
        fun subscribeSingleAfterDelay(
            single: Single<*>?,
            singleObserver: SingleObserver<Any>?,
            delay: Long? = 0
        ) {
            if (single == null || singleObserver == null) return
            if (delay == null || delay == 0L) {
                single
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(singleObserver)
            } else {
                Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { subscribeSingleNow(single, singleObserver, it) }
            }

        }

        /**
         * 响应式请求入口Single
         *
         * @param single                single,包含整合开发的请求体
         * @param simpleSingleObserver  回调
         */
        fun subscribeSimpleSingle(single: Single<*>, simpleSingleObserver: SimpleSingleObserver<*>?) {
            // Uses the default delay of 0, so the request is subscribed immediately.
            subscribeSingleAfterDelay(single, simpleSingleObserver)
        }

        /**
         * 响应式请求入口Single,可延迟订阅
         *
         * @param single                single,包含整合开发的请求体
         * @param simpleSingleObserver  回调
         * @param delay                 延迟毫秒数, 为null或0时立即订阅
         */
        fun subscribeSimpleSingleAfterDelay(
            single: Single<*>,
            simpleSingleObserver: SimpleSingleObserver<*>?,
            delay: Long? = 0
        ) {
            // A null delay behaves like 0 and subscribes immediately.
            subscribeSingleAfterDelay(single, simpleSingleObserver, delay)
        }

        /**
         * 响应式请求入口 单
         *
         * @param observable        observable,包含整合开发的请求体
         * @param observer      回调
         */
        @Deprecated(message = "suggest use single instead of observer")
        fun subscribeSimpleObservable(
            observable: Observable<*>?,
            observer: SimpleObserver<*>?
        ) {
            // Subscribes immediately with the default delay; null arguments are ignored by the
            // delegate.
            subscribeObservableAfterDelay(observable, observer)
        }

        /**
         * 响应式请求入口，定时延迟
         *
         * @param observable        observable,包含整合开发的请求体
         * @param observer      回调
         */
        @Deprecated(message = "suggest use single instead of observer")
        private fun subscribeSimpleObservableAfterDelay(
            observable: Observable<*>?,
            observer: SimpleObserver<*>?,
            delayTime: Long? = 0
        ) {
            // Forwards delayTime unchanged, so null or 0 means no timer.
            subscribeObservableAfterDelay(observable, observer, delayTime)
        }

        /**
         * 封装响应入口，定时延迟
         *
         * @param observable: 响应
         * @param observer:   回调实现
         * @param tick:       定时器发出的值(未使用)
         */
        private fun subscribeObservableNow(
            observable: Observable<*>,
            observer: Observer<Any>,
            tick: Long?
        ) {
            // Called from the main thread where the timer tick was observed; subscribeOn moves the
            // request back onto io.
            observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer) //订阅
        }

        /**
         * 封装响应入口，单请求
         *
         * @param single: 响应
         * @param observer:   回调实现
         * @param tick:       定时器发出的值(未使用)
         */
        private fun subscribeSingleNow(single: Single<*>, observer: SingleObserver<Any>, tick: Long?) {
            // Same scheduler chain as the immediate branch of subscribeSingleAfterDelay, entered
            // from the timer tick on the main thread.
            single
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer) //订阅
        }

        /**
         * 繁忙订阅
         *
         * @param observable: 被观察者
         * @param onNextListener
         * @param onErrorListener
         * @param context: 上下文
         */
        fun subscribeWithProgress(
            observable: Observable<*>?,
            onNextListener: SubscriberOnNextListener<Any>?,
            onErrorListener: SubscriberOnErrorListener?,
            context: Context
        ) {
            // Returns without subscribing if any argument but context is null; otherwise the two
            // listeners are wrapped in a ProgressSubscriber and subscribed immediately through the
            // Observable path.
            if (observable == null || onNextListener == null || onErrorListener == null) return
            subscribeObservableAfterDelay(
                observable,
                ProgressSubscriber(context, onNextListener, onErrorListener)
            )
        }

        /**
         * Asynchronous GET on a fresh client per call with retry on connection failure disabled; a
         * URL rejected by checkUrlValid returns without ever invoking callback. The two branches
         * differ only in whether userAgent and cookieStr reach UserAgentInterceptor; headerMap is
         * always passed. The callback runs on an OkHttp worker thread, not the main thread.
         */
        fun get2(url: String, callback: Callback, userAgent: String?, cookieStr: String?, headerMap: HashMap<String, String>?) {
            if (!DoduoCommonUtil.getInstance().checkUrlValid(url, url)) return
            if (null == userAgent) {
                val request = Request.Builder().url(url).build()
                val client = OkHttpClient.Builder()
                        .addInterceptor(UserAgentInterceptor(null, null, headerMap))
                        .retryOnConnectionFailure(false)
                        .build()
                client.newCall(request).enqueue(callback)
            } else {
                val request = Request.Builder().url(url).build()
                val client = OkHttpClient.Builder()
                        .addInterceptor(UserAgentInterceptor(userAgent, cookieStr, headerMap))
                        .retryOnConnectionFailure(false)
                        .build()
                client.newCall(request).enqueue(callback)
            }
        }

        /**
         * 网络请求方式之纯GET请求方式
         *
         * @param url:
         * @param from:
         * @param callback:
         */
        fun pureGet(url: String?, from: String, callback: Callback) {
            // A rejected URL returns without calling callback; once the check passes, url is
            // force-unwrapped, so it must be non-null by then.
            if (!DoduoCommonUtil.getInstance().checkUrlValid(url, from)) return
            // No cookie jar and no app interceptor are attached, so this request carries no
            // cookies from the stores in this class.
            val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        var request = chain.request()
                        // 未带时间戳参数时追加当前时间戳
                        val httpUrl = request.url.queryParameter(timestampParam)?.run {
                            request.url
                        } ?: request.url
                            .newBuilder()
                            .addQueryParameter(timestampParam, System.currentTimeMillis().toString()).build()
                        request = request.newBuilder().url(httpUrl).build()
                        return chain.proceed(request)
                    }
                }).build()

            val request = Request.Builder()
                    .url(url!!)
                    .build()
            client.newCall(request).enqueue(callback)

        }

        /**
         * 网络请求方式之POST请求方式
         *
         * @param url:
         * @param formBody
         * @param callback:
         * @param addInterceptor:
         * @param userAgent:
         * @param cookieStr:
         * @param headerMap:
         */
        fun enqueueRequest(url: String, formBody: RequestBody, callback: Callback, addInterceptor: Boolean = false, userAgent: String?, cookieStr: String?, headerMap: HashMap<String, String>?) {
            // Rejected URLs return without calling callback; the request is always a POST of
            // formBody.
            if (!DoduoCommonUtil.getInstance().checkUrlValid(url, url)) return
            if (null == userAgent) {
                val request = Request.Builder().url(url).post(formBody).build()
                var client: OkHttpClient? = null
                if (addInterceptor) {
                    val builder = OkHttpClient.Builder()
                    // The system is chosen by substring of the whole URL, tested in the order
                    // fauna, launa, dauna, so a URL containing both fauna and launa uses the fauna
                    // cookies.
                    val cookieName: String? = when {
                        url.contains("fauna") -> {
                            "fauna"
                        }
                        url.contains("launa") -> {
                            "launa"
                        }
                        url.contains("dauna") -> {
                            "dauna"
                        }
                        else -> {
                            null
                        }
                    }
                    cookieName?.run {
                        // Each call builds a new PersistentCookieStore named after the system
                        // rather than reusing the companion's fauna or launa fields; a URL
                        // matching none of the names gets a plain client.
                        builder.cookieJar(CookieManager(PersistentCookieStore(DoduoApplication.instance.context, this)))
                                .addInterceptor(DoduoInterceptor(this))
                    }
                    client = builder.build()
                } else {
                    client = OkHttpClient.Builder().build()
                }
                client.newCall(request).enqueue(callback)
            } else {
                // With a user agent, addInterceptor has no effect: the client has only
                // UserAgentInterceptor and, unlike get2, keeps OkHttp's default retry on
                // connection failure.
                val request = Request.Builder().url(url).post(formBody).build()
                val client = OkHttpClient.Builder()
                        .addInterceptor(UserAgentInterceptor(userAgent, cookieStr, headerMap))
                        .build()
                client.newCall(request).enqueue(callback)
            }
        }

        /**
         * Creates the store on first use, then returns the value of the first cookie named
         * JSESSIONID; it returns null if no such cookie exists or the system is neither fauna nor
         * launa.
         */
        fun getSessionId(which: String): String? {
            when (which) {
                "fauna" -> {
                    if (faunaCookieStore == null) {
                        faunaCookieStore = PersistentCookieStore(DoduoApplication.instance.context, "fauna")
                    }
                    return faunaCookieStore!!.allCookies.find { it.name == sessionCookieName }?.value
                }
                "launa" -> {
                    if (launaCookieStore == null) {
                        launaCookieStore = PersistentCookieStore(DoduoApplication.instance.context, "launa")
                    }
                    return launaCookieStore!!.allCookies.find { it.name == sessionCookieName }?.value
                }
                else -> return null
            }
        }

        /**
         * Unlike getSessionId, this never creates a store, so fauna or launa return null until
         * createService, getSessionId or initCookieStores has created it; a null or unknown system
         * also gives null.
         */
        fun getCookies(system: String?): List<Cookie>? {
            when (system) {
                "fauna" -> {
                    return faunaCookieStore?.allCookies
                }
                "launa" -> {
                    return launaCookieStore?.allCookies
                }
                else -> return null
            }
        }

        /**
         * Makes sure both system stores exist and then clears them together with the third-party
         * store; each clearCookies call passes the same name its store was created with.
         */
        fun initCookieStores() {
            if (faunaCookieStore == null) {
                faunaCookieStore = PersistentCookieStore(
                    DoduoApplication.instance.context,
                    "fauna"
                )
            }
            faunaCookieStore!!.clearCookies(
                DoduoApplication.instance.context,
                "fauna"
            )
            if (launaCookieStore == null) {
                launaCookieStore = PersistentCookieStore(
                    DoduoApplication.instance.context,
                    "launa"
                )
            }
            launaCookieStore!!.clearCookies(
                DoduoApplication.instance.context,
                "launa"
            )

            thirdPartyCookieStore.clearCookies(
                DoduoApplication.instance.context,
                "thirdPartyWebviewCookieStore"
            )
        }

        /**
         * toHttpUrl throws IllegalArgumentException for a malformed URL, and Cookie.parse returns
         * null for an unparsable cookie string, in which case nothing is saved. Cookies only ever
         * go into the third-party store.
         */
        fun addCookie(url: String, cookieStr: String) {
            val httpUrl = url.toHttpUrl()
            val cookie = Cookie.parse(httpUrl, cookieStr)
            cookie?.run {
                thirdPartyCookieStore.saveCookie(httpUrl, this)
            }
        }

        /**
         * Returns only the first cookie the third-party store yields for the URL, in
         * Cookie.toString's Set-Cookie form with attributes such as path and expiry, or null when
         * there are none.
         */
        fun getCookieString(url: String): String? {
            val httpUrl = url.toHttpUrl()
            val cookies = thirdPartyCookieStore.getCookies(httpUrl)
            return if (cookies != null && cookies.isNotEmpty()) {
                cookies[0].toString()
            } else {
                null
            }
        }

        /**
         * For HTTPS requests.
         */
        private fun verifyFaunaHost(host: String, session: SSLSession?): Boolean {
            // The host must equal baseWebUrl exactly, compared null-safely by TextUtils.equals,
            // and the certificate must also pass verifyCertificateHost.
            return TextUtils.equals(host, DoduoCommonUtil.getInstance().baseWebUrl)
                    && verifyCertificateHost(host, session)
        }

        /**
         * For HTTPS requests.
         */
        private fun verifyLaunaHost(host: String, session: SSLSession?): Boolean {
            // Accepts any of the two launa host constants or the current server host, and in each
            // case the certificate must also match through verifyCertificateHost.
            return (TextUtils.equals(host, Constants.launaHost) || TextUtils.equals(host, Constants.launaSecondaryHost)
                    || TextUtils.equals(host, DoduoCommonUtil.getInstance().getServerHost()))
                    && verifyCertificateHost(host, session)
        }

        /**
         * Checks that the certificate presented in the session matches the host.
         */
        private fun verifyCertificateHost(host: String, session: SSLSession?): Boolean {
            // A null session is rejected; otherwise the platform default hostname verifier checks
            // the certificate's names against host.
            return session != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
        }
    }
}
