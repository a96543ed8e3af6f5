/*
 * Does the same job for a Single. onSuccess passes the one emitted value to onResult through an
 * unchecked cast. onSubscribe registers the Disposable with the activity's cancelRequestList when
 * an activity is set. onError only logs the message with a class prefix.
 */
package com.galbeto.fauna.doduo.api.util

import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.util.ULog
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

open class SimpleSingleObserver<T> : SingleObserver<Any> {
    private var activity: BaseActivity? = null

    constructor() {}
    constructor(mActivity: BaseActivity) {
        this.activity = mActivity
    }

    /**
     * This must run before subscribing, because onSubscribe reads activity only once per
     * subscription.
     */
    fun setActivity(mActivity: BaseActivity) {
        this.activity = mActivity
    }

    open fun onResult(result: T) {}

    override fun onSubscribe(d: Disposable) {
        activity?.cancelRequestList?.add(d)
    }

    override fun onSuccess(t: Any) {
        onResult(t as T)
    }

    override fun onError(e: Throwable) {
        ULog.errorWithTag("SimpleSingleObserver.onError: ${e.message}")
    }
}
