/*
 * Tests editing the store address against the server. Each test logs in a WeChat user through the
 * app's Net services and drives ModifyStoreAddressActivity. It then polls queryBuyerStore until
 * the saved store changes. The first test picks a region in AddressChooseRegionActivity and hands
 * its result back by hand. The second starts from a saved store and a saved device location and
 * checks which position gets saved.
 */
package com.galbeto.fauna.doduo.activity.store

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.common.AddressChooseRegionActivity
import com.galbeto.fauna.doduo.api.StoreApi
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.BuyerStoreInfo
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.AMapInitializer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ModifyStoreAddressActivityTest {
    /** The user agreed to the privacy terms at start, which lets the app use the map and location SDKs. */
    @Before
    fun agreePrivacy() = AMapInitializer.updatePrivacy(RuntimeEnvironment.getApplication(), true)

    /**
     * Like the shared waitFor, but with a five-second limit, and it sleeps before each idle; on
     * timeout it returns quietly and the assertions after it report the failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun RecyclerView.row(name: String): View? {
        // Measured and laid out by hand so the adapter's rows are bound to views; only rows that
        // fit in 1000×2000 get a view holder.
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
            .firstOrNull { it.findViewById<TextView>(R.id.region_list_item_text).text == name }
    }

    /** Province, city and district picked in turn, and a detail address, are saved as the store's address. */
    @Test
    fun chosenRegionIsSavedOnServer() {
        // Logs in before the screen opens, so its store calls run as this user.
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = "store-test" }).blockingGet()
        val screen = Robolectric.buildActivity(ModifyStoreAddressActivity::class.java).setup().windowFocusChanged(true).get()

        screen.findViewById<View>(R.id.address_area_layout).performClick()
        // The area row starts the chooser for a result; that intent is used to build the chooser,
        // so it gets the extras the screen gave.
        val toChooser = shadowOf(screen).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(AddressChooseRegionActivity::class.java, toChooser.intent).setup().windowFocusChanged(true).get()
        val list = chooser.findViewById<RecyclerView>(R.id.choose_city_listview)
        // Each tap moves the chooser one level down, so each name is waited for after the previous
        // tap has loaded the next list.
        for (name in listOf("浙江", "杭州", "西湖区")) {
            settle { list.row(name) != null }
            list.row(name)!!.performClick()
        }
        // The screen and the chooser are built separately, so the chooser's RESULT_OK and its
        // result intent are passed back to the screen by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        shadowOf(screen).receiveResult(toChooser.intent, Activity.RESULT_OK, shadowOf(chooser).resultIntent)

        screen.findViewById<EditText>(R.id.detail_address_text).setText("文三路 1 号")
        screen.findViewById<View>(R.id.modify_store_address_btn).performClick()
        val api = Net.createService(StoreApi::class.java, true, "fauna")
        // Polls because the save is asynchronous; the address stays null until the server has
        // stored it.
        settle { api.queryBuyerStore().blockingGet().data!!.buyerStoreAddress != null }

        val store = api.queryBuyerStore().blockingGet().data!!
        assertEquals("文三路 1 号", store.buyerStoreAddress)
        assertEquals(330106L, store.buyerStoreDistrictId)
    }

    /** A pin dropped and then left for the device's position (locate button) saves that position. */
    @Test
    fun locateAfterPinSavesTheLocatedPosition() {
        Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = "store-locate-test" }).blockingGet()
        val api = Net.createService(StoreApi::class.java, true, "fauna")
        api.modifyBuyerStore(BuyerStoreInfo().apply {
            buyerStoreProvinceName = "浙江"; buyerStoreCityName = "杭州"; buyerStoreDistrictName = "西湖区"
            buyerStoreProvinceId = 330000L; buyerStoreCityId = 330100L; buyerStoreDistrictId = 330106L
            buyerStoreAddress = "文三路 1 号"; buyerLat = 30.27; buyerLon = 120.15
        }).blockingGet()
        // A saved device location that differs from the store's pin (latitude 30.29 against
        // 30.27), so the saved value shows which one won.
        SharedPreferencesManager.requireInstance().saveLocation(AMapLocation("").apply {
            province = "浙江省"; city = "杭州市"; latitude = 30.29; longitude = 120.16
        })
        val screen = Robolectric.buildActivity(ModifyStoreAddressActivity::class.java).setup().windowFocusChanged(true).get()
        val address = screen.findViewById<EditText>(R.id.detail_address_text)
        settle { address.text.isNotEmpty() }

        // Pin first, then locate: the later locate must decide the saved position.
        screen.findViewById<View>(R.id.set_location_btn).performClick()
        screen.findViewById<View>(R.id.my_location_btn).performClick()
        Thread.sleep(1000) // taps on save within a second of the last accepted one are dropped
        screen.findViewById<View>(R.id.modify_store_address_btn).performClick()
        // Waits until the latitude leaves the seeded 30.27; the assertion then needs exactly the
        // located 30.29.
        settle { api.queryBuyerStore().blockingGet().data!!.buyerLat != 30.27 }

        assertEquals(30.29, api.queryBuyerStore().blockingGet().data!!.buyerLat!!, 0.0)
    }
}
