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
import android.widget.ListView
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.order.OrderOnlinePayActivity
import com.galbeto.fauna.doduo.api.UserApi
import com.galbeto.fauna.doduo.api.WalletApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.RegionInfo
import com.galbeto.fauna.doduo.api.entity.RegisterParam
import com.galbeto.fauna.doduo.api.entity.WalletPayParam
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.WalletAddCardVerifyMobileDialogBinding
import com.galbeto.fauna.doduo.databinding.WalletWithdrawActivityLayoutBinding
import com.galbeto.fauna.doduo.widget.CommonToolBar
import com.galbeto.fauna.util.Md5Utils
import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class WalletTest {
    private val server = TestBackend.server
    private val mobile = "139" + (10000000 + (Math.random() * 89999999).toLong())

    /** A user registered on the server (captcha, SMS code) and logged in through the app's own login call. */
    @Before
    fun loggedIn() {
        SharedPreferencesManager.requireInstance().setPrivacyAgreed(true)
        val cookies = ArrayList<Cookie>()
        val client = OkHttpClient.Builder().cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) { cookies.addAll(list) }
            override fun loadForRequest(url: HttpUrl) = cookies
        }).build()
        val base = server.url() + "/fauna/user/"
        fun get(path: String) = client.newCall(Request.Builder().url(base + path).build()).execute().close()
        get("getVerifyCode")
        get("sendMessageVerifyCode?mobilephone=$mobile&verifyCode=${server.lastCaptcha()}&sign=s")
        val md5 = Md5Utils.getMD5Str("pass1234")
        val body = """{"mobilephone":"$mobile","md5Password":"$md5","messageVerifyCode":"${server.lastVerifyCode(mobile)}"}"""
        client.newCall(Request.Builder().url(base + "register").post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val param = RegisterParam(mobile, null, null, null, md5, null, null, null)
        val user = Net.createService(UserApi::class.java, true, "fauna").loginSingle(param).blockingGet().data
        SharedPreferencesManager.requireInstance().setUserInfo(user)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> open(cls: Class<T>, extras: Bundle? = null): T =
        Robolectric.buildActivity(cls, Intent().putExtras(extras ?: Bundle())).setup().get()

    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the screen [from] started last, with the extras it gave. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun type(a: Activity, id: Int, s: String) = a.findViewById<TextView>(id).setText(s)

    private fun region(name: String) = RegionInfo().apply { regionName = name }

    /** Steps one to three up to the verify-code dialog, photos picked through onActivityResult. */
    private fun addCardUpToVerifyCode(): WalletAddCardStepThreeActivity {
        val one = open(WalletAddCardStepOneActivity::class.java)
        type(one, R.id.name_edit, "张三")
        type(one, R.id.id_card_edit, "330106199001011234")
        click(one.findViewById(R.id.submit_button))
        val two = follow(one, WalletAddCardStepTwoActivity::class.java)
        click(two.findViewById(R.id.card_no_text))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.bank_id_text).setText("6222020000001234")
        click(dialog.findViewById(R.id.confirm_btn))
        waitFor { !dialog.isShowing }
        assertEquals("工商银行", text(two, R.id.bank_name_edit))
        Thread.sleep(1000) // the region picker also drops taps within a second of the last accepted one
        click(two.findViewById(R.id.region_layout))
        shadowOf(two).receiveResult(shadowOf(two).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("province", region("浙江")).putExtra("city", region("杭州")))
        type(two, R.id.mobile_edit, mobile)
        click(two.findViewById(R.id.next_button))
        val three = follow(two, WalletAddCardStepThreeActivity::class.java)
        val photo = File(three.cacheDir, "photo.png")
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        val slots = mapOf(R.id.id_card_front_layout to R.id.id_card_front_hint_layout, R.id.id_card_back_layout to R.id.id_card_back_hint_layout,
            R.id.person_photo_layout to R.id.person_photo_hint_layout, R.id.bank_card_front_layout to R.id.bank_card_front_hint_layout)
        for ((slot, hint) in slots) {
            click(three.findViewById(slot))
            shadowOf(three).receiveResult(shadowOf(three).nextStartedActivity, Activity.RESULT_OK,
                Intent().putExtra("picUri", Uri.fromFile(photo).toString()))
            waitFor { three.findViewById<View>(hint).visibility == View.GONE }
        }
        click(three.findViewById(R.id.submit_button))
        waitFor { server.lastVerifyCode(mobile) != null }
        Thread.sleep(1000) // the SMS is read; taps within a second of the last accepted one are dropped
        return three
    }

    private fun cards() = Net.createService(WalletApi::class.java, true, "fauna").getBankCardList(null, null).blockingFirst().data!!

    @Test
    fun cardIsAddedInThreeSteps() {
        val three = addCardUpToVerifyCode()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.verify_code_edit).setText(server.lastVerifyCode(mobile))
        click(dialog.findViewById(R.id.cancel_text)) // the text "确认"
        waitFor { !dialog.isShowing }
        assertEquals(WalletResultActivity::class.java.name, shadowOf(three).nextStartedActivity.component!!.className)
        val card = cards().single()
        assertEquals("6222020000001234", card.cardNo)
        assertEquals("杭州", card.bankCity)
    }

    @Test
    fun wrongVerifyCodeBindsNoCard() {
        addCardUpToVerifyCode()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.verify_code_edit).setText("000000".takeIf { it != server.lastVerifyCode(mobile) } ?: "111111")
        click(dialog.findViewById(R.id.cancel_text)) // the text "确认"
        val hint = DataBindingUtil.findBinding<WalletAddCardVerifyMobileDialogBinding>(dialog.findViewById(R.id.verify_code_edit))!!.dialogViewModel!!.hintMessage
        waitFor { hint.get() == "验证码错误" }
        assertEquals("验证码错误", hint.get()) // shown as a snackbar on the dialog
        assertTrue(dialog.isShowing)
        assertTrue(cards().isEmpty())
    }

    /** A card bound through the app's own wallet calls (the steps are tested above). */
    private fun boundCard() {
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
        val extras = Bundle().apply { putBoolean("itemCanClick", false); putString("isToWithdraw", "Y") }
        val banks = open(BankListActivity::class.java, extras)
        val list = banks.findViewById<ListView>(R.id.list_view)
        waitFor { list.adapter?.count == 1 }
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { cards().isEmpty() }
        assertTrue(cards().isEmpty())
    }

    /** The withdraw screen as the overview opens it for a user with a card. */
    private fun withdrawScreen(): WalletWithdrawActivity {
        boundCard()
        server.topUp(mobile, "100")
        val overview = open(WalletInformationActivity::class.java)
        waitFor { text(overview, R.id.available_text).contains("100.00") }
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
        waitFor { server.lastVerifyCode(mobile) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.mobile_verify_code_text).setText(server.lastVerifyCode(mobile))
        click(dialog.findViewById(R.id.confirm_btn))
        waitFor { !dialog.isShowing }
        assertEquals(WithdrawSucceedActivity::class.java.name, shadowOf(w).nextStartedActivity.component!!.className)
        assertEquals("70.00", server.balance(mobile))
    }

    @Test
    fun withdrawAboveTheBalanceIsRefused() {
        val w = withdrawScreen()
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
        type(topUp, R.id.input_money_text, "50.5")
        click(topUp.findViewById(R.id.next_step_btn))
        val pay = follow(topUp, OrderOnlinePayActivity::class.java)
        assertTrue(text(pay, R.id.pay_amount_text).contains("50.5"))
        server.topUp(mobile, "50.5") // the payment gateway pays in
        click(pay.findViewById(R.id.confirm_pay_btn))
        val success = follow(pay, WalletTopUpSuccessActivity::class.java)
        waitFor { text(success, R.id.receive_money_time).isNotEmpty() }
        click(success.findViewById(R.id.back_wallet_btn))
        val back = follow(success, WalletInformationActivity::class.java)
        waitFor { text(back, R.id.available_text).contains("50.50") }
        assertTrue(text(back, R.id.available_text).contains("50.50"))
    }

    @Test
    fun walletPayTakesTheOrderAmountFromTheBalance() {
        server.topUp(mobile, "100")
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
    fun confirmingTheLoanContractOpensTheWallet() {
        val contract = open(ConfirmContractActivity::class.java,
            Bundle().apply { putString("pageFrom", "Wallet"); putBoolean("needToJumpDetailPage", true) })
        click(contract.findViewById(R.id.next_step_btn))
        waitFor { contract.isFinishing }
        assertEquals(WalletInformationActivity::class.java.name, shadowOf(contract).nextStartedActivity.component!!.className)
    }

    @Test
    fun billListRefreshesAndOpensABillsDetail() {
        server.topUp(mobile, "20")
        val overview = open(WalletInformationActivity::class.java)
        click(overview.findViewById<CommonToolBar>(R.id.toolbar).findViewById(R.id.head_right_layout))
        val bills = follow(overview, WalletBillListActivity::class.java)
        val list = bills.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { list.adapter!!.itemCount == 1 }
        server.topUp(mobile, "5")
        val ptr = bills.findViewById<View>(R.id.ptr_frame_layout)
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f))
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        click(list.findViewHolderForAdapterPosition(1)!!.itemView)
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
    }
}
