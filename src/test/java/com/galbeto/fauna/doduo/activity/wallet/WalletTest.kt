/*
 * Exercises the wallet screens against the test backend, with a fresh random 139 number for each
 * test instance. The @Before step registers that number over raw HTTP with captcha and SMS code.
 * It then logs in through the app's UserApi and stores the user, so every screen opened afterwards
 * runs as that user. Helpers open activities, follow the last started intent into the next
 * activity and pump the main looper after clicks. Results are read from view texts, data-binding
 * view models, and the server's own balance and card records.
 */
package com.galbeto.fauna.doduo.activity.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.common.WebPageActivity
import com.galbeto.fauna.doduo.activity.order.OrderOnlinePayActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.WalletApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.BankInfo
import com.galbeto.fauna.doduo.api.entity.RegionInfo
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.WalletPayParam
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.WalletAddCardVerifyMobileDialogBinding
import com.galbeto.fauna.doduo.databinding.WalletInformationActivityBinding
import com.galbeto.fauna.doduo.databinding.WalletWithdrawActivityLayoutBinding
import com.galbeto.fauna.doduo.widget.CommonToolBar
import com.galbeto.fauna.util.Md5Utils
import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class WalletTest {
    private val server = TestBackend.server
    /**
     * Eight digits after 139, from 10000000 to 99999998; for example, a random value of 0.5 gives
     * 10000000 + 44999999 = 54999999, so the number is 13954999999.
     */
    private val mobile = "139" + (10000000 + (Math.random() * 89999999).toLong())

    /** A user registered on the server (captcha, SMS code) and logged in through the app's own login call. */
    @Before
    fun loggedIn() {
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)
        // A client with its own cookie jar keeps one server session across the captcha, SMS and
        // register calls, so the captcha checked is the one this client got.
        val cookies = ArrayList<Cookie>()
        val client = OkHttpClient.Builder().cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) { cookies.addAll(list) }
            override fun loadForRequest(url: HttpUrl) = cookies
        }).build()
        val base = server.url() + "/fauna/user/"
        fun get(path: String) = client.newCall(Request.Builder().url(base + path).build()).execute().close()
        get("getVerifyCode")
        get("sendMessageVerifyCode?mobilephone=$mobile&verifyCode=${server.lastCaptcha()}&sign=s")
        // The same MD5 goes to register and to login, so the login matches the stored password.
        val md5 = Md5Utils.getMD5Str("pass1234")
        val body = """{"mobilephone":"$mobile","md5Password":"$md5","messageVerifyCode":"${server.lastVerifyCode(mobile)}"}"""
        client.newCall(Request.Builder().url(base + "register").post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        // Login goes through the app's Net service rather than the raw client, so the session is
        // held where the app's later calls read it; the returned user is saved as the logged-in
        // user.
        val param = RegisterParam(mobile, null, null, null, md5, null, null, null)
        val user = Net.createService(UserApi::class.java, true, "fauna").loginSingle(param).blockingGet().data
        SharedPreferencesManager.requireInstance().setUserInfo(user)
    }

    /**
     * Five-second variant of the shared waitFor; it idles once more after the loop, so work posted
     * after the last check still runs.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Always passes an Intent, with empty extras when none are given; unlike the shared open, it
     * sends no window focus.
     */
    private fun <T : Activity> open(cls: Class<T>, extras: Bundle? = null): T =
        Robolectric.buildActivity(cls, Intent().putExtras(extras ?: Bundle())).setup().get()

    /**
     * Idles the main looper after the click, so posted work such as showing a dialog has run
     * before the next line.
     */
    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger tap on the middle of [v], given to the window as the screen gets it. */
    private fun tap(a: Activity, v: View) {
        // The tap point is the view's centre in window coordinates; for example, a view at (100,
        // 200) sized 80×40 is tapped at (140, 220). Dispatching to the decor view lets the
        // window's touch handling decide which view receives it.
        val xy = IntArray(2).also { v.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + v.width / 2f, xy[1] + v.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the screen [from] started last, with the extras it gave. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Fails here if the last started activity is not cls, so wrong navigation shows up at this
        // point.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun type(a: Activity, id: Int, s: String) = a.findViewById<TextView>(id).setText(s)

    private fun region(name: String) = RegionInfo().apply { regionName = name }

    /** Steps one to three up to the verify-code dialog, photos picked through onActivityResult. */
    private fun addCardUpToVerifyCode(): WalletAddCardStepThreeActivity {
        // Step one takes a name and an ID number. Step two takes the card number, which the dialog
        // turns into a bank name, plus a region and a phone. Step three takes four photos and a
        // submit that sends the SMS.
        val one = open(WalletAddCardStepOneActivity::class.java)
        type(one, R.id.name_edit, "张三")
        type(one, R.id.id_card_edit, "330106199001011234")
        click(one.findViewById(R.id.submit_button))
        val two = follow(one, WalletAddCardStepTwoActivity::class.java)
        click(two.findViewById(R.id.card_no_text))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.bank_id_text).setText("6222020000001234")
        click(dialog.findViewById(R.id.confirm_btn))
        // The dialog is awaited until it closes before the bank name it fills in is checked.
        waitFor { !dialog.isShowing }
        assertEquals("工商银行", text(two, R.id.bank_name_edit))
        Thread.sleep(1000) // the region picker also drops taps within a second of the last accepted one
        click(two.findViewById(R.id.region_layout))
        // The region picker is not run; its result is handed back with a province and city, and
        // the city ends up on the bound card.
        shadowOf(two).receiveResult(shadowOf(two).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("province", region("浙江")).putExtra("city", region("杭州")))
        type(two, R.id.mobile_edit, mobile)
        click(two.findViewById(R.id.next_button))
        val three = follow(two, WalletAddCardStepThreeActivity::class.java)
        // A small PNG in the cache serves as the photo for every slot.
        val photo = File(three.cacheDir, "photo.png")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        val slots = mapOf(R.id.id_card_front_layout to R.id.id_card_front_hint_layout, R.id.id_card_back_layout to R.id.id_card_back_hint_layout,
            R.id.person_photo_layout to R.id.person_photo_hint_layout, R.id.bank_card_front_layout to R.id.bank_card_front_hint_layout)
        for ((slot, hint) in slots) {
            click(three.findViewById(slot))
            shadowOf(three).receiveResult(shadowOf(three).nextStartedActivity, Activity.RESULT_OK,
                Intent().putExtra("picUri", Uri.fromFile(photo).toString()))
            // A slot's hint hides once its photo has been taken in, so waiting on it handles the
            // four slots one at a time.
            waitFor { three.findViewById<View>(hint).visibility == View.GONE }
        }
        click(three.findViewById(R.id.submit_button))
        // A code recorded on the server for this number shows that the submit reached the code
        // request.
        waitFor { server.lastVerifyCode(mobile) != null }
        Thread.sleep(1000) // the SMS is read; taps within a second of the last accepted one are dropped
        return three
    }

    /**
     * Reads the bound cards straight from the server through WalletApi, apart from any screen.
     */
    private fun cards() = Net.createService(WalletApi::class.java, true, "fauna").getBankCardList(null, null).blockingFirst().data!!

    @Test
    fun cardIsAddedInThreeSteps() {
        val three = addCardUpToVerifyCode()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.verify_code_edit).setText(server.lastVerifyCode(mobile))
        click(dialog.findViewById(R.id.cancel_text)) // the text "确认"
        waitFor { !dialog.isShowing }
        val result = follow(three, WalletResultActivity::class.java)
        // The close button is reached by position: the first child of the fourth child of the
        // message's parent. tap sends the touch through the window.
        tap(result, ((result.findViewById<View>(R.id.message_text).parent as ViewGroup).getChildAt(3) as ViewGroup).getChildAt(0)) // "关闭"
        assertEquals(Constants.getAddCardResultCode(), shadowOf(result).resultCode)
        assertTrue(result.isFinishing)
        // single() also fails if more than one card was bound.
        val card = cards().single()
        assertEquals("6222020000001234", card.cardNo)
        assertEquals("杭州", card.bankCity)
    }

    @Test
    fun wrongVerifyCodeBindsNoCard() {
        addCardUpToVerifyCode()
        val dialog = ShadowDialog.getLatestDialog()
        // Picks a code different from the real one: 000000, or 111111 if the server sent 000000.
        dialog.findViewById<TextView>(R.id.verify_code_edit).setText("000000".takeIf { it != server.lastVerifyCode(mobile) } ?: "111111")
        click(dialog.findViewById(R.id.cancel_text)) // the text "确认"
        // The error is read from hintMessage on the dialog's view model, found through the binding
        // of the code field.
        val hint = DataBindingUtil.findBinding<WalletAddCardVerifyMobileDialogBinding>(dialog.findViewById(R.id.verify_code_edit))!!.dialogViewModel!!.hintMessage
        waitFor { hint.get() == "验证码错误" }
        assertEquals("验证码错误", hint.get()) // shown as a snackbar on the dialog
        assertTrue(dialog.isShowing)
        assertTrue(cards().isEmpty())
    }

    /** A card bound through the app's own wallet calls (the steps are tested above). */
    private fun boundCard() {
        // Binds directly through WalletApi: request a code, read it from the server, then bind;
        // the answer must report success.
        val api = Net.createService(WalletApi::class.java, true, "fauna")
        api.sendVerifyCode(mobile).blockingFirst()
        val info = WithdrawCardVerifyInfo().apply {
            cardNo = "6228480000005678"; bindMobile = mobile; name = "张三"; idCard = "330106199001011234"
            verifyCode = server.lastVerifyCode(mobile)
        }
        assertTrue(api.bindWithdrawCard(info).blockingFirst().success)
    }

    @Test
    fun cardIsDeletedFromTheBankList() {
        boundCard()
        // The list is opened directly with these extras rather than from another screen.
        val extras = Bundle().apply { putBoolean("itemCanClick", false); putString("isToWithdraw", "Y") }
        val banks = open(BankListActivity::class.java, extras)
        val list = banks.findViewById<ListView>(R.id.list_view)
        waitFor { list.adapter?.count == 1 }
        // The long-press listener is called directly for row 0; the positive button of the confirm
        // dialog then removes the card on the server.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { cards().isEmpty() }
        assertTrue(cards().isEmpty())
    }

    @Test
    fun withdrawPicksAVerifiedCardFromTheBankList() {
        val w = withdrawScreen()
        click(w.findViewById(R.id.bank_layout))
        val banks = follow(w, BankListActivity::class.java)
        val list = banks.findViewById<ListView>(R.id.list_view)
        waitFor { list.adapter?.count == 1 }
        // A tap on row 0 picks the card; the list finishes with RESULT_OK and the card in the
        // bankInfo extra.
        list.performItemClick(null, 0, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(banks).resultCode)
        assertEquals("6228480000005678", shadowOf(banks).resultIntent.getParcelableExtra<BankInfo>("bankInfo")!!.cardNo)
    }

    /** The withdraw screen as the overview opens it for a user with a card. */
    private fun withdrawScreen(): WalletWithdrawActivity {
        // A bound card and a balance of 100 make the overview show 100.00 and open the withdraw
        // screen with the card's bank filled in.
        boundCard()
        server.topUp(mobile, "100")
        val overview = open(WalletInformationActivity::class.java)
        waitFor { text(overview, R.id.available_text).contains("100.00") }
        // Reached through the overview, so the withdraw screen gets the extras the overview gives
        // it.
        click(overview.findViewById(R.id.unpaid_text))
        val w = follow(overview, WalletWithdrawActivity::class.java)
        waitFor { text(w, R.id.bank_name_text).isNotEmpty() }
        return w
    }

    @Test
    fun withdrawReducesTheBalance() {
        val w = withdrawScreen()
        assertEquals("农业银行", text(w, R.id.bank_name_text))
        type(w, R.id.amount_input, "30")
        click(w.findViewById(R.id.submit_button))
        // The submit sends an SMS code; its arrival on the server is awaited before the dialog is
        // filled in.
        waitFor { server.lastVerifyCode(mobile) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.mobile_verify_code_text).setText(server.lastVerifyCode(mobile))
        click(dialog.findViewById(R.id.confirm_btn))
        waitFor { !dialog.isShowing }
        assertEquals(WithdrawSucceedActivity::class.java.name, shadowOf(w).nextStartedActivity.component!!.className)
        // 100 topped up minus 30 withdrawn leaves 70.00 on the server.
        assertEquals("70.00", server.balance(mobile))
    }

    @Test
    fun withdrawAboveTheBalanceIsRefused() {
        val w = withdrawScreen()
        // One cent over the 100.00 balance: refused on the screen, with no dialog shown and the
        // balance unchanged.
        type(w, R.id.amount_input, "100.01")
        click(w.findViewById(R.id.submit_button))
        val tip = DataBindingUtil.findBinding<WalletWithdrawActivityLayoutBinding>(w.findViewById(R.id.amount_input))!!.viewModel!!.tipMessage
        assertEquals("提现金额不能大于钱包余额！", tip.get()) // shown as a snackbar
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals("100.00", server.balance(mobile))
    }

    @Test
    fun topUpThroughTheOnlinePayment() {
        val overview = open(WalletInformationActivity::class.java)
        click(overview.findViewById(R.id.topup_text))
        val topUp = follow(overview, WalletTopUpActivity::class.java)
        // 50.5 as typed is passed on and shown on the pay page.
        type(topUp, R.id.input_money_text, "50.5")
        click(topUp.findViewById(R.id.next_step_btn))
        val pay = follow(topUp, OrderOnlinePayActivity::class.java)
        assertTrue(text(pay, R.id.pay_amount_text).contains("50.5"))
        click(pay.findViewById(R.id.confirm_pay_btn)) // the gateway's stand-in takes no money
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        // An unfinished payment cancels the pay page, starts nothing and leaves the balance at
        // 0.00.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
        assertNull(shadowOf(pay).nextStartedActivity)
        assertEquals("0.00", server.balance(mobile))
        // The money is then added on the server directly, and the test opens the success page
        // itself.
        server.topUp(mobile, "50.5") // paid through the real gateway, which would show the success page
        val success = open(WalletTopUpSuccessActivity::class.java)
        waitFor { text(success, R.id.receive_money_time).isNotEmpty() }
        click(success.findViewById(R.id.back_wallet_btn))
        val back = follow(success, WalletInformationActivity::class.java)
        // 50.5 is shown with two decimals, as 50.50.
        waitFor { text(back, R.id.available_text).contains("50.50") }
        assertTrue(text(back, R.id.available_text).contains("50.50"))
    }

    @Test
    fun walletPayTakesTheOrderAmountFromTheBalance() {
        server.topUp(mobile, "100")
        // Paying 40 from 100 must show 60 left before paying and 60.00 on the server afterwards.
        val param = WalletPayParam().apply { amount = "40"; orderIdList = listOf(7L) }
        val pay = open(WalletPayActivity::class.java, Bundle().apply { putSerializable("walletPayParam", param) })
        waitFor { text(pay, R.id.wallet_total_money) == "100.00" }
        assertTrue(text(pay, R.id.wallet_left_money).contains("60"))
        click(pay.findViewById(R.id.confirm_pay_btn))
        waitFor { pay.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals("60.00", server.balance(mobile))
    }

    @Test
    fun payingWithoutAnOrderLeavesThePageUsable() {
        val pay = open(WalletPayActivity::class.java)
        click(pay.findViewById(R.id.confirm_pay_btn))
        // Opened without walletPayParam, the page must not stay in its loading state after the
        // tap.
        assertEquals(View.GONE, pay.findViewById<View>(com.easemob.chat.R.id.progress).visibility)
    }

    @Test
    fun confirmingTheLoanContractOpensTheWallet() {
        val contract = open(ConfirmContractActivity::class.java,
            Bundle().apply { putString("pageFrom", "Wallet"); putBoolean("needToJumpDetailPage", true) })
        // The WebView only records the URL it was given, so the test fetches that URL itself with
        // the app's session cookies to check that the page names this user.
        val url = shadowOf(contract.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // Cookies are joined as name=value pairs separated by "; ", the form of a Cookie header.
        val cookie = Net.getCookies("fauna")!!.joinToString("; ") { "${it.name}=${it.value}" }
        val html = OkHttpClient().newCall(Request.Builder().url(url).header("Cookie", cookie).build()).execute().body!!.string()
        assertTrue(html, html.contains("服务协议") && html.contains(mobile))
        click(contract.findViewById(R.id.next_step_btn))
        waitFor { contract.isFinishing }
        assertEquals(WalletInformationActivity::class.java.name, shadowOf(contract).nextStartedActivity.component!!.className)
    }

    @Test
    fun loanContractTakesAnIdPhotoAndOpensItsContractPage() {
        val contract = open(ConfirmContractActivity::class.java)
        // Without extras, the page shows its loan section.
        assertEquals(View.VISIBLE, contract.findViewById<View>(R.id.loan_layout).visibility)
        val photo = File(contract.cacheDir, "id.png")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        click(contract.findViewById(R.id.image1_layout))
        shadowOf(contract).receiveResult(shadowOf(contract).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("picUri", Uri.fromFile(photo).toString()))
        // The upload outcome is shown as a toast, and its text marks success.
        waitFor { ShadowToast.getTextOfLatestToast() == "上传成功！" }
        assertEquals(View.VISIBLE, contract.findViewById<View>(R.id.image1).visibility)
        click(contract.findViewById(R.id.service_text))
        val page = Robolectric.buildActivity(WebPageActivity::class.java, shadowOf(contract).nextStartedActivity).setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(page.findViewById<WebView>(R.id.web_content)) // the web view's own fetch:
        // The WebView's extra headers are copied, with non-ASCII values allowed, so the request
        // carries the headers the page was loaded with.
        val headers = Headers.Builder().apply { web.lastAdditionalHttpHeaders.forEach { (k, v) -> addUnsafeNonAscii(k, v) } }.build()
        val html = OkHttpClient().newCall(Request.Builder().url(web.lastLoadedUrl).headers(headers).build()).execute().body!!.string()
        assertTrue(html, html.contains("借款合同") && html.contains(mobile))
    }

    @Test
    fun billListRefreshesAndOpensABillsDetail() {
        server.topUp(mobile, "20")
        val overview = open(WalletInformationActivity::class.java)
        // The bill list is opened from the right-hand area of the toolbar.
        click(overview.findViewById<CommonToolBar>(R.id.toolbar).findViewById(R.id.head_right_layout))
        val bills = follow(overview, WalletBillListActivity::class.java)
        val list = bills.findViewById<RecyclerView>(R.id.recyclerview)
        // One 20 top-up gives one bill; a 5 top-up is then added, and a pull-down on the refresh
        // layout must bring it in.
        waitFor { list.adapter!!.itemCount == 1 }
        server.topUp(mobile, "5")
        val ptr = bills.findViewById<View>(R.id.ptr_frame_layout)
        // Down at y 10, a move to 600 and up at 600: a 590-pixel drag downwards.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f))
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        // Laid out by hand so rows get view holders; row 1 holding +20.00 means the newer 5 top-up
        // is listed first.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("+20.00", row.findViewById<TextView>(R.id.money_text).text.toString()) // money in
        click(row)
        val detail = follow(bills, WalletBillDetailActivity::class.java)
        assertEquals("充值", text(detail, R.id.trade_type_text))
    }

    @Test
    fun overviewShowsBalanceAndInterest() {
        server.topUp(mobile, "88.50")
        val a = open(WalletInformationActivity::class.java)
        waitFor { text(a, R.id.available_text).contains("88.50") }
        assertTrue(text(a, R.id.available_text), text(a, R.id.available_text).contains("88.50"))
        assertTrue(text(a, R.id.all_profit_text).contains("0.00"))
        assertTrue(text(a, R.id.yesterday_profit_text).contains("0.00"))
        // Read from the binding's view model, since the chart has no text to check.
        val rates = DataBindingUtil.findBinding<WalletInformationActivityBinding>(a.findViewById(R.id.available_text))!!.viewModel!!.interestRates
        waitFor { rates.size == 8 }
        assertEquals(8, rates.size) // the chart's seven days up to today, drawn as the money earns interest
    }
}
