/*
 * Shows a full-screen gallery of goods images in a non-looping banner. When a goods video is
 * given, it becomes page 0 and plays through ExoPlayer. onFirstFocus builds the page list from
 * intent extras and wires the buttons, and ImageHolder.UpdateUI shows each page as a GIF, the
 * video player or a zoomable bitmap. initializePlayer and releasePlayer create and dispose of the
 * player, keeping the window, position and track parameters in fields, so a later initializePlayer
 * or a recreated activity resumes where playback stopped. The buy and add-to-cart buttons hand a
 * result code back to the caller, and the back key first leaves landscape mode before it closes
 * the screen.
 */
package com.galbeto.fauna.doduo.activity.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.convenientbanner.holder.Holder
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.databinding.GoodsPhotoGalleryActivityBinding
import com.galbeto.fauna.doduo.databinding.GoodsPhotoGalleryItemLayoutBinding
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ImageCompressorUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.closeActivity
import com.galbeto.fauna.doduo.widget.ZoomImageView
import com.galbeto.fauna.exoplayer.PlayerUtils
import com.galbeto.fauna.exoplayer.SqPlayerView
import com.galbeto.fauna.util.FileUtils
import com.galbeto.fauna.util.glide.BaseGlideBuilder
import com.galbeto.fauna.util.glide.GlideUtil
import com.galbeto.fauna.util.glide.SqCustomTarget

/**
 * 商品图片查看
 *
 */
class GoodsPhotoGalleryActivity : BaseActivity() {

    /**
     * When a player is built, this is copied into playWhenReady. releasePlayer resets it to false,
     * so autoplay applies only to the first player built after launch.
     */
    @Extra
    var continuePlaying = false

    /**
     * Page shown first. It is ignored and forced to 0 whenever a goods video is present.
     */
    @Extra
    var currentPos = 0

    /**
     * When non-empty, this is inserted as page 0, ahead of all images.
     */
    @Extra
    var goodsVideo: String? = null

    @Extra
    var hideBuyButton = false

    @Extra
    var hideCartButton = false

    /**
     * The price label is shown only when this is non-empty; otherwise the label keeps its layout
     * visibility.
     */
    @Extra
    var spuPrice: String? = null

    private lateinit var viewBinding: GoodsPhotoGalleryActivityBinding

    /**
     * Every ImageHolder.createView overwrites this, so it refers to the most recently created page
     * view. initializePlayer, onPause and onStop all read it.
     */
    private var viewHolder: ViewHolder? = null

    override fun getContentView(): View {
        viewBinding = GoodsPhotoGalleryActivityBinding.inflate(mInflater)

        return viewBinding.root
    }

    override fun onFirstFocus() {
        // The image URLs come from the "imgList" string-array extra. If the extra is absent, the
        // list stays empty.
        val list = intent.getStringArrayListExtra("imgList")
        if (list != null) {
            imgList = list
        }
        // Cover priority: videoCoverImage, then the first image, then null. For example, with no
        // cover extra and images [a, b], the cover is a. It is computed before the video is
        // prepended, so it is never the video URL.
        coverImage = if (!TextUtils.isEmpty(videoCoverImage)) {
            videoCoverImage
        } else if (DoduoCommonUtil.getInstance().isNotEmptyList(imgList)) {
            imgList[0]
        } else {
            null
        }

        // The video is prepended while the order of the images is kept. For example, images [a, b]
        // with video v give pages [v, a, b].
        if (!TextUtils.isEmpty(goodsVideo)) {
            hasGoodsVideo = true
            val resultList: MutableList<String> = ArrayList<String>()
            resultList.addAll(imgList)
            imgList.clear()
            imgList.add(goodsVideo!!)
            imgList.addAll(resultList)
            resultList.clear()
        }

        // The first page shown is then the video, which cannot be downloaded, so the button starts
        // hidden. onPageSelected shows it again on image pages.
        if(hasGoodsVideo){
            viewBinding.downloadImg.visibility = View.GONE
        }

        // Each page gets its own ImageHolder, and looping is off, so the pages run from the first
        // item to the last without wrapping.
        viewBinding.convenientBanner.setPages<ImageHolder>({
            ImageHolder()
        }, imgList)
                .setCanLoop(false)


        // The video always opens first, whatever currentPos the caller passed.
        if (hasGoodsVideo) {
            currentPos = 0
        }
        viewBinding.convenientBanner.currentItem = currentPos
        viewBinding.convenientBanner.notifyDataSetChanged()
        // With a single page, the indicator is hidden and swiping is disabled.
        if (imgList.size == 1) {
            viewBinding.convenientBanner.setPointViewVisible(false)
            viewBinding.convenientBanner.setManualPageable(false)
            viewBinding.convenientBanner.notifyDataSetChanged()
        }
        viewBinding.convenientBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                ULog.trace("onPageSelected: position: $position")
                // Moving to any image page releases the player. Because releasePlayer saves the
                // window and position first, coming back to the video page resumes from there. On
                // an image page with no player, releasePlayer does nothing.
                if (!hasGoodsVideo || position != 0) {
                    viewBinding.downloadImg.visibility = View.VISIBLE
                    releasePlayer()
                } else {
                    viewBinding.downloadImg.visibility = View.GONE
                }

            }

        })
        if (!TextUtils.isEmpty(spuPrice)) {
            viewBinding.spuPrice.visibility = View.VISIBLE
            viewBinding.spuPrice.text = spuPrice
        }
        if (hideBuyButton) {
            viewBinding.buyBtn.visibility = View.GONE
        }

        if (hideCartButton) {
            viewBinding.addCartBtn.visibility = View.GONE
        }

        viewBinding.backImg.setOnClickListener {
            handleBack()
        }

        // 下载
        viewBinding.downloadImg.setOnClickListener {
            // Saves the item at the current banner index. The button is hidden on the video page,
            // so this is normally an image URL.
            FileUtils.downloadPic(imgList[viewBinding.convenientBanner.currentItem],Constants.getSqDir())
            showShortMessage("文件已保存到SDCard/" + Constants.getSqDir())
        }
        // 加入购物车按钮
        viewBinding.addCartBtn.setOnClickListener {
            // The caller reads this result code to add the goods to the cart; buyBtn below sends
            // the buy-now code instead.
            setResult(Constants.getAddCartResultCode())
            closeActivity()
        }
        // 立即购买按钮
        viewBinding.buyBtn.setOnClickListener {
            setResult(Constants.getBuyNowResultCode())
            closeActivity()
        }
    }

    /**
     * Hides the bottom bar while the player is in landscape; changeToPortrait restores it.
     */
    private fun changeToLandscape() {
        ULog.trace("changeToLandscape")
        viewBinding.bottomLayout.visibility = View.GONE
    }

    private fun changeToPortrait() {
        ULog.trace("changeToPortrait")
        viewBinding.bottomLayout.visibility = View.VISIBLE
    }

    private fun createDataSourceFactory(): DataSource.Factory {
        return PlayerUtils.instance.createDataSourceFactory()
    }

    /**
     * A login or logout while this screen is open closes it.
     */
    override fun onLogin() {
        closeActivity()
    }

    override fun onLogout() {
        closeActivity()
    }

    /**
     * Holds the three alternative views of one page. UpdateUI makes exactly one of them visible.
     */
    class ViewHolder(binding:GoodsPhotoGalleryItemLayoutBinding){
        val imageView: ImageView = binding.imageView
        val zoomImageView: ZoomImageView = binding.zoomImageView
        val playerView: SqPlayerView = binding.sqPlayerView
    }


    inner class ImageHolder : Holder<String> {
        /**
         * Keeps this holder's own views, so the asynchronous Glide callbacks below draw into the
         * page that started the load.
         */
        private var itemViewHolder: ViewHolder? = null

        override fun createView(context: Context): View {
            val viewHolderBinding = GoodsPhotoGalleryItemLayoutBinding.inflate(LayoutInflater.from(context), null, false)
            viewHolder = ViewHolder(viewHolderBinding)
            itemViewHolder = viewHolder
            return viewHolderBinding.root
        }

        override fun UpdateUI(context: Context, position: Int, data: String) {
            // GIFs go into the plain ImageView, so they get no zooming.
            if (BaseGlideBuilder.instance.isLoadGif(data)) {
                viewHolder!!.imageView.visibility = View.VISIBLE
                viewHolder!!.zoomImageView.visibility = View.GONE
                viewHolder!!.playerView.visibility = View.GONE
                GlideUtil.instance.loadImage(
                        this@GoodsPhotoGalleryActivity,
                        data + Constants.getImageSuffix(),
                        viewHolder!!.imageView,
                        DoduoCommonUtil.getInstance().defaultImageOptions
                )
            } else {
                // Page 0 is the video only when a goods video was prepended. Its URL is stored for
                // the player before initializePlayer runs.
                if (position == 0 && hasGoodsVideo) {
                    viewHolder!!.playerView.visibility = View.VISIBLE
                    viewHolder!!.imageView.visibility = View.GONE
                    viewHolder!!.zoomImageView.visibility = View.GONE
                    videoUrl = data
                    initializePlayer()
                } else {
                    viewHolder!!.imageView.visibility = View.GONE
                    viewHolder!!.zoomImageView.visibility = View.VISIBLE
                    viewHolder!!.playerView.visibility = View.GONE
                    GlideUtil.instance.loadImage(
                            this@GoodsPhotoGalleryActivity,
                            data + Constants.getImageSuffix(),
                            BaseGlideBuilder.TYPE_BITMAP,
                            DoduoCommonUtil.getInstance().defaultImageOptions,
                            object : SqCustomTarget<Bitmap>() {
                                // For a non-http path, a failed load falls back to decoding the
                                // local file directly. A trailing "!L" is stripped first, so
                                // "/x/a.jpg!L" becomes "/x/a.jpg". If the decode returns null, the
                                // page stays empty.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    // 非网络地址时去掉"!L"后缀，按本地路径重新读取
                                    if (!TextUtils.isEmpty(data) && !data.contains("http")) {
                                        var originalPath = data;
                                        if (originalPath.endsWith("!L")) {
                                            originalPath = originalPath.substring(
                                                    0,
                                                    originalPath.length - 2
                                            )
                                        }
                                        val outputBitmap =
                                                ImageCompressorUtil.instance.compressBitmap(
                                                        mContext,
                                                        originalPath
                                                )
                                        if (outputBitmap != null) {
                                            itemViewHolder!!.zoomImageView.setSourceImageBitmap(
                                                    outputBitmap,
                                                    this@GoodsPhotoGalleryActivity
                                            )
                                        }
                                    }
                                }

                                override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                ) {
                                    // The loaded bitmap replaces whatever this page's zoom view
                                    // showed.
                                    itemViewHolder!!.zoomImageView.setSourceImageBitmap(resource, this@GoodsPhotoGalleryActivity)
                                }
                            }
                    )
                }

            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // event is force-unwrapped. Every back press is routed to handleBack and consumed by
        // returning true.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * In landscape, the first back press only restores the portrait layout and flag. A back press
     * while portrait closes the screen.
     */
    private fun handleBack() {
        if (portrait) {
            closeActivity()
            return
        }
        changeToPortrait()
        portrait = true
        return
    }

    /**
     * Keys used by onSaveInstanceState and onCreate for player state.
     */
    companion object {
        // Saved instance state keys.
        private const val KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters"
        private const val KEY_WINDOW = "window"
        private const val KEY_POSITION = "position"
        private const val KEY_AUTO_PLAY = "auto_play"

    }

    /**
     * INDEX_UNSET means there is no saved window, so playback starts at the default position.
     */
    @Extra
    var startWindow = C.INDEX_UNSET

    @Extra
    var startPosition = 0L

    /**
     * Set by UpdateUI for the video page. initializePlayer needs it before it can build a media
     * source.
     */
    private var videoUrl: String? = null

    private var imgList: ArrayList<String> = arrayListOf()

    private var coverImage: String? = null

    private var trackSelector: DefaultTrackSelector? = null

    private var player: SimpleExoPlayer? = null

    /**
     * Mirrors the player's play/pause flag. It is saved in the bundle, but initializePlayer
     * overwrites it with continuePlaying.
     */
    private var playWhenReady = false

    @Extra
    var videoCoverImage: String? = null

    private var dataSourceFactory: DataSource.Factory? = null

    private var mediaSource: MediaSource? = null

    /**
     * Outlives each player, so track choices survive a release and re-creation of the player.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null

    private var hasGoodsVideo = false

    /**
     * Tracks the orientation reported by the player view. handleBack reads it to decide between
     * leaving landscape and closing.
     */
    private var portrait: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the state that onSaveInstanceState stored, so a recreated activity can resume
        // the video at the same window and position.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS)
            playWhenReady = savedInstanceState.getBoolean(KEY_AUTO_PLAY)
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
        } else {
            // Without saved state, the track selector starts with default parameters.
            trackSelectorParameters =  DefaultTrackSelector.ParametersBuilder().build()
        }

    }

    /**
     * Returns early when no page view exists yet. Otherwise it configures the player view on every
     * call, builds a player only when none exists, then seeks to any saved position and prepares
     * the media source.
     */
    private fun initializePlayer() {
        if (viewHolder?.playerView == null) {
            return
        }
        dataSourceFactory = createDataSourceFactory()
        viewHolder!!.playerView.setControllerVisibilityListener { visibility ->
            ULog.trace("controllerVisibility: $visibility")
        }
        viewHolder!!.playerView.setErrorMessageProvider(PlayerErrorMessageProvider())
        viewHolder!!.playerView.requestFocus()
        viewHolder!!.playerView.controllerShowTimeoutMs = 1000
        // No saved window also clears startPosition, to TIME_UNSET.
        if (startWindow == C.INDEX_UNSET) {
            resetPosition()
        }
        if (!TextUtils.isEmpty(coverImage)) {
            val cover = viewHolder!!.playerView.coverImage
            cover?.let {
                GlideUtil.instance.loadImage(
                        this@GoodsPhotoGalleryActivity,
                        coverImage + Constants.getImageSuffix(),
                        it,
                        DoduoCommonUtil.getInstance().defaultImageOptions
                )
            }
        }
        // The player view reports orientation as 0 for portrait and 1 for landscape; any other
        // value is ignored.
        viewHolder!!.playerView.setOrientationListener { orientation ->
            when (orientation) {
                0 -> {
                    // 横屏变竖屏
                    portrait = true
                    changeToPortrait()
                }
                1 -> {
                    // 竖屏转横屏
                    portrait = false
                    changeToLandscape()
                }
            }
        }
        // The player and media source are created only here. On later calls with a live player,
        // the existing mediaSource is prepared again.
        if (player == null) {
            val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val renderersFactory = DefaultRenderersFactory(this@GoodsPhotoGalleryActivity, 0)
            trackSelector = DefaultTrackSelector(adaptiveTrackSelectionFactory)
            // trackSelectorParameters is non-null by now, because onCreate always sets it, either
            // from the bundle or from the defaults.
            trackSelector!!.setParameters(trackSelectorParameters!!)
            player = SimpleExoPlayer.Builder(this@GoodsPhotoGalleryActivity, renderersFactory).setTrackSelector(trackSelector!!).build()
            player!!.addListener(PlayerEventListener())
            // continuePlaying decides autoplay here, replacing any playWhenReady value restored
            // from the bundle.
            playWhenReady = continuePlaying
            player!!.playWhenReady = playWhenReady
            player!!.addAnalyticsListener(EventLogger(trackSelector))
            viewHolder!!.playerView.player = player
            // The view's retry action calls this method again. Because the player still exists,
            // only the seek and prepare steps run.
            viewHolder!!.playerView.setPlaybackPreparer {
                initializePlayer()
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                val uri = Uri.parse(videoUrl)
                mediaSource = createMediaSource(uri)
            }
        }
        // With a saved window, prepare is told not to reset the position, so the seek above takes
        // effect. Without one, playback starts from the default position.
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition)
        }
        ULog.trace("playWhenReady: ${player!!.playWhenReady}")
        if (mediaSource!=null) {
            player!!.prepare(mediaSource!!, !haveStartPosition, false)
        }
    }

    inner class PlayerEventListener : Player.EventListener {

        /**
         * State is saved on a discontinuity only while the player reports an error, so a retry
         * resumes at that position.
         */
        override fun onPositionDiscontinuity(reason: Int) {
            if (player?.playerError != null) {
                savePlayerState()
            }
        }

        /**
         * When the playback falls behind a live window, the saved position is cleared and the
         * player is prepared again from the default position. Any other error saves the state, so
         * a retry resumes where playback failed.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            if (isBehindLiveWindow(error)) {
                resetPosition()
                initializePlayer()
            } else {
                savePlayerState()
            }
        }

    }

    inner class PlayerErrorMessageProvider : ErrorMessageProvider<ExoPlaybackException> {

        override fun getErrorMessage(e: ExoPlaybackException): Pair<Int, String> {
            ULog.trace("getErrorMessage, $e")
            // Every error gets the generic text unless it is a decoder initialization failure from
            // a renderer.
            var errorString = getString(R.string.error_generic)
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                val cause = e.rendererException
                if (cause is MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    val decoderInitializationException = cause
                    // A null codecInfo means no decoder was chosen. The message then reports a
                    // failed decoder query, a missing secure decoder or no decoder for the MIME
                    // type. A non-null codecInfo names the decoder that failed to instantiate.
                    errorString = if (decoderInitializationException.codecInfo == null) {
                        when {
                            decoderInitializationException.cause is MediaCodecUtil.DecoderQueryException -> getString(R.string.error_querying_decoders)
                            decoderInitializationException.secureDecoderRequired -> getString(
                                    R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType
                            )
                            else -> getString(
                                    R.string.error_no_decoder,
                                    decoderInitializationException.mimeType
                            )
                        }
                    } else {
                        getString(
                                R.string.error_instantiating_decoder,
                                decoderInitializationException.codecInfo!!.name
                        )
                    }
                }
            }
            // Only the message string varies; the first element of the pair is always 0.
            return Pair.create(0, errorString)
        }

    }

    /**
     * Clears both the window and the position, so the next prepare starts from the default
     * position.
     */
    private fun resetPosition() {
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    private fun preparePlayback() {
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        val uri = Uri.parse(videoUrl)
        if (mediaSource == null) {
            mediaSource = createMediaSource(uri)
        }
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition)
        }
        ULog.trace("playWhenReady: ${player!!.playWhenReady}")
        if (mediaSource!=null) {
            player!!.prepare(mediaSource!!, !haveStartPosition, false)
        }
    }
    /**
     * On API 24 and above, the activity can stay visible while paused, so the player is released
     * in onStop there and in onPause on older versions.
     */
    override fun onStop() {
        super.onStop()
        if (viewHolder!=null && viewHolder!!.playerView != null && Util.SDK_INT > 23) {
            viewHolder!!.playerView.onPause()
            releasePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewHolder!=null&&viewHolder!!.playerView != null && Util.SDK_INT <= 23) {
            viewHolder!!.playerView.onPause()
            releasePlayer()
        }
    }

    /**
     * The parameters and position are saved before release, so the next initializePlayer can
     * restore them. It is a no-op when there is no player.
     */
    private fun releasePlayer() {
        if (player != null) {
            saveTrackSelectorParameters()
            savePlayerState()
            player!!.release()
            player = null
            mediaSource = null
            trackSelector = null
            // After the first release, autoplay is off for any player built later.
            continuePlaying = false
        }
    }

    /**
     * Captures the live player's state first, so the bundle holds the current window and position
     * rather than stale fields.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ULog.trace("onSaveInstanceState")
        saveTrackSelectorParameters()
        savePlayerState()
        outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters)
        outState.putBoolean(KEY_AUTO_PLAY, playWhenReady)
        outState.putInt(KEY_WINDOW, startWindow)
        outState.putLong(KEY_POSITION, startPosition)
    }

    /**
     * Walks the whole cause chain of a source error, looking for a BehindLiveWindowException.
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

    private fun createMediaSource(uri: Uri): MediaSource {
        return buildMediaSource(uri, null)
    }

    /**
     * Only progressive media (TYPE_OTHER) is supported; any other inferred type throws
     * IllegalStateException. dataSourceFactory must already be set by initializePlayer.
     */
    private fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource {
        val type = Util.inferContentType(uri, overrideExtension)
        return when (type) {
            C.TYPE_OTHER ->
                ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(uri)
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    /**
     * A negative content position is clamped to 0 before it is stored.
     */
    private fun savePlayerState() {
        if (player != null) {
            playWhenReady = player!!.playWhenReady
            startWindow = player!!.currentWindowIndex
            startPosition = Math.max(0L, player!!.contentPosition)
        }
    }

    /**
     * Keeps the current parameters across player releases; nothing is saved when no track selector
     * exists.
     */
    private fun saveTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
    }

}
