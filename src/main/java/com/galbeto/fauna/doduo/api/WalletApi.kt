/*
 * Retrofit calls for credit, wallet accounts, bank cards, withdrawals, interest and bills. All of
 * them return an RxJava Observable of a wrapped Result, except getCreditInfo, which returns a
 * Single. Each nullable query parameter is dropped from the URL when it is null, so a lookup can
 * be sent without that filter.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.doduo.api.entity.BankInfo
import com.galbeto.fauna.doduo.api.entity.CreditAccountInfo
import com.galbeto.fauna.doduo.api.entity.InterestDateInfo
import com.galbeto.fauna.doduo.api.entity.InterestRateInfo
import com.galbeto.fauna.doduo.api.entity.PageParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.entity.UserInfo
import com.galbeto.fauna.doduo.api.entity.WalletAccountInfo
import com.galbeto.fauna.doduo.api.entity.WalletPayParam
import com.galbeto.fauna.doduo.api.entity.WalletTradeInfo
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo
import com.galbeto.fauna.doduo.api.entity.WithdrawInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

interface WalletApi {

    @GET("loan/getCreditInfo/auth")
    fun getCreditInfo(): Single<Result<CreditAccountInfo>>

    /**
     * Emits a Boolean result, as sendWithdrawVerifyCode, withdraw and walletPay do.
     */
    @GET("loan/confirmContract/auth")
    fun confirmContract(): Observable<Result<Boolean>>

    /**
     * Each map key is the multipart part name, file name included.
     */
    @Multipart
    @POST("wallet/uploadImage/auth")
    fun uploadImage(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<Result<Any>>

    @GET("wallet/getAccountInfo/auth")
    fun getAccountInfo(): Observable<Result<WalletAccountInfo>>

    @GET("wallet/getWalletAccountInfo/auth")
    fun getWalletAccountInfo(): Observable<Result<WalletAccountInfo>>

    /**
     * Null query values are left out.
     */
    @GET("wallet/getBankCardList/auth")
    fun getBankCardList(@Query("cardType") cardType: String?, @Query("isWithdrawCard") isWithdrawCard: String?): Observable<Result<List<BankInfo>>>

    /**
     * Takes the same two optional filters as getBankCardList and drops them the same way when they
     * are null.
     */
    @GET("wallet/getBankList/auth")
    fun getBankList(@Query("cardType") cardType: String?, @Query("isWithdrawCard") isWithdrawCard: String?): Observable<Result<List<BankInfo>>>

    /**
     * A null id leaves the id query out entirely rather than sending an empty value.
     */
    @GET("wallet/deleteBankCard/auth")
    fun deleteBankCard(@Query("id") id: Long?): Observable<Result<Any>>

    @GET("wallet/getVerifyInfo/auth")
    fun getVerifyInfo(@Query("id") id: Long?): Observable<Result<WithdrawCardVerifyInfo>>

    @GET("wallet/getBankInfo/auth")
    fun getBankInfo(): Observable<Result<BankInfo>>

    /**
     * The card number is passed as a query value, so it appears in the request URL.
     */
    @GET("wallet/getBankInfoByCardNo/auth")
    fun getBankInfoByCardNo(@Query("cardNo") cardNo: String?): Observable<Result<BankInfo>>

    /**
     * Sends as its body the same WithdrawCardVerifyInfo type that getVerifyInfo returns.
     */
    @POST("wallet/bindWithdrawCard/auth")
    fun bindWithdrawCard(@Body info: WithdrawCardVerifyInfo): Observable<Result<Any>>

    /**
     * A null mobile sends the request with no mobile query.
     */
    @GET("wallet/sendVerifyCode/auth")
    fun sendVerifyCode(@Query("mobile") mobile: String?): Observable<Result<Any>>

    @GET("wallet/sendWithdrawVerifyCode/auth")
    fun sendWithdrawVerifyCode(): Observable<Result<Boolean>>

    @POST("wallet/withdraw/auth")
    fun withdraw(@Body info: WithdrawInfo): Observable<Result<Boolean>>

    /**
     * Unlike getInterestDateInfo, the result is untyped, so callers must cast what they read.
     */
    @GET("wallet/getInterestReceiveTime/auth")
    fun getInterestReceiveTime(): Observable<Result<Any>>

    @GET("wallet/getInterestDateInfo/auth")
    fun getInterestDateInfo(): Observable<Result<InterestDateInfo>>

    /**
     * Days as yyyy-MM-dd, both ends included.
     */
    @GET("wallet/getInterestRates/auth")
    fun getInterestRates(@Query("startDay") startDay: String?, @Query("endDay") endDay: String?): Observable<Result<List<InterestRateInfo>>>

    /**
     * Paging values travel in the PageParam body, as in LiveApi.queryLiveGoods.
     */
    @POST("wallet/getBillList/auth")
    fun getBillList(@Body param: PageParam): Observable<Result<List<WalletTradeInfo>>>

    /**
     * Looks up one trade by its payment record key; the result has the same type as the items
     * getBillList returns.
     */
    @GET("wallet/getTradeInfo/auth")
    fun getTradeInfo(@Query("paymentRecordKey") paymentRecordKey: String?): Observable<Result<WalletTradeInfo>>

    @GET("wallet/getUserInfo/auth")
    fun getUserInfo(@Query("id") id: Long?): Observable<Result<UserInfo>>

    /**
     * Posts the payment parameters as the body and emits a Boolean result.
     */
    @POST("wallet/walletPay/auth")
    fun walletPay(@Body param: WalletPayParam): Observable<Result<Boolean>>
}
