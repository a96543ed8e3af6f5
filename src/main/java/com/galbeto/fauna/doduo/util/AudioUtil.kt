/*
 * Reads and sets the music stream volume as a share of that stream's maximum. The only instance is
 * shared through a lazily read companion property backed by Holder.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.media.AudioManager

class AudioUtil {

    companion object {
        val instance: AudioUtil by lazy { Holder.getAudioUtil() }
    }

    /**
     * 获取相对音量 返回值在0-100之间
     */
    fun getVolumePercent(context: Context): Int {
        val audioManager = context.getSystemService(
                Context.AUDIO_SERVICE) as AudioManager
        // 返回当前AudioManager对应音频流的最大音量
        val maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // 返回当前AudioManager对应音频流的音量
        val currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC)
        // Integer math truncates: a current volume of 7 with a maximum of 15 gives 700 / 15 = 46.
        return currentVolume * 100 / maxVolume
    }

    /**
     * 设置相对音量 percent为最大音量的比例
     */
    fun setVolumePercent(context: Context, percent: Float) {
        val audioManager = context.getSystemService(
                Context.AUDIO_SERVICE) as AudioManager
        // 返回当前AudioManager对应音频流的最大音量
        val maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // percent is a fraction, not 0-100: 0.5 × 15 = 7.5 becomes 7. A flags value of 0 shows no
        // volume UI.
        val newVolume = (maxVolume * percent).toInt()
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
    }

    /**
     * Holder builds the single instance when it is first accessed.
     */
    private object Holder {
        private val audioUtil = AudioUtil()
        fun getAudioUtil() = audioUtil
    }
}
