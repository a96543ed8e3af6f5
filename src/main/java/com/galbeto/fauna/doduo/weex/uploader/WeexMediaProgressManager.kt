/*
 * Keeps a single process-wide tracker that relays media upload progress, received as local
 * broadcasts, to listeners. register subscribes the receiver to the update action, and each
 * broadcast records its action as state and fans it out to every listener by action type.
 * addListener replays onShow to a listener added while an upload is showing. unregister drops the
 * subscription and, through reset, all listeners and state.
 */
package com.galbeto.fauna.doduo.weex.uploader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galbeto.fauna.doduo.config.DoduoApplication
import com.galbeto.fauna.doduo.weex.uploader.FloatBallUpdateListener.FloatBallProgressListener
import com.galbeto.fauna.doduo.widget.floatballView.log

class WeexMediaProgressManager {
    companion object {
        val instance: WeexMediaProgressManager by lazy {
            Holder.manager
        }
    }

    var state = ACTION_DISMISS
        private set

    private var max = 0
    private var progress = 0

    private val listeners = ArrayList<FloatBallProgressListener>()

    private val progressBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            // A missing action counts as show; a missing max or progress arrives as -1.
            val action = intent.getStringExtra("action") ?: "show"
            val max = intent.getIntExtra("max", -1)
            val progress = intent.getIntExtra("progress", -1)

            // State is stored before dispatch, even for unrecognised actions, so later addListener
            // calls see the latest action.
            state = action

            "action: $action; max: $max; progress: $progress".log()
            dispatchProgress(action, max, progress)
        }
    }

    private fun reset() {
        state = ACTION_DISMISS
        max = 0
        progress = 0

        listeners.clear()
    }

    fun dispatchProgress(action: String, max: Int, progress: Int) {
        if (listeners.isEmpty()) return

        for (listener in listeners) {
            when (action) {
                ACTION_UPDATE -> {
                    listener.onUpdate(max, progress)
                }
                ACTION_SHOW -> {
                    listener.onShow()
                }
                ACTION_DISMISS -> {
                    listener.onDismiss()
                }
                else -> {}
            }
        }
    }

    fun register() {
        val filter = IntentFilter()
        filter.addAction("doduo_weex_media_update_action")

        LocalBroadcastManager.getInstance(DoduoApplication.getInstance().context).registerReceiver(progressBroadcastReceiver, filter)
    }

    fun addListener(listener: FloatBallProgressListener) {
        listeners.add(listener)

        // A late listener only gets onShow, not the last max and progress, and waits for the next
        // update broadcast.
        if(state == ACTION_SHOW || state == ACTION_UPDATE) {
            listener.onShow()
        }
    }

    fun unregister() {
        LocalBroadcastManager.getInstance(DoduoApplication.getInstance().context).unregisterReceiver(progressBroadcastReceiver)
        // Listeners are cleared here, so callers must add them again after the next register.
        reset()
    }

    fun removeListener(listener: FloatBallProgressListener) {
        listeners.remove(listener)
    }

    object Holder {
        val manager = WeexMediaProgressManager()
    }
}
