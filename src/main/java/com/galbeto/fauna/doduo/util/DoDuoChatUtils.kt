package com.galbeto.fauna.doduo.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taobao.weex.WXSDKInstance
import com.galbeto.fauna.doduo.weex.WeexGlobalEventName

import java.util.Collections

/**
 * Hands WebSocket messages to the Weex page of the main screen (wxInstance) as the
 * rescueMissionNotice global event, each distinct message once until clearHandledMessages.
 */
class DoDuoChatUtils private constructor() {

    /** The Weex instance of the main screen; MainActivity sets it. */
    var wxInstance: WXSDKInstance? = null

    private val handledMessages = Collections.synchronizedSet(HashSet<String>())

    fun handleWsMessage(message: String?) {
        val instance = wxInstance
        if (message.isNullOrEmpty() || instance == null || !handledMessages.add(message)) return
        val params: Map<String, Any>? = try {
            Gson().fromJson(message, object : TypeToken<Map<String, Any>>() {}.type)
        } catch (e: Exception) {
            mapOf("message" to message)
        }
        instance.fireGlobalEventCallback(WeexGlobalEventName.rescueMissionNotice.name, params)
    }

    fun clearHandledMessages() {
        handledMessages.clear()
    }

    companion object {
        private val sInstance by lazy { DoDuoChatUtils() }

        @JvmStatic
        fun getInstance() = sInstance
    }
}
