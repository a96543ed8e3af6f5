/*
 * Plays short MP3 clips from the app's assets through one shared MediaPlayer, which callers reach
 * through the companion's instance. Each playVoice call resets that player, loads the clip named
 * by the voice argument, prepares it synchronously and starts it. Errors are swallowed rather than
 * reported to the caller.
 */
package com.galbeto.fauna.doduo.util

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

class MediaPlayerUtil {
    /**
     * Created on the first playVoice call that gets past openFd and kept for every later call;
     * this class never releases it, so it lives as long as the singleton.
     */
    private var mediaPlayer: MediaPlayer? = null

    // 这样写类似kotlin的object，每次调用只构造一次
    companion object {
        /**
         *  lazy默认是线程安全的，用于单例，表示属性或变量在第一次被访问时再进行初始化，而不是在类或者对象创建时初始化。
         */
        val instance: MediaPlayerUtil by lazy {
            Holder.instance
        }
    }

    //每次调用都是同1个对象
    private object Holder {
        val instance = MediaPlayerUtil()
    }

    /**
     * For voice "hello" this opens the asset rmVoice/rm_hello.mp3. A missing asset throws from
     * openFd before the player exists, so the catch block's reset is skipped. Any exception ends
     * in a silent reset, so callers get no error signal.
     */
    fun playVoice(mContext: Context, voice: String) {
        try {
            val fileName = "rmVoice/rm_${voice}.mp3"
            val assetsFileDescriptor = mContext.resources.assets.openFd(fileName)
            //每次播放都是用同1个播放器实例，不同点分别在于释放reset()、准备prepare()、播放start()这3处
            if (null == mediaPlayer) {
                mediaPlayer = MediaPlayer()
            }
            ULog.wtf("mediaPlayer: ${mediaPlayer!!.isPlaying}, ${mediaPlayer!!.currentPosition}")
            // reset stops any clip still playing and returns the player to idle, which
            // setDataSource requires.
            mediaPlayer!!.reset()
            //记得使用此方法设置流类型
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setDataSource(assetsFileDescriptor.fileDescriptor, assetsFileDescriptor.startOffset, assetsFileDescriptor.length)
            //setDataSource已读取fileDescriptor.fileDescriptor，无需流的时候就close掉，防止内存泄漏
            assetsFileDescriptor.close()
            //保证播放音量最大
            mediaPlayer!!.setVolume(1.0f, 1.0f)
            // prepare blocks the calling thread until the clip is ready to start.
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        } catch (e: Exception) {
            mediaPlayer?.reset()
        }
    }
}
