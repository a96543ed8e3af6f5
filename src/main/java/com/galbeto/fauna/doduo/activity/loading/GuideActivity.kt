/*
 * Shows a swipeable onboarding pager of three guide images followed by a transparent page, then
 * leaves for the main screen or the login chooser. getContentView sets up the binding, and
 * onFirstFocus then builds one ImageView per drawable and passes them to GuideViewPagerAdapter.
 * Swiping onto the last page, or tapping the last real image, calls enterApp. enterApp picks the
 * next activity from the saved login state and finishes this one.
 */
package com.galbeto.fauna.doduo.activity.loading

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.login.ChooseLoginTypeActivity
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.GuideActivityBinding
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.StatusBarCompat

class GuideActivity : BaseActivity() {

    /**
     * Drawable ids in page order, with the transparent page last; both createBannerView and the
     * scroll listener index into it from the end.
     */
    private lateinit var bannerImageList: MutableList<Int>
    private lateinit var viewBinding:GuideActivityBinding


    override fun onLogin() {}

    override fun onLogout() {}

    override fun onFirstFocus() {
        StatusBarCompat.setStatusBarColor(this,resources.getColor( R.color.white_color))
        bannerImageList = mutableListOf()
        bannerImageList.add(R.drawable.guide_1)
        bannerImageList.add(R.drawable.guide_2)
        bannerImageList.add(R.drawable.guide_3)
        bannerImageList.add(R.drawable.transparent_bg)    // 透明的最后一页：滑到此页时进入应用
        val viewList = mutableListOf<View>()
        // The list must be complete before this loop, because createBannerView reads its
        // second-to-last entry to choose the clickable page.
        bannerImageList.forEach { viewList.add(createBannerView(it)) }
        viewBinding.guideBanner.setAdapter(GuideViewPagerAdapter(viewList))
        SharedPreferencesManager.getInstance().setSavedVersion(BuildInfo.getVersion())
        viewBinding.guideBanner.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled fires repeatedly during one swipe; once enterApp has called
                // finish, isFinishing turns true and later calls do nothing. With four pages this
                // matches currentItem == 3.
                if (!isFinishing && viewBinding.guideBanner.currentItem == bannerImageList.size-1){
                    enterApp()
                }
            }
        })
    }



    private fun createBannerView(bgId: Int) = ImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        scaleType = ImageView.ScaleType.FIT_XY
        setBackgroundResource(bgId)
        // 透明页之前的最后一张引导图，点击进入应用
        if (bgId == bannerImageList[bannerImageList.size - 2]) {
            // The match is by drawable id, so every view using that same drawable would get the
            // listener.
            setOnClickListener(::onStartClick)
        }
    }

    private fun onStartClick(view: View) = enterApp()

    private fun enterApp() {
        // Logged-in users go to MainActivity with a page id taken from the saved home page path;
        // others go to the login chooser. Either intent gets activityStack=subStack when
        // ActivityStack reports a sub stack.
        if (SharedPreferencesManager.getInstance().isLogin) {
            val skipParam = Bundle()
            DoduoCommonUtil.getInstance().putPageId(skipParam,SharedPreferencesManager.getInstance().getHomePagePath())
            val it = Intent(this, MainActivity::class.java).apply {
                putExtras(skipParam)
                if (ActivityStack.getInstanceLazy().hasSubStack()) {
                    putExtra("activityStack","subStack")
                }
            }
            startActivity(it)
            overridePendingTransition(R.anim.slide_in_right,R.anim.activity_close_enter)
        } else {
            val it = Intent(this, ChooseLoginTypeActivity::class.java).apply {
                if (ActivityStack.getInstanceLazy().hasSubStack()) {
                    putExtra("activityStack","subStack")
                }
            }
            startActivity(it)
            overridePendingTransition(R.anim.slide_in_right,R.anim.activity_close_enter)
        }
        finish()
    }

    override fun getContentView(): View {
        // Assigns viewBinding, which onFirstFocus reads, so this must run first.
        viewBinding = GuideActivityBinding.inflate(inflater)
        return viewBinding.root
    }

   class GuideViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

       override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun getCount() = views.size

        /**
         * Returns the prebuilt view itself as the page key, which isViewFromObject matches by
         * equality.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position], 0)
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only detaches the view; the same instance is added again if the pager
            // re-instantiates this position.
            container.removeView(views[position])
        }
    }
}
