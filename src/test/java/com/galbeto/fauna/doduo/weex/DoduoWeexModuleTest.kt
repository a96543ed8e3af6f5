/*
 * Tests the Weex modules registered as "event" and "imageModule" by creating each from the
 * engine's registry, binding it to a running WeexActivity's instance and calling it with the maps
 * a page sends. Before each test the preferences store is cleared and privacy agreement set.
 * page() opens a WeexActivity for a page id, optionally on the sub stack, and waits until its
 * progress layout is gone; call() delivers one call, idles the main looper once and returns
 * whatever the callback received by then. The checks then read started intents, finishing state,
 * window settings, views and stored preferences.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.TestBackend
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.activity.common.GoodsPhotoGalleryActivity
import com.galbeto.fauna.doduo.activity.common.HandleUrlIntentActivity
import com.galbeto.fauna.doduo.activity.common.SelectPhotosActivity
import com.galbeto.fauna.doduo.activity.common.WebPageActivity
import com.galbeto.fauna.doduo.activity.store.ModifyStoreAddressActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.PickedFileInfo
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.WeexCallbackResult
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.api.entity.WeexNativeInfo
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.util.tts.TTSUtil
import com.galbeto.fauna.weex.base.WeexModule
import com.galbeto.fauna.weex.download.WeexDownloadUtil
import com.google.gson.Gson
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.RenderContainer
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXVContainer
import com.galbeto.fauna.doduo.R
import com.taobao.weex.bridge.JSCallback
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File

/** The engine's part: the module registered as "event", bound to a running page, called as a page calls it. */
@RunWith(AppTestRunner::class)
class DoduoWeexModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sp get() = SharedPreferencesManager.getInstance()

    @Before
    fun agreed() {
        MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).clear()
        sp.setPrivacyAgreed(true)
    }

    /**
     * Runs every task queued on the main looper up to now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Network and worker answers come back on other threads. */
    private fun waitFor(done: () -> Boolean) {
        // Stops after five seconds without failing; the assertion that follows reports the miss.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }

    private fun page(pageId: String, sub: Boolean = false): WeexActivity {
        val intent = Intent(app, WeexActivity::class.java).putExtra("pageId", pageId)
        // The activityStack extra puts the page on the sub stack that popVCPlus with clearSub
        // closes.
        if (sub) intent.putExtra("activityStack", "subStack")
        // the page's script is looked up off the main thread: wait until it is rendered or refused
        return Robolectric.buildActivity(WeexActivity::class.java, intent).setup().get()
            .also { p -> waitFor { p.findViewById<View>(R.id.progressLayout).visibility == View.GONE } }
    }

    /**
     * Each call gets a new module instance bound to this page's Weex instance.
     */
    private fun WeexActivity.event(module: String = "event"): WeexModule =
        (WXSDKEngine.getModule(module)!!.newInstance() as WeexModule).also { it.mWXSDKInstance = getWxInstance() }

    /**
     * Answers posted on the main thread arrive within the single idle; answers from other threads
     * may come later and return null, which is why some tests use async with waitFor instead.
     */
    private fun WeexActivity.call(name: String, params: Map<String, Any?> = emptyMap(), module: String = "event"): Any? {
        var answer: Any? = null
        event(module).async(name, params, JSCallback { answer = it })
        idle()
        return answer
    }

    private fun login(id: Long = 7, mobile: String = "13800000000") {
        // Stores a user parsed from JSON as the logged-in user, so getNativeInfo can read its id
        // and mobile.
        sp.setUserInfo(Gson().fromJson("""{"id":$id,"mobilePhone":"$mobile","sellerType":"S"}""", UserInfo::class.java))
    }

    /** Pages render from the downloader's unzipped bundles; one whose script fails its md5 is not shown. */
    @Test
    fun pushVCOpensAWeexPageWithItsParams() {
        val server = TestBackend.server
        server.putBundle("fauna/goods.weex.js", "// goods bundle", "boot")
        server.putBundle("fauna/cart.weex.js", "// cart bundle", "boot")
        // Cart's served archive is replaced with goods's, so cart's download does not match its
        // own md5 and its page must not render.
        server.damageFile("/weex/fauna/cart.bz2", server.file("/weex/fauna/goods.bz2"))
        val downloaded = ArrayList<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { downloaded.add(intent.getStringExtra("url")) }
        }, IntentFilter(Constants.getWeexDownloadAction()))
        // Fetches every boot-mode bundle; each finished download is seen through the url extra of
        // its broadcast.
        DoduoWeexDownloadUtil.instance.checkWeexFileServer(WeexDownloadUtil.bootMode, ArrayList(), true)
        // Both broadcasts, the failed one included, must arrive before any page is opened.
        waitFor { downloaded.containsAll(listOf(server.url() + "/weex/fauna/goods.bz2", server.url() + "/weex/fauna/cart.bz2")) }

        val home = page("fauna/home.weex.js")
        home.call("pushVC", mapOf("name" to "fauna/goods.weex.js", "params" to mapOf("goodsId" to 5)))
        // pushVC of a weex page name starts a WeexActivity; the started intent is read from the
        // shadow, not launched.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(WeexActivity::class.java.name, started.component!!.className)
        // The started intent is built into a real activity to check the page id and params it
        // carries.
        val goods = Robolectric.buildActivity(WeexActivity::class.java, started).setup().get()
        assertEquals("fauna/goods.weex.js", goods.getPageId())
        // The params map is handed on as its JSON text.
        assertEquals("""{"goodsId":5}""", goods.getInitParams())
        // The template is set only once the downloaded script has been read off the main thread.
        waitFor { goods.getWxInstance()!!.template != null }
        assertEquals("// goods bundle", goods.getWxInstance()!!.template)
        assertTrue(goods.findViewById<ViewGroup>(R.id.weexContainer).getChildAt(0) is RenderContainer)

        home.call("pushVC", mapOf("name" to "fauna/cart.weex.js"))
        val cart = Robolectric.buildActivity(WeexActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The load error is shown in a Material snackbar; this is null until that snackbar
        // appears.
        val error = { cart.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        waitFor { error() != null }
        assertEquals("页面加载失败", error())
        // A null template shows the damaged script was never handed to the engine.
        assertNull(cart.getWxInstance()!!.template)
    }

    @Test
    fun pushVCToTheHomePageGoesBackToTheMainPageAndRendersItAgain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The main page's first instance is kept to show that going home renders a new one.
        val first = main.get().getWxInstance()
        val a = page("a")
        // pushVC to the home page path finishes the calling page and starts MainActivity with
        // needRefresh "Y" instead of a new WeexActivity.
        a.call("pushVC", mapOf("name" to sp.getHomePagePath()))
        assertTrue(a.isFinishing)
        val started = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("Y", started.getStringExtra("needRefresh"))
        // Delivering that intent to the running main page makes it render the home page again.
        main.newIntent(started)
        assertEquals(sp.getHomePagePath(), main.get().getPageId())
        assertNotSame(first, main.get().getWxInstance())
    }

    @Test
    fun pushVCOfANativeNameOpensThatScreen() {
        val p = page("a")
        // openUrl starts the web page screen, passing the url on as webUrl.
        p.call("pushVC", mapOf("name" to "openUrl", "params" to mapOf("url" to "https://m.store.example/a")))
        val web = shadowOf(p).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, web.component!!.className)
        assertEquals("https://m.store.example/a", web.getStringExtra("webUrl"))
        p.call("pushVC", mapOf("name" to "livePlayer"))
        // livePlayer starts nothing in this setup.
        assertNull(shadowOf(p).nextStartedActivity)
        var address: Any? = null
        // addressMap starts the address screen for a result, and the picked address reaches the
        // page's callback.
        p.event().async("pushVC", mapOf("name" to "addressMap"), JSCallback { address = it })
        val pick = shadowOf(p).nextStartedActivityForResult
        assertEquals(ModifyStoreAddressActivity::class.java.name, pick.intent.component!!.className)
        // A RESULT_OK carrying "address" is fed back; the page receives it as a one-entry map.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("address", "文三路 1 号"))
        assertEquals(mapOf("address" to "文三路 1 号"), address)
    }

    @Test
    fun pushVCWithParamsAsAJsonStringOpensTheGoodsGallery() {
        val p = page("a")
        // params sent as a JSON string: Gson reads its numbers as Double
        p.call("pushVC", mapOf("name" to "browseImages",
            "params" to """{"type":"goods","videoUrl":"https://video.example/goods.mp4","currentIndex":1,"playedDuration":3000}"""))
        val gallery = shadowOf(p).nextStartedActivityForResult.intent
        assertEquals(GoodsPhotoGalleryActivity::class.java.name, gallery.component!!.className)
        // currentIndex 1 arrives as Int 1 and playedDuration 3000 as Long 3000 under
        // startPosition, so the module converts the Double values Gson produced.
        assertEquals(1, gallery.getIntExtra("currentPos", -1))
        assertEquals(3000L, gallery.getLongExtra("startPosition", -1))
    }

    @Test
    fun pushVCPlusStartSubPutsThePageOnTheSubStack() {
        val home = page("fauna/home.weex.js")
        home.call("pushVCPlus", mapOf("name" to "fauna/order.weex.js", "startSub" to true))
        // startSub true marks the started page for the sub stack.
        assertEquals("subStack", shadowOf(home).nextStartedActivity.getStringExtra("activityStack"))
    }

    @Test
    fun popVCClosesTheGivenNumberOfPages() {
        val a = page("a")
        val b = page("b")
        val c = page("c")
        // closePageNum 2 finishes the calling page and the one below it: c and b, while a stays.
        c.call("popVC", mapOf("closePageNum" to 2))
        assertTrue(c.isFinishing && b.isFinishing)
        assertFalse(a.isFinishing)
        // With no count given, popVC closes just the calling page.
        a.call("popVC")
        assertTrue(a.isFinishing)
    }

    @Test
    fun popVCPlusClearSubClosesTheWholeSubStack() {
        val main = page("main")
        val s1 = page("s1", sub = true)
        val s2 = page("s2", sub = true)
        // clearSub finishes both sub-stack pages and leaves the page opened without the sub stack
        // extra.
        s2.call("popVCPlus", mapOf("clearSub" to true))
        assertTrue(s1.isFinishing && s2.isFinishing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backToPageStartClosesThePagesAboveTheMarkedOneAndBackToMainAllAboveMain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val a = page("a")
        // setPageStart marks page a as the one to return to.
        a.call("setPageStart")
        val b = page("b")
        val c = page("c")
        // backToPageStart finishes b and c, the pages opened after the marked one, and keeps a
        // itself.
        c.call("backToPageStart")
        assertTrue(b.isFinishing && c.isFinishing)
        assertFalse(a.isFinishing)
        // backToMain finishes a while MainActivity stays open.
        a.call("backToMain")
        assertTrue(a.isFinishing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun reloadRendersThePageAgain() {
        val p = page("fauna/home.weex.js")
        val first = p.getWxInstance()
        p.call("reload")
        // reload replaces the page's Weex instance with a new one.
        assertNotSame(first, p.getWxInstance())
    }

    @Test
    fun backKeyGoesToThePageWhichMayTakeItOverOrDisableIt() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val a = page("a")
        val b = page("b")
        val c = page("c")
        val module = b.event()
        // Page b answers each handleBackPressed event by taking the back key over, so the press
        // does not close it.
        b.getWxInstance()!!.addEventListener { _, type, _ ->
            if (type == "handleBackPressed") module.sync("handleBackPressed", emptyMap())
        }
        b.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(b.isFinishing)
        // disablePhysicalBack makes page c ignore the back key.
        c.call("disablePhysicalBack")
        c.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertFalse(c.isFinishing)
        // Page a neither took the key over nor disabled it, so back closes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(a.isFinishing)
    }

    /** The engine hands events to the page later, so an answer given before the key press counts. */
    @Test
    fun aPageThatTookTheBackKeyBeforeThePressKeepsIt() {
        val b = page("b")
        // Taking the back key over before any press is remembered for the next press.
        b.event().sync("handleBackPressed", emptyMap())
        b.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(b.isFinishing)
    }

    @Test
    fun getNativeInfoReturnsTheStoredUserAndTheServer() {
        login()
        val info = page("fauna/mine.weex.js").call("getNativeInfo") as WeexNativeInfo
        assertTrue(info.isLogin)
        assertEquals(7L, info.userId)
        assertEquals("13800000000", info.userMobile)
        // Both base URLs point at the test backend's server.
        assertTrue(info.faunaBaseUrl!!.startsWith(TestBackend.server.url()))
        assertTrue(info.launaBaseUrl!!.startsWith(TestBackend.server.url()))
        assertEquals("ANDROID_10.3.11", info.appVersion)
    }

    @Test
    fun aProxyUserStandsInForTheUserUntilItLogsOut() {
        login()
        val p = page("fauna/mine.weex.js")
        // The proxy user, given as a JSON string, takes precedence in getNativeInfo: id 9 instead
        // of 7.
        p.call("setProxyUser", mapOf("userInfo" to """{"id":9,"mobilePhone":"13900000000"}"""))
        assertEquals(9L, (p.call("getNativeInfo") as WeexNativeInfo).userId)
        // proxyUserLogout brings back the stored user, id 7.
        p.call("proxyUserLogout")
        assertEquals(7L, (p.call("getNativeInfo") as WeexNativeInfo).userId)
    }

    @Test
    fun updateUserInfoAnswersWithTheServersUser() {
        // Logs in through UserApi against the test backend to get a user as the server returns it;
        // blockingGet waits for the answer.
        val user = Net.createService(UserApi::class.java, true, "fauna")
            .loginSingle(RegisterParam().apply { loginType = "wechat"; weChatCode = "tweex-update" }).blockingGet().data!!
        sp.setUserInfo(user)
        var answer: Any? = null
        page("a").event().async("updateUserInfo", emptyMap(), JSCallback { answer = it })
        // Waits for both the callback and a non-empty launa user in the preferences, which the
        // call is expected to set as well.
        waitFor { answer != null && !sp.getLaunaUser().isNullOrEmpty() }
        assertEquals(user.mobilePhone, (answer as UserInfo).mobilePhone)
        assertFalse(sp.getLaunaUser().isNullOrEmpty())
    }

    @Test
    fun canOpenAppAnswersPerUrl() {
        val p = page("a")
        fun canOpen(url: String) = (p.call("canOpenApp", mapOf("url" to url)) as Map<*, *>)["result"]
        // fauna-c answers true with no extra package installed; SQZX answers false before
        // com.galbeto.fauna is installed, sqzx true after, and an unknown name false.
        assertEquals(true, canOpen("fauna-c"))
        assertEquals(false, canOpen("SQZX"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.galbeto.fauna" })
        assertEquals(true, canOpen("sqzx"))
        assertEquals(false, canOpen("other"))
    }

    @Test
    fun openAppHandsTheUrlToTheOtherAppsHandler() {
        val p = page("a")
        // openApp starts the other app's HandleUrlIntentActivity by class name, with the url as
        // the intent's data.
        p.call("openApp", mapOf("url" to "fauna-b://weex?name=x"))
        val started = shadowOf(p).nextStartedActivity
        assertEquals("com.galbeto.fauna.activity.common.HandleUrlIntentActivity", started.component!!.className)
        assertEquals("fauna-b://weex?name=x", started.dataString)
    }

    @Test
    fun aDeepLinkOpensTheWeexPageItNames() {
        // The link names the page and a URL-encoded jsonParam; the handler starts WeexActivity
        // with the decoded JSON as initParams.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("fauna-c://weex?name=fauna/goods.weex.js&jsonParam=%7B%22id%22%3A1%7D"))
        val handler = Robolectric.buildActivity(HandleUrlIntentActivity::class.java, link).setup().get()
        val started = shadowOf(handler).nextStartedActivity
        assertEquals(WeexActivity::class.java.name, started.component!!.className)
        assertEquals("fauna/goods.weex.js", started.getStringExtra("pageId"))
        assertEquals("""{"id":1}""", started.getStringExtra("initParams"))
        // A home link starts MainActivity, and the handler finishes itself.
        val other = Robolectric.buildActivity(HandleUrlIntentActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("fauna-c://home"))).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
        assertTrue(other.isFinishing)
    }

    @Test
    fun pageChromeFollowsThePage() {
        val p = page("a")
        // Each call changes one window setting: orientation, the keep-screen-on flag when disabled
        // is "Y", the status bar colour from a hex string, and soft input mode ADJUST_NOTHING when
        // no mode is given.
        p.call("setScreenOrientation", mapOf("orientation" to "LANDSCAPE"))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.requestedOrientation)
        p.call("setScreenAutolockDisabled", mapOf("disabled" to "Y"))
        assertTrue(p.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        p.call("updateStatusBarColor", mapOf("color" to "#ff0000"))
        // "#ff0000" parses to ARGB 0xffff0000, opaque red.
        assertEquals(0xffff0000.toInt(), p.window.statusBarColor)
        p.call("setSoftInputMode")
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING, p.window.attributes.softInputMode)
    }

    @Test
    fun aFloatWidgetTellsThePageWhenClicked() {
        val p = page("a")
        val events = ArrayList<String>()
        p.getWxInstance()!!.addEventListener { _, type, _ -> events.add(type) }
        p.call("showFloatWidget", mapOf("imageUrl" to TestBackend.server.url() + "/float.png", "width" to 100, "height" to 100))
        val container = p.findViewById<ViewGroup>(R.id.weexContainer)
        // The widget is added as the last child of the weex container.
        val widget = container.getChildAt(container.childCount - 1) as ImageView
        widget.performClick()
        // A click fires floatWidgetClicked to the page and no other event.
        assertEquals(listOf("floatWidgetClicked"), events)
        p.call("removeFloatWidget")
        // removeFloatWidget detaches the image view from its parent.
        assertNull(widget.parent)
    }

    @Test
    fun callAsksThenDials() {
        val p = page("a")
        p.call("call", mapOf("phoneNumber" to "400-800-1234"))
        // call first asks in an AlertDialog and starts nothing yet.
        assertNull(shadowOf(p).nextStartedActivity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // After the positive button, the number is dialed with its dashes removed.
        assertEquals("tel:4008001234", shadowOf(p).nextStartedActivity.dataString)
    }

    @Test
    fun speakReadsTheTextAloud() {
        // A main page of an earlier test may still hold the speech engine: it lets it go when closed.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // speak answers a map whose result is Success once the main page's speech engine is ready.
        assertEquals(TTSUtil.SpeakResult.Success, (main.call("speak", mapOf("text" to "您有新订单")) as Map<*, *>)["result"])
        assertEquals("您有新订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        // An empty text answers an error message instead of speaking.
        assertEquals("text is null or empty", (main.call("speak", mapOf("text" to "")) as Map<*, *>)["error"])
    }

    /** What the engine builds from a page's tags: here a root div holding one marked tag. */
    private class Div(instance: WXSDKInstance, parent: WXVContainer<*>?, attrs: Map<String, Any>) :
        WXVContainer<FrameLayout>(instance, parent, BasicComponentData<Any>("ref").apply { this.attrs.putAll(attrs) }) {
        override fun initComponentHostView(context: Context) = FrameLayout(context)
    }

    @Test
    fun aGuideShowsOncePerPageGroupAndVersion() {
        val p = page("fauna/mine.weex.js")
        // The inner Div marks step 1 of guide group "g" with its content text; the test expects
        // startGuide to find it under the page's instance.
        Div(p.getWxInstance()!!, Div(p.getWxInstance()!!, null, emptyMap()),
            mapOf("guideStep" to 1, "guideGroup" to "g", "guideContent" to "点这里下单"))
        val params = mapOf("group" to "g", "version" to "1")
        // canStartGuide answers per group and version.
        fun canStart() = (p.call("canStartGuide", params) as Map<*, *>)["canStart"]
        assertEquals(true, canStart())
        p.call("startGuide", params)
        assertEquals("点这里下单", p.findViewById<TextView>(R.id.data_intro).text.toString())
        // Clicking next on the only step closes the guide and marks group g, version 1 as shown.
        p.findViewById<View>(R.id.next_step).performClick()
        assertNull(p.findViewById(R.id.data_intro))
        assertEquals(false, canStart())
        // resetGuide makes the guide startable again, and closeGuide marks it done once more.
        p.call("resetGuide")
        assertEquals(true, canStart())
        p.call("closeGuide")
        assertEquals(false, canStart())
    }

    @Test
    fun imageModulePicksPhotosForThePageAndRemovesThem() {
        val p = page("a")
        var picked: Any? = null
        // pick with maxCount 3 starts SelectPhotosActivity for a result, passing the count as the
        // string "3".
        p.event("imageModule").async("pick", mapOf("maxCount" to 3), JSCallback { picked = it })
        val pick = shadowOf(p).nextStartedActivityForResult
        assertEquals(SelectPhotosActivity::class.java.name, pick.intent.component!!.className)
        assertEquals("3", pick.intent.getStringExtra("picNumber"))
        val photo = File(app.cacheDir, "car.jpg")
        // A real 40 x 30 JPEG is written, so the copying code gets valid image data.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The chosen paths come back as a string list under pickList.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("pickList", arrayListOf(photo.path)))
        waitFor { picked != null }
        val file = ((picked as WeexCallbackResult<*>).data as List<*>).single() as PickedFileInfo
        assertEquals("car.jpg", file.name)
        // pick copies the photo into the uploadPhotos folder and answers with its name.
        val copy = File(app.getDir("uploadPhotos", Context.MODE_PRIVATE), "car.jpg")
        assertTrue(copy.exists())
        // remove takes a JSON list: the existing copy is deleted, and the entry whose path does
        // not exist is answered back.
        val removed = p.call("remove", mapOf("images" to Gson().toJson(listOf(file, PickedFileInfo().apply { path = "/gone.jpg" }))), "imageModule")
        assertFalse(copy.exists())
        assertEquals(listOf("/gone.jpg"), ((removed as WeexCallbackResult<*>).data as List<*>).map { (it as PickedFileInfo).path })
    }

    @Test
    fun unknownEventsAndMalformedParamsAreIgnored() {
        val p = page("a")
        // An unknown event name answers nothing.
        assertNull(p.call("noSuchEvent", mapOf("x" to 1)))
        assertNull(shadowOf(p).nextStartedActivity)
        // pushVC without a name starts nothing.
        p.call("pushVC", mapOf("params" to "{}"))
        assertNull(shadowOf(p).nextStartedActivity)
        // params that are not JSON are dropped, but the page still opens, with no initParams.
        p.call("pushVC", mapOf("name" to "b", "params" to "not json"))
        val started = shadowOf(p).nextStartedActivity
        assertEquals("b", started.getStringExtra("pageId"))
        assertNull(started.getStringExtra("initParams"))
    }
}
