/*
 * One Robolectric test that lays out TestActivityV2's RecyclerView by hand and checks its thirteen
 * rows: eleven text rows, then an EditText, then a CheckBox.
 */
package com.galbeto.fauna.doduo.activity

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestActivityV2Test {

    @Test
    fun showsElevenTextRowsThenAnEditTextAndACheckBox() {
        val activity = Robolectric.buildActivity(TestActivityV2::class.java).setup().get()
        // The list is taken as the first child of the content view, so the RecyclerView must be
        // the view set as content.
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        list.measure(0, 0)
        // A 20000-pixel-high layout fits all 13 rows, so childCount equals itemCount. With a
        // normal height, only the visible rows would be attached.
        list.layout(0, 0, 1080, 20000)

        assertEquals(13, list.adapter!!.itemCount)
        assertEquals(13, list.childCount)
        for (i in 0 until 11) assertEquals("文本项", (list.getChildAt(i) as TextView).text.toString())
        assertTrue(list.getChildAt(11) is EditText)
        assertEquals("单选框", (list.getChildAt(12) as CheckBox).text.toString())
    }
}
