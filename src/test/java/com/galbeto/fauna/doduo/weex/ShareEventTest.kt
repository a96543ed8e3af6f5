/*
 * Runs the share event of DoduoWeexModule up to the hand-off to WeChat. setUp installs a package
 * under WeChat's name with the certificate the SDK checks and registers the app with the WeChat
 * API, so the SDK sees WeChat as present. shareFromPage fires the event and reaches the private
 * sharePopWindow by reflection. It then runs the WeChat-friend item's command and polls the main
 * looper until an activity starts, a toast appears or 5 s pass. Each test reads which of these
 * happened: an intent to WeChat with the title and URL, or the empty-link toast with nothing
 * started.
 */
package com.galbeto.fauna.doduo.weex

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.widget.GridView
import android.widget.PopupWindow
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.ShareInfo
import com.galbeto.flora.library.wechat.WeChatHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ShareEventTest {
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Only the package name and signatures are set on the installed package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            // PackageInfo.signatures is deprecated in favour of signingInfo; the suppression
            // covers only that warning.
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(WECHAT_CERT))
        })
        // The API is registered after the package exists, under a test app id.
        WeChatHelper.initApi(app, "wx-test")
    }

    private fun shareFromPage(url: String): WeexActivity {
        val page = Robolectric.buildActivity(WeexActivity::class.java).setup().get()
        val module = DoduoWeexModule().apply { mWXSDKInstance = page.getWxInstance() }
        // The callback is null, so the outcome can be read only from started activities and
        // toasts.
        module.handleEvent("share", mapOf("title" to "春季上新", "content" to "看看", "targetUrl" to url,
            "imageUrl" to TestBackend.server.url() + "/none.png"), null)
        // The popup lives in a private field, so reflection is the only way the test reaches its
        // grid.
        val popup = DoduoWeexModule::class.java.getDeclaredField("sharePopWindow")
            .apply { isAccessible = true }.get(module) as PopupWindow
        val items = popup.contentView.findViewById<GridView>(R.id.grid_view).adapter
        (0 until items.count).map { items.getItem(it) as ShareInfo }.first { it.name == "微信好友" }.clickCommand!!.execute()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 5000
        // The share completes asynchronously, so the loop sleeps and drains the main looper until
        // either outcome shows up or the deadline passes.
        while (app.peekNextStartedActivity() == null && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    /** Sharing a page to a WeChat friend sends WeChat the page's title and URL. */
    @Test
    fun shareSendsTitleAndUrlToWeChat() {
        shareFromPage("https://shop.example/p/1")
        // The WeChat intent is read from the application's shadow, the same place the poll
        // watched.
        val toWeChat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // These extra keys are the ones the WeChat SDK writes when it packs a web page message
        // into the intent.
        assertEquals("春季上新", toWeChat.getStringExtra("_wxobject_title"))
        assertEquals("https://shop.example/p/1", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"))
    }

    /** A page without a share URL shares nothing and says so. */
    @Test
    fun emptyUrlSharesNothing() {
        shareFromPage("")
        assertEquals("分享链接为空", ShadowToast.getTextOfLatestToast())
        // The empty URL leads to no activity start of any kind.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}

/** The WeChat app's signing certificate: the WeChat SDK talks only to an installed WeChat signed with it. */
private const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
