/*
 * Holds one shared setup for ExoPlayer media loading. init stores the Context and builds a user
 * agent. createDataSourceFactory then joins an HTTP factory with a disk cache kept in a
 * "downloads" folder under the app's external or internal files directory. init must run before
 * either factory method, because the lateinit fields throw when read unset. The cache and its
 * folder are resolved lazily and kept for the life of the instance.
 */
package com.galbeto.fauna.exoplayer

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util

import java.io.File

/**
 * 播放器设置
 **/

class PlayerUtils {

    /**
     * 单例
     */
    companion object {

        /**
         * 线程安全的 直接委托
         */
        val instance by lazy { Holder.playerUtils }

    }

    /**
     * 延迟初始化单例对象
     */
    object Holder {
        val playerUtils = PlayerUtils()
    }

    private lateinit var context: Context

    private lateinit var applicationName: String

    /**
     * 通过调用Util.getUserAgent()来获取，在分发请求时将其包括在内。
     */
    private lateinit var userAgent: String

    private var cacheDir: File? = null

    /**
     * Kept as one instance because SimpleCache does not allow a second instance on the same
     * folder; NoOpCacheEvictor means nothing is ever removed automatically.
     */
    private var cache: Cache? = null

    /**
     * The name of the cache subdirectory.
     */
    private val cacheFolderName = "downloads"

    private fun createCacheDataSourceFactory(
        upstreamFactory: DefaultDataSourceFactory, cache: Cache
    ): CacheDataSourceFactory {
        // The null write sink makes the cache read-only for playback: cached spans are served from
        // disk, and the rest comes from upstream without being stored. FLAG_IGNORE_CACHE_ON_ERROR
        // falls back to upstream when a cache read fails.
        return CacheDataSourceFactory(
            cache,
            upstreamFactory,
            FileDataSourceFactory(),
            null,
            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )
    }

    /**
     * Synchronized so concurrent callers cannot each build a SimpleCache on the same folder.
     */
    @Synchronized
    private fun getCache(): Cache {
        if (cache == null) {
            val cacheDirectory = File(getCacheDir(), cacheFolderName)
            cache = SimpleCache(cacheDirectory, NoOpCacheEvictor())
        }
        return cache!!
    }

    private fun getCacheDir(): File? {
        if (cacheDir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, in which case
            // the internal files directory is used.
            cacheDir = context.getExternalFilesDir(null)
            if (cacheDir == null) {
                cacheDir = context.getFilesDir()
            }
        }
        return cacheDir
    }

    /**
     * 是否只要求在WiFi下播放
     */
    fun isAllowedOnNetwork(context: Context, wifiOnly: Boolean = true): Boolean {
        // When wifiOnly is false, any network is allowed.
        if (wifiOnly.not()) return true

        // Cellular, Ethernet or an unknown network type all make the result false here.
        val currentNetworkType: Int = NetworkTypeObserver.getInstance(context).networkType
        Log.d("exoplayer", "currentNetworkType: $currentNetworkType")
        // When wifiOnly is true, only Wi-Fi is accepted.
        return currentNetworkType == C.NETWORK_TYPE_WIFI
    }

    /**
     * 创建DataSource
     */
    fun createDataSourceFactory(): DataSource.Factory {

        // DefaultDataSourceFactory serves file, asset and content URIs itself and sends http and
        // https to the HTTP factory built from the user agent.
        val upstreamFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(
            context,
            createHttpDataSourceFactory()
        )

        return createCacheDataSourceFactory(upstreamFactory, getCache())
    }

    fun createHttpDataSourceFactory(): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(userAgent)
    }

    fun init(context: Context, applicationName: String) {

        this.context = context

        this.applicationName = applicationName
        this.userAgent = Util.getUserAgent(context, applicationName)
    }


    /**
     * Returns whether the media is type of supported.
     *
     * @param url It could be DASH, SS, HLS or regular mp4/mp3 url.
     * @return whether the media is type of supported or not.
     */
    fun isSupportedUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        val uri: Uri = Uri.parse(url)
        // The type is inferred from the URI, so "a.m3u8" gives HLS and true, and "clip.xyz" gives
        // C.TYPE_OTHER and is accepted as well.
        return when (Util.inferContentType(uri)) {
            C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER -> true
            else -> false
        }
    }

}
