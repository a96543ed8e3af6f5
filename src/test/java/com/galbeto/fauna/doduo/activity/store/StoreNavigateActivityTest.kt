package com.galbeto.fauna.doduo.activity.store

import android.content.Intent
import android.os.Looper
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

    /** Each map app in the navigation list opens that app. */
    @Test
    fun offersEachMapApp() {
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = "nav-test" }).blockingGet()
        val api = Net.createService(StoreApi::class.java, true, "fauna")
        api.modifyBuyerStore(BuyerStoreInfo().apply { buyerLat = 30.27; buyerLon = 120.15 }).blockingGet()
        val storeId = api.queryBuyerStore().blockingGet().data!!.storeId
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreNavigateActivity::class.java).putExtra("rayStoreId", storeId)
        val screen = Robolectric.buildActivity(StoreNavigateActivity::class.java, intent).setup().windowFocusChanged(true).get()
        val name = screen.findViewById<TextView>(R.id.store_name)
        val end = System.currentTimeMillis() + 5000
        while (name.text.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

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
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = "nav-no-position" }).blockingGet()
        val store = Net.createService(StoreApi::class.java, true, "fauna").queryBuyerStore().blockingGet().data!!
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreNavigateActivity::class.java).putExtra("rayStoreId", store.storeId)
        val screen = Robolectric.buildActivity(StoreNavigateActivity::class.java, intent).setup().windowFocusChanged(true).get()
        val name = screen.findViewById<TextView>(R.id.store_name)
        waitFor { name.text.isNotEmpty() }
        assertEquals(store.buyerStoreName, name.text.toString())
    }

    /** Business hours and the checked categories each keep their own row. */
    @Test
    fun businessHoursAndCategoriesAreBothShown() {
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = "nav-hours" }).blockingGet()
        val api = Net.createService(StoreApi::class.java, true, "fauna")
        api.modifyBuyerStore(BuyerStoreInfo().apply {
            businessHours = "08:00-18:00"
            buyerStoreBizCategoryList = listOf(BuyerStoreBizCategory().apply { catValue = "快修"; checked = true })
        }).blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreNavigateActivity::class.java)
            .putExtra("rayStoreId", api.queryBuyerStore().blockingGet().data!!.storeId)
        val screen = Robolectric.buildActivity(StoreNavigateActivity::class.java, intent).setup().windowFocusChanged(true).get()
        val hours = screen.findViewById<TextView>(R.id.business_time_text)
        waitFor { hours.text.isNotEmpty() }
        assertEquals("营业时间：08:00-18:00", hours.text.toString())
        assertEquals("主营品类：快修", screen.findViewById<TextView>(R.id.brand_text).text.toString())
    }
}
