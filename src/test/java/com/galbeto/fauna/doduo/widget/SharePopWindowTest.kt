/*
 * Checks the share popup's grid. Three commands are passed in, and only the two keyed by
 * SharePopWindow's channel constants become ShareInfo items, in insertion order. Each item's
 * clickCommand runs the command it was built from.
 */
package com.galbeto.fauna.doduo.widget

import android.app.Activity
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.entity.ShareInfo
import com.galbeto.fauna.mvvmtool.command.ReplyCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharePopWindowTest {
    /** The share panel lists the channels it is given, in their order, and skips names it doesn't know. */
    @Test
    fun listsKnownChannelsInOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tapped = mutableListOf<String>()
        // linkedMapOf keeps insertion order, which the order assertions rely on. The unknown key
        // weibo sits between the known ones to show it is dropped without shifting the rest.
        val commands = linkedMapOf<String, ReplyCommand<*>>(
            SharePopWindow.dingtalk to ReplyCommand<Any> { tapped.add("dingtalk") },
            "weibo" to ReplyCommand<Any> { tapped.add("weibo") },
            SharePopWindow.wechatFriend to ReplyCommand<Any> { tapped.add("wechat") })

        val grid = SharePopWindow(activity, commands).contentView.findViewById<NoScrollGridView>(R.id.grid_view)

        val items = (0 until grid.adapter.count).map { grid.adapter.getItem(it) as ShareInfo }
        assertEquals(listOf("钉钉", "微信好友"), items.map { it.name })
        items.forEach { it.clickCommand!!.execute() }
        assertEquals(listOf("dingtalk", "wechat"), tapped)
    }
}
