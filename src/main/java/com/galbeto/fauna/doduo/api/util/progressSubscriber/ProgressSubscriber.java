/*
 * RxJava Observer that wraps a network call with a loading dialog and routes results to optional
 * callbacks. onSubscribe posts a show message to its ProgressDialogHandler. onNext forwards each
 * item to the next-listener. onError either hands the throwable to the error-listener or shows a
 * short message itself. Both onError and onComplete post a dismiss message and then drop the
 * handler. After that, later show or dismiss calls do nothing, so each instance drives one dialog
 * cycle.
 */
package com.galbeto.fauna.doduo.api.util.progressSubscriber;

import android.content.Context;
import android.os.Handler;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.util.MsgUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ProgressSubscriber<T> implements Observer<T>, ProgressCancelListener {
    private SubscriberOnNextListener<T> onNextListener;
    /**
     * Null when built with the two-argument constructor, in which case onError shows its own
     * message.
     */
    private SubscriberOnErrorListener onErrorListener;
    /**
     * Set to null by dismissProgress; the null checks in showProgress and dismissProgress rely on
     * this.
     */
    private ProgressDialogHandler progressDialogHandler;
    private Context context;

    public ProgressSubscriber(Context context, SubscriberOnNextListener<T> mSubscriberOnNextListener, SubscriberOnErrorListener mSubscriberOnErrorListener) {
        onNextListener = mSubscriberOnNextListener;
        this.context = context;
        onErrorListener = mSubscriberOnErrorListener;
        // The handler is created here, so the constructor must run on a thread with a Looper,
        // normally the main thread.
        progressDialogHandler = new ProgressDialogHandler(context, this);
    }

    public ProgressSubscriber(Context context, SubscriberOnNextListener<T> mSubscriberOnNextListener) {
        onNextListener = mSubscriberOnNextListener;
        this.context = context;
        progressDialogHandler = new ProgressDialogHandler(context, this);
    }

    @Override
    public void onError(Throwable e) {
        // A supplied error-listener replaces the built-in messages entirely. Without one, timeouts
        // and connection failures show network_error_string, and any other error shows its own
        // message text.
        if (onErrorListener != null) {
            onErrorListener.onError(e);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            MsgUtil.showShortMessage(context, context.getResources().getString(R.string.network_error_string));
        } else {
            MsgUtil.showShortMessage(context, e.getMessage());
        }

        // The dismiss message is sent after the error is reported, whichever branch ran.
        dismissProgress();
    }

    @Override
    public void onNext(T t) {
        if (onNextListener != null) {
            onNextListener.onNext(t);
        }
    }

    @Override
    public void onComplete(){
        dismissProgress();

        ULog.Companion.print("Net Request has completed.");
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // The Disposable is not stored, so this class gives no way to dispose the subscription.
        showProgress();
    }

    @Override
    public void onCancel() {
    }

    private void showProgress() {
        if (progressDialogHandler != null) {
            // sendToTarget queues the message on the handler's Looper, so the dialog appears on
            // that thread even if onSubscribe runs on another.
            progressDialogHandler.obtainMessage(ProgressDialogHandler.MESSAGE_SHOW_PROGRESS).sendToTarget();
        }
    }

    private void dismissProgress() {
        if (progressDialogHandler != null) {
            progressDialogHandler.obtainMessage(ProgressDialogHandler.MESSAGE_DISMISS_PROGRESS).sendToTarget();
            // Dropping the handler makes a second onError or onComplete send no further dismiss
            // message.
            progressDialogHandler = null;
        }
    }
}
