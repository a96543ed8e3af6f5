/*
 * Drives the page's loading animation, reports page titles to analytics, swaps the WebView
 * container for full-screen custom views such as video, and hands file-chooser requests to
 * WebPageActivity. Full-screen state (isFullScreen, fullScreenView, customViewCallback) is set
 * together in onShowCustomView and cleared together in onHideCustomView, and
 * ToggledFullScreenCallback hears both transitions. A full-screen VideoView reports back through
 * the MediaPlayer listeners, and the end of playback leads into onHideCustomView.
 */
package com.galbeto.fauna.doduo.activity.common

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.VideoView
import com.umeng.analytics.MobclickAgent
import com.galbeto.fauna.doduo.config.BuildInfo

class FaunaWebChromeClient(
    private val webViewContainer : View,
    private val fullScreenContainer : ViewGroup,
    private val activity : WebPageActivity,
    private val mAnimationDrawable : AnimationDrawable?,
    private val mLoadingAnimLayout : LinearLayout?,
            private val fromStr : String?,
    private var filePathCallbackArray : ValueCallback<Array<Uri>>?
) : WebChromeClient(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * True only from a FrameLayout custom view being shown until onHideCustomView runs;
     * fullScreenView and customViewCallback are kept only for that span.
     */
    var isFullScreen = false
        private set
    private var fullScreenView: FrameLayout? = null
    private var customViewCallback: CustomViewCallback? = null
    private var fullScreenCallback: ToggledFullScreenCallback? = null
    /**
     * Given to WebView as its video buffering indicator: getVideoLoadingProgressView makes it
     * visible and onPrepared hides it again.
     */
    private var videoLoadingProgressView: View? = ProgressBar(activity)

    fun exitFullScreenIfShowing(): Boolean {
        if (isFullScreen) {
            onHideCustomView()
            return true
        }
        return false
    }

    fun setFullScreenCallback(callback: ToggledFullScreenCallback) {
        fullScreenCallback = callback
    }

    override fun getVideoLoadingProgressView(): View? {
        return if (videoLoadingProgressView != null) {
            videoLoadingProgressView!!.visibility = View.VISIBLE
            videoLoadingProgressView
        } else {
            super.getVideoLoadingProgressView()
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        onHideCustomView()
    }

    /**
     * Reverses onShowCustomView by hiding and emptying the full-screen container before revealing
     * the page, then clears the shared state. It does nothing when not full screen, so a second
     * call, for example from onCompletion after the user already left, changes nothing.
     */
    override fun onHideCustomView() {
        if (isFullScreen) {
            fullScreenContainer.visibility = View.INVISIBLE
            fullScreenContainer.removeView(fullScreenView)
            webViewContainer.visibility = View.VISIBLE
            if (customViewCallback != null) {
                // Chromium's own callback is not notified here
                if (!customViewCallback!!.javaClass.name.contains(".chromium.")) {
                    customViewCallback!!.onCustomViewHidden()
                }
            }
            isFullScreen = false
            fullScreenView = null
            customViewCallback = null
            if (fullScreenCallback != null) {
                fullScreenCallback!!.onFullScreenToggled(false)
            }
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        if (videoLoadingProgressView != null) {
            videoLoadingProgressView!!.visibility = View.GONE
        }
    }

    /**
     * Acts only when both the drawable and its layout were supplied. At 100 the animation stops
     * and rewinds to frame 0 for the next load; at any lower value it starts only if it is not
     * already running, so frequent updates do not restart it.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        mAnimationDrawable?.run {
            mLoadingAnimLayout?.let {
                if (newProgress == 100) {
                    mAnimationDrawable.stop()
                    mAnimationDrawable.selectDrawable(0)
                    mLoadingAnimLayout.visibility = View.GONE
                } else {
                    if (mLoadingAnimLayout.visibility == View.GONE) {
                        mLoadingAnimLayout.visibility = View.VISIBLE
                    }
                    if (!mAnimationDrawable.isRunning) {
                        mAnimationDrawable.start()
                    }
                }
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // A null or empty fromStr is reported; only the exact value "EaseChatActivitiewMsg"
        // suppresses the release-build page start.
        if (TextUtils.isEmpty(fromStr) || !TextUtils.equals("EaseChatActivitiewMsg", fromStr)) {
            if (BuildInfo.isRelease()) MobclickAgent.onPageStart(title)
        }
    }

    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        onShowCustomView(view, callback)
    }

    /**
     * Only FrameLayout views enter full screen; any other view is ignored and its callback is not
     * kept. If the focused child is a VideoView, this client becomes its prepared, completion and
     * error listener.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (view is FrameLayout) {
            val fullScreen: View? = view.focusedChild
            isFullScreen = true
            fullScreenView = view
            customViewCallback = callback
            webViewContainer.visibility = View.INVISIBLE
            fullScreenContainer.addView(
                fullScreenView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            fullScreenContainer.visibility = View.VISIBLE
            if (fullScreen is VideoView) {
                fullScreen.setOnPreparedListener(this)
                fullScreen.setOnCompletionListener(this)
                fullScreen.setOnErrorListener(this)
            }
            if (fullScreenCallback != null) {
                fullScreenCallback!!.onFullScreenToggled(true)
            }
        }
    }

    /**
     * Returning true tells WebView that the request is handled here, so the chosen URIs must come
     * back through the callback passed to the activity.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        this.filePathCallbackArray = filePathCallback
        activity.openFilePicker(filePathCallback)
        return true
    }

    /**
     * All three openFileChooser forms pass only the single-URI callback on; acceptType and capture
     * are ignored.
     */
    fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
        activity.openFileChooser(filePathCallback)
    }

    fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String) {
        activity.openFileChooser(filePathCallback)
    }

    override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
        activity.openFileChooser(filePathCallback)
    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer goes on to call onCompletion,
     * which leaves full screen.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return false
    }

    interface ToggledFullScreenCallback {
        fun onFullScreenToggled(fullScreen: Boolean)
    }

}
