/*
 * Wraps one shared Android TextToSpeech engine. init builds the engine once, with a listener that
 * sets the Chinese locale and pitch on success and sends any failure through the app's network
 * error report. speak queues text and maps the engine's status code to a small result enum. The
 * engine and listener are shared state, so speak returns only Unknown until init has created the
 * engine. release clears both, so a later init builds a fresh engine.
 */
package com.galbeto.fauna.doduo.util.tts

import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import com.google.gson.Gson
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.weex.bean.NetErrorRequestParam
import java.util.Locale

class TTSUtil {

    private val initErrorValue = "initError"
    private val notSupportedValue = "notSupported"

    /**
     * The nested object holds the single instance, and the companion's lazy property hands it out.
     */
    private object Holder {
        val INSTANCE = TTSUtil()
    }

    private var initListener: TextToSpeech.OnInitListener? = null

    private var tts: TextToSpeech? = null

    fun init(context: Context) {
        val msg = "TTS, onInitListener is null ${initListener == null}, tts is null ${tts == null}"
        ULog.info(msg)

        // The listener and the engine are each built only while null, so repeated init calls reuse
        // the existing engine until release.
        if (initListener == null) {
            initListener = TextToSpeech.OnInitListener { status ->
                when (status) {
                    TextToSpeech.ERROR -> {
                        reportError(initErrorValue)
                        ULog.errorWithTag("TTS, init TTS error")
                    }

                    TextToSpeech.SUCCESS -> {
                        // setLanguage returns a status code; missing data or an unsupported locale
                        // is reported and returns before the pitch is set.
                        val result = tts?.setLanguage(Locale.CHINA)
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            ULog.errorWithTag("TTS, LANG_MISSING_DATA or LANG_NOT_SUPPORTED")
                            reportError(notSupportedValue)
                            return@OnInitListener
                        }

                        tts?.setPitch(1.0f)
                    }
                }
            }
        }

        if (tts == null) {
            tts = TextToSpeech(context, initListener)
        }
    }

    private fun reportError(error: String) {
        // The unsupported-language report is skipped once the stored preference flag is true,
        // while init errors are reported on every call.
        if (error == notSupportedValue &&
            SharedPreferencesManager.requireInstance().isTtsUnsupportedUploaded
        ) {
            return
        }

        val info = HashMap<String, Any?>()
        // Engine details are gathered only when the engine exists; any exception while reading
        // them is recorded under infoError instead of stopping the report.
        try {
            if (tts != null) {
                info["defaultEngine"] = tts!!.defaultEngine
                info["engines"] = tts!!.engines
                info["availableLanguages"] = tts!!.availableLanguages
                info["osVersion"] =
                    "Android|${Build.BRAND}|${Build.MODEL}|${Build.VERSION.RELEASE}"
                info["appVersionCode"] = BuildInfo.getVersionCode()
            }
        } catch (ex: Exception) {
            info["infoError"] = ex.message
        }
        ULog.info("tts error callback, error: $error; info: ${Gson().toJson(info)}")

        DoduoCommonUtil.getInstance().reportNetError(
            NetErrorRequestParam().apply {
                this.currentTimeMills = System.currentTimeMillis()
                this.errorType = ttsTag
                this.extra = "error: $error; info: ${Gson().toJson(info)}"
            }
        )

        // Marks the unsupported-language report as sent, so the check at the top suppresses later
        // ones.
        if (error == notSupportedValue &&
            !SharedPreferencesManager.requireInstance().isTtsUnsupportedUploaded
        ) {
            SharedPreferencesManager.requireInstance().setTtsUnsupportedUploaded(true)
        }
    }

    /**
     * Stops current speech, shuts the engine down and drops the listener, so the next init starts
     * over.
     */
    fun release() {
        tts?.stop();
        tts?.shutdown();
        initListener = null;
        tts = null;
    }

    fun speak(text: String?, queueMode: Int = TextToSpeech.QUEUE_FLUSH): SpeakResult {
        // Null or empty text returns Unknown without touching the engine.
        if (TextUtils.isEmpty(text)) {
            return SpeakResult.Unknown
        }

        // With no engine, tts?.speak yields null, which falls through to Unknown; no parameter
        // bundle or utterance id is passed.
        val result = tts?.speak(text, queueMode, null, null)
        ULog.info("TTS, result is $result")
        val returnResult = if (result == TextToSpeech.SUCCESS) {
            SpeakResult.Success
        } else if (result == TextToSpeech.ERROR) {
            SpeakResult.Error
        } else {
            SpeakResult.Unknown
        }
        return returnResult
    }

    enum class SpeakResult {
        Success,
        Error,
        Unknown
    }

    companion object {

        val instance: TTSUtil by lazy {
            Holder.INSTANCE
        }
    }
}
