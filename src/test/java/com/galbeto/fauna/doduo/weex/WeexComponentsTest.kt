/*
 * Builds each custom Weex component the way the engine does from a page tag. WXSDKEngine's
 * registry supplies the class for the tag, which is constructed with the live page's instance and
 * a throwaway Div parent, and createView makes its host view. Props are set by calling the method
 * annotated with that prop name. Every event a component fires on the instance is captured in
 * order in events, so checks read events.last(). The page opens in @Before with privacy agreed,
 * and each test drives components through their host views, broadcasts or methods called by
 * reflection.
 */
package com.galbeto.fauna.doduo.weex

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.WeexImageInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.AMapInitializer
import com.galbeto.fauna.doduo.widget.recyclerview.OnItemMoveListener
import com.galbeto.fauna.vincode.VinUtil
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Components as the engine makes them from a page's tags: by registered tag, on a running page. */
@RunWith(AppTestRunner::class)
class WeexComponentsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: WeexActivity
    private val events = ArrayList<Pair<String, Any?>>()

    /**
     * This is the smallest possible container with a FrameLayout host; it exists only to fill the
     * parent argument that component constructors require.
     */
    private class Div(instance: WXSDKInstance) : WXVContainer<FrameLayout>(instance, null, BasicComponentData<Any>("root")) {
        override fun initComponentHostView(context: Context) = FrameLayout(context)
    }

    @Before
    fun openPage() {
        SharedPreferencesManager.getInstance().setPrivacyAgreed(true)
        val intent = Intent(app, WeexActivity::class.java).putExtra("pageId", "launa/manage/page.weex.js")
        page = Robolectric.buildActivity(WeexActivity::class.java, intent).setup().get()
        // The listener is attached to the page's WXSDKInstance, so it sees events from every
        // component this test creates on that instance.
        page.getWxInstance()!!.addEventListener { _, type, data -> events.add(type to data) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun create(tag: String, attrs: Map<String, Any> = emptyMap()): WXComponent<*> {
        val instance = page.getWxInstance()!!
        // attrs are copied into the component data before construction, so they are present from
        // the constructor onward, as mapView's mapType must be.
        val data = BasicComponentData<Any>(tag).apply { this.attrs.putAll(attrs) }
        // The (instance, parent, data) constructor is found by reflection; an unregistered tag
        // fails at !!, and a class without that constructor throws NoSuchMethodException.
        val component = WXSDKEngine.getComponent(tag)!!
            .getConstructor(WXSDKInstance::class.java, WXVContainer::class.java, BasicComponentData::class.java)
            .newInstance(instance, Div(instance), data)
        component.createView()
        return component
    }

    private fun WXComponent<*>.prop(name: String, value: Any?) {
        // single throws when no method, or more than one, carries a @WXComponentProp with this
        // name, so a misspelt prop fails at once.
        javaClass.methods.single { it.getAnnotation(WXComponentProp::class.java)?.name == name }.invoke(this, value)
    }

    /**
     * Exact measure specs followed by layout at 1080 x 1920 give the view real bounds, which a
     * RecyclerView needs before it binds any item.
     */
    private fun View.layOut(w: Int = 1080, h: Int = 1920) {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
    }

    @Test
    fun marqueeShowsItsTexts() {
        val marquee = create("marqueetext")
        marquee.prop("text", listOf("限时优惠", "满100减10"))
        val tv = marquee.hostView as TextView
        // Each text is followed by a run of spaces and the texts are joined into one line;
        // singleText then replaces the whole string.
        assertEquals("限时优惠      满100减10      ", tv.text.toString())
        marquee.prop("singleText", "公告")
        assertEquals("公告", tv.text.toString())
    }

    @Test
    fun imageListSortsAndDeletes() {
        val list = create("imageListView")
        list.prop("canDelete", true)
        list.prop("imageList", ArrayList(listOf("a", "b", "c").map { WeexImageInfo("https://img.example/$it.jpg") }))
        val host = list.hostView as View
        host.layOut()
        val recycler = (host as android.view.ViewGroup).getChildAt(0) as RecyclerView
        // The RecyclerView is laid out as well, so view holders for positions 0 to 2 exist before
        // position 1 is looked up.
        recycler.layOut()
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.deleteImg).performClick()
        // Deleting index 1 of three items reports imageIndex 1 and leaves 2 items in the adapter.
        assertEquals("onDelete" to mapOf("imageIndex" to 1), events.last())
        assertEquals(2, recycler.adapter!!.itemCount)
        // the drag helper moves item 0 onto 1
        (recycler.adapter as OnItemMoveListener).onItemMove(0, 1)
        // onSort reports the indexes exactly as the move gave them, 0 to 1.
        assertEquals("onSort" to mapOf("fromIndex" to 0, "toIndex" to 1), events.last())
    }

    @Test
    fun mapAnswersTheChosenLocation() {
        AMapInitializer.updatePrivacy(app, true)
        val map = create("mapView", mapOf("mapType" to "selectLocation"))
        map.prop("lat", "31.23")
        map.prop("lon", "121.47")
        var answer: Any? = null
        map.javaClass.getMethod("mapAddressSelected", JSCallback::class.java).invoke(map, JSCallback { answer = it })
        // In selectLocation mode the answer is the lat and lon props parsed from strings to
        // Doubles, so "31.23" comes back as 31.23.
        assertEquals(mapOf("lat" to 31.23, "lon" to 121.47), answer)

        // selectAddress sends AMap's reverse geocode off; its listener answers the page with the address
        // (AMap's web service is not reached from here: the search ends in an error, the page waits)
        val address = create("mapView", mapOf("mapType" to "selectAddress"))
        address.javaClass.getMethod("mapAddressSelected", JSCallback::class.java).invoke(address, JSCallback { answer = it })
    }

    @Test
    fun vinAndPlateReadersAnswerAScanResult() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        create("vinCode")
        // Both readers are created before the broadcasts are sent, so both are listening when the
        // intents arrive.
        create("plateNumber")
        // what the OCR views send when they read a VIN or a plate
        app.sendBroadcast(Intent(VinUtil.instance.VIN_CODE_SCAN_ACTION).putExtra("recogResult", "LSVAA4182E2184847"))
        idle()
        assertEquals("scanResult" to mapOf("scanType" to "vinCode", "vinCode" to "LSVAA4182E2184847"), events.last())
        // The plate result arrives as an array, and only its first element, the plate text, is
        // reported to the page.
        app.sendBroadcast(Intent(VinUtil.instance.PLATE_SCAN_ACTION).putExtra("recogResult", arrayOf("沪A12345", "蓝")))
        idle()
        assertEquals("scanResult" to mapOf("scanType" to "plateNumber", "plateNumber" to "沪A12345"), events.last())
    }

    @Test
    fun webChartsPassGuardAndScannerShowTheirProps() {
        val web = create("web")
        web.prop("src", "https://shop.example/p/1")
        val webView = shadowOf(web.hostView as WebView)
        assertEquals("https://shop.example/p/1", webView.lastLoadedUrl)
        // The web component adds extra headers when it loads; only that an appName header is
        // present is checked, not its value.
        assertTrue(webView.lastAdditionalHttpHeaders.containsKey("appName"))

        val charts = create("charts")
        charts.prop("options", "{\"series\":[]}")
        val chart = shadowOf(charts.hostView as WebView)
        // Setting options makes the component load the bundled chart page and fire finish.
        assertEquals("file:///android_asset/echarts/weex-chart.html", chart.lastLoadedUrl)
        assertEquals("finish", events.last().first)
        // once loaded, the page gets the options in setOption, which draws them with the shipped ECharts
        chart.webViewClient.onPageFinished(charts.hostView as WebView, chart.lastLoadedUrl)
        assertTrue(chart.lastLoadedUrl.startsWith("javascript:setOption(JSON.parse(\"\\u007b\\u0022series"))
        val html = app.assets.open("echarts/weex-chart.html").reader().readText()
        assertTrue(html.contains("<script src=\"echarts.min.js\">") && html.contains("echarts.init(document.getElementById('chart')).setOption(option)"))
        assertTrue(app.assets.open("echarts/echarts.min.js").reader().readText().contains("setOption"))

        val pass = create("passGuardEdit")
        // The input event is registered before typing, so the text change is reported with the
        // current value.
        pass.addEvent("input")
        (pass.hostView as EditText).setText("1234")
        assertEquals("input", events.last().first)
        assertEquals("1234", (events.last().second as Map<*, *>)["value"])
        // the soft keyboard's Done key comes without a KeyEvent
        pass.addEvent("return")
        (pass.hostView as EditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("return", events.last().first)
        assertEquals("1234", (events.last().second as Map<*, *>)["value"])

        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_SILENT
        // The barcode scanner needs the same silent ringer and camera grant as the scan screen
        // before it is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = create("barcodeScanner")
        scanner.prop("hint", "对准条码")
        assertEquals("对准条码", (scanner.hostView as View).findViewById<TextView>(com.galbeto.fauna.scanner.R.id.hint).text.toString())
    }

    @Test
    fun goodsVideoPlaysAndReportsItsState() {
        val video = create("goodsVideo")
        video.prop("src", "https://video.example/goods.mp4")
        video.javaClass.getMethod("play").invoke(video)
        (video.hostView as View).findViewById<View>(R.id.sq_player_view)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // After play, a touch down on the player view reports a background click with isPlaying
        // true.
        assertEquals("onVideoBackgroundClicked", events.last().first)
        assertEquals(true, (events.last().second as Map<*, *>)["isPlaying"])
        video.javaClass.getMethod("pause").invoke(video)
        // playStatus fires an event named by its argument; after pause, that event reports
        // isPlaying false.
        video.javaClass.getMethod("playStatus", String::class.java).invoke(video, "status-1")
        assertEquals("status-1", events.last().first)
        assertEquals(false, (events.last().second as Map<*, *>)["isPlaying"])
    }

    @Test
    fun aStoppedGoodsVideoTakesANewSrc() {
        val video = create("goodsVideo")
        video.prop("src", "https://video.example/goods.mp4")
        video.prop("playStatus", "stop")
        video.prop("src", "https://video.example/other.mp4")
        video.javaClass.getMethod("playStatus", String::class.java).invoke(video, "status-2")
        // Stopping before a new src is set resets progress, so the next status event reports
        // playedDuration -1.
        assertEquals(-1, (events.last().second as Map<*, *>)["playedDuration"])
    }
}
