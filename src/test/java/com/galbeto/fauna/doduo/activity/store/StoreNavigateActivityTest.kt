package com.galbeto.fauna.doduo.activity.store

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.login.waitFor
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.StoreApi
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.BuyerStoreBizCategory
import com.galbeto.fauna.doduo.api.entity.BuyerStoreInfo
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.util.AMapInitializer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class StoreNavigateActivityTest {
    /** The user agreed to the privacy terms at start, which lets the app use the map and location SDKs. */
    @Before
    fun agreePrivacy() = AMapInitializer.updatePrivacy(RuntimeEnvironment.getApplication(), true)

    /** Logs in a new WeChat user (the server gives each one a store) and returns the store API. */
    private fun storeApiFor(code: String): StoreApi {
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = code }).blockingGet()
        return Net.createService(StoreApi::class.java, true, "fauna")
    }

    /** Opens the navigation page of [storeId] and waits until it shows the store's name. */
    private fun openNavigation(storeId: Long): StoreNavigateActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreNavigateActivity::class.java).putExtra("rayStoreId", storeId)
        val screen = Robolectric.buildActivity(StoreNavigateActivity::class.java, intent).setup().windowFocusChanged(true).get()
        waitFor { screen.findViewById<TextView>(R.id.store_name).text.isNotEmpty() }
        return screen
    }

    /** Each map app in the navigation list opens that app. */
    @Test
    fun offersEachMapApp() {
        val api = storeApiFor("nav-test")
        api.modifyBuyerStore(BuyerStoreInfo().apply { buyerLat = 30.27; buyerLon = 120.15 }).blockingGet()
        val screen = openNavigation(api.queryBuyerStore().blockingGet().data!!.storeId)

        val schemes = listOf(R.id.baidu_map, R.id.gaode_map, R.id.tencent_map).map { id ->
            screen.findViewById<View>(R.id.navigate_img).performClick()
            val dialog = StoreNavigateActivity::class.java.getDeclaredField("listDialog")
                .apply { isAccessible = true }.get(screen) as PopupWindow
            dialog.contentView.findViewById<View>(id).performClick()
            shadowOf(screen).nextStartedActivity.data!!.scheme
        }
        assertEquals(listOf("baidumap", "amapuri", "qqmap"), schemes)
    }

    /** A store whose position was never set is still shown with its name. */
    @Test
    fun storeWithoutPositionIsShown() {
        val store = storeApiFor("nav-no-position").queryBuyerStore().blockingGet().data!!
        val screen = openNavigation(store.storeId)
        assertEquals(store.buyerStoreName, screen.findViewById<TextView>(R.id.store_name).text.toString())
    }

    /** Business hours and the checked categories each keep their own row. */
    @Test
    fun businessHoursAndCategoriesAreBothShown() {
        val api = storeApiFor("nav-hours")
        api.modifyBuyerStore(BuyerStoreInfo().apply {
            businessHours = "08:00-18:00"
            buyerStoreBizCategoryList = listOf(BuyerStoreBizCategory().apply { catValue = "快修"; checked = true })
        }).blockingGet()
        val screen = openNavigation(api.queryBuyerStore().blockingGet().data!!.storeId)
        val hours = screen.findViewById<TextView>(R.id.business_time_text)
        assertEquals("营业时间：08:00-18:00", hours.text.toString())
        assertEquals("主营品类：快修", screen.findViewById<TextView>(R.id.brand_text).text.toString())
    }
}
