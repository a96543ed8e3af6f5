/*
 * Runs live-broadcast network requests and navigation for other components that talk to it by
 * broadcast. A requestNetworkAction intent names a request in its "type" extra. onReceive reads
 * the ids from the extras, and the matching loader builds a LiveApi service through Net.Companion
 * and subscribes a SimpleObserver. The observer packs the result into a Bundle and broadcasts it
 * back under an action specific to that request. A pushToGoodsDetail intent instead opens
 * WeexActivity on the goods detail page. The context from onReceive is kept in a field because
 * replies arrive asynchronously and sendAction needs it then.
 */
package com.galbeto.fauna.doduo.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.galbeto.fauna.broadcastlive.bean.LiveCouponInfo
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsInfo
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsView
import com.galbeto.fauna.broadcastlive.bean.LiveReplayInfo
import com.galbeto.fauna.broadcastlive.bean.LiveRewardParam
import com.galbeto.fauna.broadcastlive.bean.UserForbidInfo
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.LiveApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.PageParam
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleObserver
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.ULog
import java.io.Serializable
import java.util.HashMap

/**
 * 直播相关操作、网络请求等，交给主app即可完成
 */
class LiveReceiver : BroadcastReceiver() {

    /**
     * Overwritten on every onReceive; sendAction dereferences it with !!, so a reply can only be
     * sent after onReceive has run on this instance.
     */
    private var context: Context? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || context == null) {
            return
        }
        this.context = context
        val action = intent.action
        // With no extras, nothing happens for either action; inside run, getString and getLong
        // read from the extras Bundle.
        intent.extras?.run {
            if (TextUtils.equals(action, "com.galbeto.fauna.requestNetworkAction")) {
                val type = getString("type")
                // An absent or empty type ends handling, and a type that matches no branch below
                // is silently ignored.
                if (TextUtils.isEmpty(type) || type == null) {
                    return
                }

                when(type) {
                    "queryIsForbidTalk" -> {
                        // Bundle.getLong returns 0 for a missing key, so a missing id reaches the
                        // API as 0 rather than being skipped.
                        val userId = getLong("liveForbidUserId")
                        val chatRoomId = getString("liveForbidChatRoomId") ?: ""
                        queryForbidTalk(userId, chatRoomId)
                    }
                    "queryLiveGoods" -> {
                        val liveRoomId = getLong("liveRoomId")
                        val goodsType = getString("goodsType") ?: ""
                        loadGoodsList(liveRoomId, goodsType)
                    }
                    "queryLiveGoodsNew" -> {
                        val termId = getLong("termId")
                        loadAllGoods(termId)
                    }
                    "liveGoodsShow" -> {
                        val goodsShowId = getLong("liveGoodsShowId")
                        val spuType = getString("liveGoodsShowType") ?: ""
                        loadGoodsShow(goodsShowId, spuType)
                    }
                    "queryLiveGoodsReplayUrl" -> {
                        val termId = getLong("termId")
                        val spuId = getLong("spuId")
                        loadReplayUrl(termId, spuId)
                    }
                    "queryLiveCoupons" -> {
                        // LiveActivity sends its room id (liveRoomInfo.id) under termId.
                        val liveRoomId = getLong("termId")
                        loadCoupons(liveRoomId)
                    }
                    "liveCouponShow" -> {
                        val couponId = getLong("liveCouponShowId")
                        loadCouponShow(couponId)
                    }
                }
            } else if (TextUtils.equals(action, "com.galbeto.fauna.pushToGoodsDetail")) {
                // 跳转到商品详情
                val initParams = HashMap<String, Any>()
                val termId = getLong("termId")
                initParams["spuId"] = getLong("spuId")
                // A missing termId reads as 0 and adds no origin; for example, termId 42 and spuId
                // 7 give initParams spuId 7, originType liveRoomTerm and originValue "42", passed
                // on as a JSON string.
                if (termId != 0L) {
                    initParams["originType"] = "liveRoomTerm"
                    initParams["originValue"] = termId.toString()
                }

                val weexBundle = Bundle()
                weexBundle.putString("initParams", Gson().toJson(initParams))
                weexBundle.putString("pageId", "launa/manage/purchaseManage/goodsDetail.weex.js")
                val weexIntent = Intent(context, WeexActivity::class.java)
                // A receiver's context is not an Activity, and Android throws when an activity is
                // started from such a context without FLAG_ACTIVITY_NEW_TASK.
                weexIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                weexIntent.putExtras(weexBundle)
                context.startActivity(weexIntent)
            }

        }
    }


    private fun handleRewardParam(liveRewardParam: LiveRewardParam) {
    }

    private fun loadCouponShow(couponId: Long?) {
        // Only a null id returns early; because onReceive passes Bundle longs, a 0 id still goes
        // out.
        couponId ?: return

        // Each loader follows the same pattern: create a LiveApi service, take the request
        // observable, and subscribe an observer whose onResult fills a fresh Bundle and calls
        // sendAction.
        val safeSubscribe = Net.Companion
        val couponApi = safeSubscribe.createService(LiveApi::class.java, true, "launa")
        val observable = couponApi.queryLiveCouponShow(couponId)
        safeSubscribe.subscribeSimpleObservable(observable, object : SimpleObserver<Result<LiveCouponInfo>>() {
            override fun onResult(data: Result<LiveCouponInfo>) {
                val bundle = Bundle()
                // Success with data sends the coupon under liveCouponShowResult, and failure sends
                // errorMsg under errorMessage; success with null data sends an empty bundle.
                if (data.success && data.data != null) {
                    bundle.putSerializable("liveCouponShowResult", data.data)
                }
                if (!data.success) {
                    bundle.putString("errorMessage", data.errorMsg)
                }
                sendAction("com.galbeto.fauna.couponShowAction", bundle)
            }

            // sendAction is not called here, so a transport error produces no couponShowAction
            // reply.
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    private fun doNothing(f: Long) {
    }


    private fun loadGoodsShow(goodsShowId: Long?, type: String) {
        goodsShowId ?: return

        val safeSubscribe = Net.Companion
        val api = safeSubscribe.createService(LiveApi::class.java, true, "launa")
        // The id is sent as a string here, while the other requests pass Longs.
        val observable = api.queryLiveGoodsShow(goodsShowId.toString())
        safeSubscribe.subscribeSimpleObservable(observable, object : SimpleObserver<Result<LiveGoodsView>>() {
            override fun onResult(data: Result<LiveGoodsView>) {
                val bundle = Bundle()
                if (data.success && data.data != null) {
                    bundle.putSerializable("liveGoodsShowResult", data.data)
                    // The requested type is echoed back only on success; a failure sends an empty
                    // bundle with no error text.
                    bundle.putSerializable("liveGoodsShowTypeResult", type)
                }

                sendAction("com.galbeto.fauna.goodsShowAction", bundle)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })

    }

    private fun loadCoupons(liveRoomId: Long?) {
        liveRoomId ?: return

        val safeSubscribe = Net.Companion
        val api = safeSubscribe.createService(LiveApi::class.java, true, "launa")
        val observable = api.queryLiveCoupons(liveRoomId)
        // There is no onError override here, so errors get only SimpleObserver's handling and no
        // couponsListAction reply.
        safeSubscribe.subscribeSimpleObservable(observable, object : SimpleObserver<Result<List<LiveCouponInfo>>>() {
            override fun onResult(data: Result<List<LiveCouponInfo>>) {
                val bundle = Bundle()
                if (data.success && data.data != null) {
                    // The cast requires the returned list to be Serializable at runtime; otherwise
                    // it throws ClassCastException.
                    bundle.putSerializable("liveCouponsResult", data.data as Serializable)
                }
                sendAction("com.galbeto.fauna.couponsListAction", bundle)
            }
        })
     }

    private fun loadAllGoods(termId: Long?) {
        termId ?: return

        val safeSubscribe = Net.Companion
        val api = safeSubscribe.createService(LiveApi::class.java, true, "launa")
        val observable = api.queryTermGoods(termId)

        safeSubscribe.subscribeSimpleObservable(observable, object : SimpleObserver<Result<List<LiveGoodsView>>>() {
            override fun onResult(data: Result<List<LiveGoodsView>>) {
                val bundle = Bundle()
                // Always marked "all"; loadGoodsList replies on the same goodsListAction, so
                // listeners tell the replies apart by goodsType.
                bundle.putString("goodsType", "all")
                if (data.success && data.data != null) {
                    bundle.putSerializable("liveGoodsResult", data.data as Serializable)
                }
                sendAction("com.galbeto.fauna.goodsListAction", bundle)
            }
        })
    }

    private fun loadGoodsList(liveRoomId: Long?, goodsType: String) {
        liveRoomId ?: return

        val pageParam = PageParam()
        pageParam.liveRoomId = liveRoomId
        // An empty goodsType leaves the field unset in the request.
        if (!TextUtils.isEmpty(goodsType)) {
            pageParam.goodsType = goodsType
        }
        // Only the first page of at most 100 goods is fetched; further goods are not requested.
        pageParam.start = 0
        pageParam.pageSize = 100

        val safeSubscribe = Net.Companion
        val api = safeSubscribe.createService(LiveApi::class.java, true, "launa")

        val observable = api.queryLiveGoods(pageParam)
        safeSubscribe.subscribeSimpleObservable(observable, object : SimpleObserver<Result<List<LiveGoodsInfo>>>() {
            override fun onResult(data: Result<List<LiveGoodsInfo>>) {
                val bundle = Bundle()
                // Any non-empty goodsType is reported as "main" (for example, "hot" gives "main"),
                // and an empty one gives "all".
                if (TextUtils.isEmpty(goodsType)) {
                    bundle.putString("goodsType", "all")
                } else {
                    bundle.putString("goodsType", "main")
                }

                if (data.success && data.data != null) {
                    bundle.putSerializable("liveGoodsResult", data.data as Serializable)
                }
                sendAction("com.galbeto.fauna.goodsListAction", bundle)
            }

            // Errors are only logged, so no goodsListAction reply follows.
            override fun onError(e: Throwable) {
                ULog.errorWithTag(e.message)
            }
        })
    }

    private fun loadReplayUrl(termId: Long?, spuId: Long?) {
        if (termId == null || spuId == null) return
        val safeSubscribe = Net.Companion
        val api = safeSubscribe.createService(LiveApi::class.java, true, "launa")
        val observable = api.queryGoodsReplayUrl(termId, spuId)
        safeSubscribe.subscribeSimpleObservable(observable, object : SimpleObserver<Result<LiveReplayInfo>>() {
            override fun onResult(data: Result<LiveReplayInfo>) {
                val bundle = Bundle()
                if (data.success && data.data != null) {
                    // replayUrl and timeOffset are present only on success with data; otherwise
                    // the reply carries an empty bundle.
                    bundle.putString("replayUrl", data.data!!.videoUlr)
                    bundle.putInt("timeOffset", data.data!!.timeOffset)
                }
                sendAction("com.galbeto.fauna.goodsReplayUrlAction", bundle)
            }
        })
    }

    private fun sendAction(action: String, bundle: Bundle?) {
        val intent = Intent()
        intent.action = action
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Only receivers holding the permission from Constants.getBroadcastPermission() get the
        // reply; a null bundle sends an intent with no extras.
        context!!.sendBroadcast(intent, Constants.getBroadcastPermission())
    }

    private fun queryForbidTalk(userId: Long, chatRoomId: String) {
        val safeSubscribe = Net.Companion
        val api = safeSubscribe.createService(LiveApi::class.java, true, "launa")
        val call = api.queryIsForbidTalk(userId, chatRoomId)
        // Three reply shapes share queryIsForbidTalkAction: the result under liveNetResultKey on
        // success, errorMsg under liveNetResultErrorKey on failure, and the exception message
        // under liveNetworkErrorKey on error. Success with null data sends an empty bundle. Unlike
        // the other replies, this action has no package prefix.
        safeSubscribe.subscribeSimpleObservable(call, object :SimpleObserver<Result<UserForbidInfo>>(){
            override fun onResult(data: Result<UserForbidInfo>) {
                val bundle = Bundle()
                if (data.success) {
                    if (data.data != null) {
                        bundle.putSerializable("liveNetResultKey", data.data)
                    }
                } else {
                    bundle.putString("liveNetResultErrorKey", data.errorMsg)
                }
                sendAction("queryIsForbidTalkAction", bundle)
            }

            override fun onError(e: Throwable) {
                val bundle = Bundle()
                bundle.putString("liveNetworkErrorKey", e.message)
                sendAction("queryIsForbidTalkAction", bundle)
            }
        })
    }


}
