/*
 * Robolectric tests of the in-app web page screen and the JavaScript interface it registers on its
 * WebView under the name "Fauna". open() starts the activity with a webUrl extra, gives it focus
 * and idles the main looper; after that, ShadowWebView reports the last loaded URL, the extra
 * headers and the registered interfaces. The tests then call interface methods directly, as page
 * script would, and idle the looper again so that main-thread effects show.
 */
package com.galbeto.fauna.doduo.activity.common

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.jsbridge.FaunaJavaScriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class WebPageActivityTest {
    private fun open(url: String): WebPageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebPageActivity::class.java).putExtra("webUrl", url)
        val activity = Robolectric.buildActivity(WebPageActivity::class.java, intent).setup().windowFocusChanged(true).get()
        // Runs posted work so the load has happened and lastLoadedUrl is set before the activity
        // is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The page from the server loads in the web view, and its script calls reach the app. */
    @Test
    fun loadsServerPageAndAnswersItsScript() {
        // Unlike the other-host test, this URL is on the test server.
        val url = TestBackend.server.url() + "/fauna/privacy/agreement.html"
        val activity = open(url)
        val web = activity.findViewById<WebView>(R.id.web_content)

        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val fauna = shadowOf(web).getJavascriptInterface("Fauna") as FaunaJavaScriptInterface
        fauna.setTitle("订单详情")
        // Lets any title change posted to the main thread run before the header is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("订单详情", activity.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals(0, fauna.userId)
    }

    /** A page of another host gets none of the app's session cookies. */
    @Test
    fun untrustedHostGetsNoCookies() {
        val activity = open("http://other.example/page.html")
        val web = activity.findViewById<WebView>(R.id.web_content)

        // Checks the extra headers passed along with the load for a "cookie" key.
        assertFalse(shadowOf(web).lastAdditionalHttpHeaders.containsKey("cookie"))
        // The session id is withheld as well, and it reads as an empty string rather than null.
        assertEquals("", (shadowOf(web).getJavascriptInterface("Fauna") as FaunaJavaScriptInterface).sessionId)
    }

    /** Script calls come on the web view's own thread; the page's closing dialog still shows. */
    @Test
    fun dialogAndCloseFromTheScriptThreadShowsTheDialog() {
        val activity = open(TestBackend.server.url() + "/fauna/privacy/agreement.html")
        val fauna = shadowOf(activity.findViewById<WebView>(R.id.web_content)).getJavascriptInterface("Fauna") as FaunaJavaScriptInterface
        var failure: Throwable? = null
        // Calls the method on a separate thread, as the WebView would. An exception on that thread
        // would not fail the test by itself, so it is captured into failure.
        val script = Thread { try { fauna.showDialogAndClose("订单已取消") } catch (e: Throwable) { failure = e } }
        script.start()
        // Waits for the call to return before the main looper runs whatever it posted.
        script.join()
        shadowOf(Looper.getMainLooper()).idle()

        // The call did not throw even though it ran off the main thread.
        assertNull(failure)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
