/*
 * Embeds an ExoPlayer video view in a Weex page, driven by attributes (src, videoUrl, poster,
 * autoPlay, playStatus, controls, showFullScreenButton) and by JS methods that play, pause and
 * report position. The host view is inflated in initComponentHostView, which builds the player at
 * once; source setters store the URI and call setVideoSrc to rebuild the media source and prepare.
 * Activity callbacks create the player on start or resume and release it on stop or pause, split
 * at SDK level 23. releasePlayer saves the play flag, window and position into fields, so the next
 * initializePlayer seeks back there. A listener copies the first ready frame into the cover image
 * and, on errors, either resets or saves the start position.
 */
package com.galbeto.fauna.doduo.weex.video

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import android.view.TextureView
import android.view.View

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.WXSDKManager
import com.taobao.weex.annotation.Component
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.WXBridgeManager
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.taobao.weex.utils.WXUtils
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.weex.uploader.WeexVideoUtil
import com.galbeto.fauna.exoplayer.PlayerUtils
import com.galbeto.fauna.exoplayer.SqPlayerView
import com.galbeto.fauna.util.glide.GlideUtil

import java.io.File
import java.util.HashMap

// 懒加载
@Component(lazyload = false)
class VideoComponent(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<View>) : WXComponent<View>(instance, parent, basicComponentData) {
    /**
     * Built from videoUri; cleared by releasePlayer, so the next initializePlayer rebuilds it when
     * it creates a new player.
     */
    private var mediaSource: MediaSource? = null
    private var playerView: SqPlayerView? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * Saved playback state, written by updateStartPosition and read on every prepare; startWindow
     * == C.INDEX_UNSET means there is no saved position, so prepare resets to the default
     * position.
     */
    private var startAutoPlay = false
    private var startWindow = C.INDEX_UNSET
    private var startPosition = 0L

    private var videoUri: String? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Set once the first ready frame has been copied into the cover; nothing in this class clears
     * it, and once it is set, setProperty ignores videoImageUrl.
     */
    private var initCoverImg = false

    override fun bindData(component: WXComponent<*>?) {
        super.bindData(component)
        addEvent("appear")

    }

    /**
     * The player is built here, before the attribute setters run, so that setVideoSrc finds a
     * non-null player; setVideoSrc returns early without one.
     */
    override fun initComponentHostView(context: Context): View {
        val view = View.inflate(context, R.layout.weex_player_component, null)
        playerView = view.findViewById(R.id.sq_player_view)
        initializePlayer()
        return view
    }

    /**
     * An empty videoUri keeps the previous mediaSource, so this re-prepares the old source rather
     * than clearing it.
     */
    private fun setVideoSrc(){
        if (player == null) {
            return
        }
        val haveStartPosition: Boolean = startWindow != C.INDEX_UNSET
        if (TextUtils.isEmpty(videoUri).not()) {
            val uri = Uri.parse(videoUri)
            mediaSource = buildMediaSource(uri)
        }

        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition)
        }
        ULog.trace("playWhenReady: " + player!!.playWhenReady)
        player!!.playWhenReady = startAutoPlay

        // resetPosition is true only when no position was saved, so the seek above is kept;
        // resetState is false.
        mediaSource?.let { player!!.prepare(it, !haveStartPosition, false) }
    }

    /**
     * Can be called repeatedly: the view setup and touch listener are reapplied each time, but a
     * player is only built when none exists. Every call seeks and prepares again, so calling it
     * with a live player re-prepares the current source.
     */
    private fun initializePlayer() {
        if (playerView == null) {
            return
        }
        dataSourceFactory = buildDataSourceFactory()
        playerView!!.setControllerVisibilityListener { visibility -> ULog.trace("controllerVisibility: $visibility") }
        playerView!!.setErrorMessageProvider(PlayerErrorMessageProvider())
        playerView!!.requestFocus()
        playerView!!.setControllerShowTimeoutMs(1000)
        // trackSelectorParameters is never set back to null, because releasePlayer copies the live
        // parameters into it; the start position is therefore cleared only on the first call.
        if (trackSelectorParameters == null) {
            trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()
            clearStartPosition()
        }
        if (player == null) {
            val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val renderersFactory = DefaultRenderersFactory(context, 0)
            trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory)
            trackSelector!!.setParameters(trackSelectorParameters!!)
            player = SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector!!).build()
            player!!.addListener(PlayerEventListener())
            player!!.playWhenReady = startAutoPlay
            player!!.addAnalyticsListener(EventLogger(trackSelector))
            playerView?.player = player
            // The playback preparer re-runs initializePlayer, which re-prepares the current source
            // at the saved position.
            playerView?.setPlaybackPreparer { initializePlayer() }
            if (TextUtils.isEmpty(videoUri).not()) {
                val uri = Uri.parse(videoUri)
                mediaSource = buildMediaSource(uri)
            }
        }
        val haveStartPosition: Boolean = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition)
        }
        ULog.trace("playWhenReady: " + player!!.playWhenReady)
        player!!.playWhenReady = startAutoPlay
        mediaSource?.let { player!!.prepare(it, !haveStartPosition, false) }
        // Reports playWhenReady, which is the intent to play and not the buffering state, together
        // with the position in ms, through the onVideoBackgroundClicked event.
        playerView!!.setOnTouchEventActionDownListener {
            val map: MutableMap<String, Any> = HashMap()
            // 判断视频正在播放
            val playing = player!!.playWhenReady
            map["isPlaying"] = playing
            // 当前播放的时间，单位为ms
            map["playedDuration"] = player!!.currentPosition
            fireEvent("onVideoBackgroundClicked", map)
        }
    }

    /**
     * From API 24 the activity can be visible while paused in multi-window mode, so the player is
     * built on start and released on stop; older levels use resume and pause instead.
     */
    override fun onActivityStart() {
        super.onActivityStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
            playerView?.onResume()
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        // Also rebuilds on newer levels when no player exists, for example after playStatus "stop"
        // released it.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            playerView?.onResume()
        }
    }

    override fun onActivityStop() {
        super.onActivityStop()
        if (Util.SDK_INT > 23) {
            playerView?.onPause()
            releasePlayer()
        }
    }

    override fun onActivityPause() {
        super.onActivityPause()
        if (Util.SDK_INT <= 23) {
            playerView?.onPause()
            releasePlayer()
        }
    }

    /**
     * Release first so that the position is saved and the decoder is freed before the base class
     * tears down the view.
     */
    override fun destroy() {
        releasePlayer()
        super.destroy()
    }

    /**
     * 播放
     */
    @JSMethod
    fun play() {
        // Only sets the flag; it does nothing when the player has been released and does not
        // prepare a new one.
        player?.playWhenReady = true
    }

    /**
     * 暂停
     */
    @JSMethod
    fun pause() {
        player?.playWhenReady = false
    }

    /**
     * 获取播放信息
     */
    @JSMethod
    fun playStatus(callbackId: String) {
        // 判断视频正在播放
        val playing = player?.playWhenReady ?: false
        // 当前播放的时间，单位为ms，无播放器时为 -1
        val currentPosition: Number = player?.currentPosition ?: -1
        val map = hashMapOf<String, Any?>()
        map["isPlaying"] = playing
        map["playedDuration"] = currentPosition
        WXBridgeManager.getInstance().callback(getInstanceId(), callbackId, map, false)
    }

    /// 组件属性----------------------------
    /**
     * 视频地址
     */
    @WXComponentProp(name = "src")
    fun setSrc(src: String?) {
        if (TextUtils.isEmpty(src) || getHostView() == null) {
            return
        }
        ULog.trace("src: $src")
        // For a src starting with "blob:", removes the prefix built from the current user id and
        // device id; removePrefix returns the string unchanged if it does not start with that
        // prefix. The result is treated as a local path, and whether the file exists is logged.
        val realSrc = if (src!!.startsWith("blob:")) src.removePrefix(WeexVideoUtil.buildBlobPrefix(SharedPreferencesManager.getInstance().userId, DoduoCommonUtil.getInstance().oaidOrImei)) else src
        ULog.trace("realSrc: $realSrc, file exist: " + File(realSrc).exists())
        videoUri = realSrc
        setVideoSrc()
    }

    /**
     * 视频地址
     */
    @WXComponentProp(name = "videoUrl")
    fun setVideoUrl(videoUrl: String?) {
        // Unlike setSrc, this does no blob handling; setProperty sends the videoUrl key to setSrc
        // instead.
        if (TextUtils.isEmpty(videoUrl) || getHostView() == null) {
            return
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        videoUri = videoUrl
        setVideoSrc()
    }

    /**
     * 视频封面图
     */
    @WXComponentProp(name = "poster")
    fun setPoster(poster: String?) {
        if (TextUtils.isEmpty(poster)) {
            return
        }
        // Nothing is loaded when the view or its cover image is missing.
        playerView?.coverImage?.apply {
            GlideUtil.instance.loadImage(instance.context, poster, this, DoduoCommonUtil.getInstance().defaultImageOptions)
        }
    }

    /**
     * 视频封面图
     */
    @WXComponentProp(name = "videoImageUrl")
    fun setVideoImageUrl(videoImageUrl: String?) {
        if (TextUtils.isEmpty(videoImageUrl)) {
            return
        }
        playerView?.coverImage?.apply {
            GlideUtil.instance.loadImage(instance.context, videoImageUrl, this, DoduoCommonUtil.getInstance().defaultImageOptions)
        }
    }

    /**
     * 是否自动播放
     */
    @WXComponentProp(name = "autoPlay")
    fun setAutoPlay(autoPlay: Boolean) {
        // The flag is applied on the next prepare. Passing true also re-initializes the player and
        // resumes the view; false leaves the current playWhenReady as it is.
        this.startAutoPlay = autoPlay
        if (autoPlay) {
            initializePlayer()
            playerView?.onResume()
        }
    }

    // 播放状态
    @WXComponentProp(name = "playStatus")
    fun setPlaystatus(playstatus: String) {
        // Values other than the three below are ignored. "stop" releases the player with its
        // position saved, and a later start, resume or autoPlay=true builds it again.
        when (playstatus) {
            "play" -> {
                // 更改播放状态为播放
                player?.playWhenReady = true
            }
            "pause" -> {
                // 更改播放状态为暂停
                player?.playWhenReady = false
            }
            "stop" -> {
                // 更改播放状态为停止
                playerView?.onPause()
                releasePlayer()
            }
        }
    }

    /**
     * Keys handled here return true without reaching super, except showFullScreenButton, which
     * falls through to super after setting the button; unknown keys go straight to super.
     */
    override fun setProperty(key: String?, param: Any?): Boolean {
        when (key) {
            "videoImageUrl" -> {
                // After the first frame has become the cover, a later poster URL no longer
                // replaces it.
                if (initCoverImg) {
                    return true
                }
                val string = WXUtils.getString(param, null)
                string?.let {
                    playerView?.coverImage?.let { coverImage ->
                        GlideUtil.instance.loadImage(instance.context, it, coverImage, DoduoCommonUtil.getInstance().defaultImageOptions)
                    }
                }
                return true
            }
            "src" -> {
                val string = WXUtils.getString(param, null)
                string?.let { setSrc(it) }
                return true
            }
            "videoUrl" -> {
                val string = WXUtils.getString(param, null)
                string?.let { setSrc(it) }
                return true
            }
            "autoPlay" -> {
                val string = WXUtils.getBoolean(param, null)
                string?.let { setAutoPlay(it) }
                return true
            }
            "playStatus" -> {
                val string = WXUtils.getString(param, null)
                string?.let {
                    setPlaystatus(it)
                }
                return true
            }
            "showFullScreenButton" -> {
                // Only the exact value "Y" shows the button; any other value, null included, hides
                // it.
                val flag = if (TextUtils.equals(WXUtils.getString(param, null), "Y")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                playerView?.setControllerFullScreenButtonVisibility(flag)
            }
            else -> return super.setProperty(key, param)
        }

        return super.setProperty(key, param)
    }

    /**
     * 是否显示控制栏
     */
    @WXComponentProp(name = "controls")
    fun setControls(enable: String?) {
        // Only the exact strings "controls" and "nocontrols" act; any other value leaves the
        // controller as it is.
        if (TextUtils.equals("controls", enable)) {
            playerView?.showController()
            return
        }
        if (TextUtils.equals("nocontrols", enable)) {
            playerView?.hideController()
            return
        }
    }

    /**
     * 是否显示全屏按钮
     */
    @WXComponentProp(name = "showFullScreenButton")
    fun setShowFullScreenButton(showFullScreenButton: String?) {
        // An empty value returns before any change, so the button keeps its current visibility,
        // whereas the setProperty path hides it.
        if (TextUtils.isEmpty(showFullScreenButton) || getHostView() == null) {
            return
        }

        val flag = if (TextUtils.equals(showFullScreenButton, "Y")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        playerView?.setControllerFullScreenButtonVisibility(flag)
    }

    private fun buildDataSourceFactory(): DataSource.Factory {
        return PlayerUtils.instance.createDataSourceFactory()
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        return buildMediaSource(uri, null)
    }

    /**
     * Util.inferContentType reads the URI's extension when overrideExtension is null; only
     * TYPE_OTHER (progressive files) is accepted. A ".m3u8" URL, for example, infers TYPE_HLS and
     * throws IllegalStateException out of the calling setter. Requires dataSourceFactory, which
     * initializePlayer sets.
     */
    private fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource {
        val type = Util.inferContentType(uri, overrideExtension)
        return when (type) {
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(
                    uri)
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * The parameters and position are read before release(), because the player cannot be queried
     * afterwards; mediaSource is cleared so that the next initialization rebuilds it.
     */
    private fun releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters()
            updateStartPosition()
            player!!.release()
            player = null
            mediaSource = null
            trackSelector = null
        }
    }

    private fun updateTrackSelectorParameters() {
        trackSelector?.let {
            trackSelectorParameters = it.parameters
        }
    }

    private fun updateStartPosition() {
        player?.let {
            startAutoPlay = it.playWhenReady
            startWindow = it.currentWindowIndex
            // Clamps a negative position to 0.
            startPosition = Math.max(0L, it.currentPosition)
        }
    }

    /**
     * Sends playStatus with the current time as event data, and the same status inside an attrs
     * map as the event's attributes.
     */
    private fun notify(event: String,  newStatus: String) {
        val data: MutableMap<String, Any> = HashMap(2)
        data["playStatus"] = newStatus
        data["timeStamp"] = System.currentTimeMillis()
        val attributes: MutableMap<String, Any?> = HashMap()
        val attrs: MutableMap<String, Any> = HashMap()
        attrs["playStatus"] = newStatus
        attributes["attrs"] = attrs
        WXSDKManager.getInstance().fireEvent(getInstanceId(), ref, event, data, attributes)
    }

    /**
     * Walks the whole cause chain, because BehindLiveWindowException may be wrapped by other
     * exceptions.
     */
    private fun isBehindLiveWindow(e: ExoPlaybackException): Boolean {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false
        }
        var cause: Throwable? = e.sourceException
        while (cause != null) {
            if (cause is BehindLiveWindowException) {
                return true
            }
            cause = cause.cause
        }
        return false
    }

    /**
     * With startWindow unset, haveStartPosition becomes false and the next prepare resets to the
     * default position.
     */
    private fun clearStartPosition() {
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    inner class PlayerEventListener : com.google.android.exoplayer2.Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            ULog.trace("onPlayerStateChanged: playWhenReady: $playWhenReady, playbackState: $playbackState")
            // Runs only on the first STATE_READY and copies the frame shown on the surface into
            // the cover. The cast requires the view's surface to be a TextureView, and the bitmap
            // may be null, which is logged.
            if (!initCoverImg && playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                initCoverImg = true
                val bitmap = (playerView!!.videoSurfaceView as TextureView).bitmap
                ULog.trace("firstFrame is null ? ${bitmap == null}")
                playerView?.coverImage?.setImageBitmap(bitmap)
            }
        }

        /**
         * While an error is pending, this saves the position so that a retry resumes there.
         */
        override fun onPositionDiscontinuity(reason: Int) {
            if (player?.playerError != null) {
                updateStartPosition()
            }
        }

        override fun onPlayerError(e: ExoPlaybackException) {
            // A stream that has fallen behind the live window cannot resume at the saved spot, so
            // the position is cleared and the player re-prepared at the default position; other
            // errors save the position for the playback preparer.
            if (isBehindLiveWindow(e)) {
                clearStartPosition()
                initializePlayer()
            } else {
                updateStartPosition()
            }
        }
    }

    /**
     * Maps decoder start-up failures to localized messages and uses the generic message for
     * everything else; the first value of the returned Pair is always 0.
     */
    inner class PlayerErrorMessageProvider : ErrorMessageProvider<ExoPlaybackException> {
        override fun getErrorMessage(e: ExoPlaybackException): Pair<Int, String> {
            var errorString = context.getString(R.string.error_generic)
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                val cause = e.rendererException
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    // A null codecInfo means no decoder was chosen: the decoder query failed, no
                    // secure decoder exists, or no decoder handles the MIME type. Otherwise the
                    // named codec failed to instantiate.
                    errorString = if (cause.codecInfo == null) {
                        if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                            context.getString(R.string.error_querying_decoders)
                        } else if (cause.secureDecoderRequired) {
                            context.getString(
                                    R.string.error_no_secure_decoder,
                                    cause.mimeType)
                        } else {
                            context.getString(
                                    R.string.error_no_decoder,
                                    cause.mimeType)
                        }
                    } else {
                        context.getString(
                                R.string.error_instantiating_decoder,
                                cause.codecInfo!!.name)
                    }
                }
            }
            return Pair.create( 0, errorString)
        }
    }
}
