/*
 * One Robolectric test of the first-run guide. Opening it saves the build's version name, its
 * pager holds four pages, and clicking the view built for page index 2 starts
 * ChooseLoginTypeActivity.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class GuideActivityTest {
    @Test
    fun guideStoresTheVersionAndItsLastPictureOpensTheLoginChoice() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup()
        // The saved version matches BuildInfo.versionName as soon as setup has run.
        assertEquals(BuildInfo.versionName, SharedPreferencesManager.requireInstance().getSavedVersion())
        val pager = guide.get().findViewById<ViewPager>(R.id.guide_banner)
        assertEquals(4, pager.adapter!!.count)
        (pager.adapter!!.instantiateItem(pager, 2) as View).performClick()
        assertEquals(ChooseLoginTypeActivity::class.java.name, shadowOf(guide.get()).nextStartedActivity.component!!.className)
    }
}
