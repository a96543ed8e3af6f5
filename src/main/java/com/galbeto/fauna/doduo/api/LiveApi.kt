/*
 * Retrofit calls for coupons, goods, replays and chat bans, each returning an RxJava Observable of
 * a wrapped Result. Ids are Long except the goods show id and the chat room id, which are Strings.
 */
package com.galbeto.fauna.doduo.api

import com.galbeto.fauna.broadcastlive.bean.LiveCouponInfo
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsInfo
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsView
import com.galbeto.fauna.broadcastlive.bean.LiveReplayInfo
import com.galbeto.fauna.broadcastlive.bean.UserForbidInfo
import com.galbeto.fauna.doduo.api.entity.PageParam
import com.galbeto.fauna.doduo.api.entity.Result
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Live room queries on the launa system.
 */
interface LiveApi {
    /**
     * Fetches one coupon by its id, while queryLiveCoupons below lists every coupon of a room.
     */
    @GET("faunaLive/live/queryLiveCouponShow")
    fun queryLiveCouponShow(@Query("id") couponId: Long): Observable<Result<LiveCouponInfo>>

    @GET("faunaLive/live/queryLiveCoupons")
    fun queryLiveCoupons(@Query("liveRoomId") liveRoomId: Long): Observable<Result<List<LiveCouponInfo>>>

    @GET("faunaLive/live/queryLiveGoodsShow")
    fun queryLiveGoodsShow(@Query("id") goodsShowId: String): Observable<Result<LiveGoodsView>>

    /**
     * Goods are keyed by term id here and in queryGoodsReplayUrl, which also needs the spu id.
     */
    @GET("faunaLive/live/queryTermGoods")
    fun queryTermGoods(@Query("termId") termId: Long): Observable<Result<List<LiveGoodsView>>>

    /**
     * liveRoomId, goodsType, start and pageSize travel in the body.
     */
    @POST("faunaLive/live/queryLiveGoods")
    fun queryLiveGoods(@Body param: PageParam): Observable<Result<List<LiveGoodsInfo>>>

    @GET("faunaLive/live/queryGoodsReplayUrl")
    fun queryGoodsReplayUrl(@Query("termId") termId: Long, @Query("spuId") spuId: Long): Observable<Result<LiveReplayInfo>>

    /**
     * Takes a numeric user id and a string chat room id, so the compiler rejects swapped
     * arguments.
     */
    @GET("faunaLive/live/chat/queryIsForbidTalk")
    fun queryIsForbidTalk(@Query("userId") userId: Long, @Query("chatRoomId") chatRoomId: String): Observable<Result<UserForbidInfo>>
}
