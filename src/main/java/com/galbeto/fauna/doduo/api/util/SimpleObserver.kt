/*
 * Wraps an RxJava Observer so subclasses only override onResult with a typed value. When an
 * activity has been given, each subscription's Disposable is added to its cancelRequestList.
 * Errors are only logged.
 */
package com.galbeto.fauna.doduo.api.util

import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.util.ULog
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 通用网络返回observer，增加自动添加cancel请求的实现
 */
open class SimpleObserver<T> : Observer<Any> {
    private var activity: BaseActivity? = null

    constructor() {}
    constructor(mActivity: BaseActivity) {
        this.activity = mActivity
    }

    fun setActivity(mActivity: BaseActivity) {
        this.activity = mActivity
    }

    open fun onResult(result: T) {}
    override fun onSubscribe(d: Disposable) {
        activity?.cancelRequestList?.add(d)
    }

    override fun onNext(t: Any) {
        // The cast to the erased T is not checked here, so a wrong type surfaces as a
        // ClassCastException where onResult uses the value.
        onResult(t as T)
    }

    override fun onError(e: Throwable) {
        ULog.errorWithTag(e.message)
    }

    override fun onComplete() {}


}
