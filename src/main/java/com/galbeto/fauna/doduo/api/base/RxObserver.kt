package com.galbeto.fauna.doduo.api.base

import android.app.ProgressDialog
import android.content.Context
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A SimpleSingleObserver that shows message in a progress dialog while the request runs (when
 * showProgress is true), closes it on either outcome and hands errors to onFailed.
 */
abstract class RxObserver<T>(context: Context, message: String, showProgress: Boolean) : SimpleSingleObserver<T>() {
    private val dialog: ProgressDialog? = if (showProgress) ProgressDialog(context).apply { setMessage(message) } else null

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        dialog?.show()
    }

    override fun onSuccess(t: Any) {
        dialog?.dismiss()
        super.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        dialog?.dismiss()
        onFailed(e)
    }

    abstract fun onFailed(error: Throwable)
}
