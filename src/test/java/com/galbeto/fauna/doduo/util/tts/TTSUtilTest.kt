/*
 * Checks what TTSUtil does once its speech engine reports a successful start under Robolectric: it
 * records that an unsupported Chinese voice was reported, leaves the storage-permission notice
 * flag unset, and speak of an empty text answers Unknown.
 */
package com.galbeto.fauna.doduo.util.tts

import android.speech.tts.TextToSpeech
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(AppTestRunner::class)
class TTSUtilTest {

    @Test
    fun remembersThatAnUnsupportedChineseVoiceWasReported() {
        val app = RuntimeEnvironment.getApplication()
        TTSUtil.instance.release() // the engine is shared by the process: an earlier test may have built it
        TTSUtil.instance.init(app)
        // The test fires the engine's init listener itself with SUCCESS, taking the place of the
        // engine finishing its start.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)

        val prefs = SharedPreferencesManager.requireInstance()
        assertTrue(prefs.isTtsUnsupportedUploaded)
        assertFalse(prefs.isStoragePermissionNoticed())
        assertTrue(TTSUtil.instance.speak("") == TTSUtil.SpeakResult.Unknown)
    }
}
