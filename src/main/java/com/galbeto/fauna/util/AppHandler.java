/*
 * Android Handler that holds its target object only through a WeakReference and passes each
 * message, with that target, to a replaceable listener. handleMessage is final, so subclasses add
 * behaviour through the listener rather than by overriding it. A message is dropped when the
 * target has been garbage-collected or when no listener is set.
 */
package com.galbeto.fauna.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * AppHandler, 数据处理统一入口，无内存泄漏风险
 *
 */
public class AppHandler<T> extends Handler {

	protected HandleMessageListener<T> mMessageListener;
	private final WeakReference<T> mReference;

	public AppHandler(T reference) {
		super();
		mReference = new WeakReference<T>(reference);
	}

	public AppHandler(T reference, HandleMessageListener<T> listener) {
		super();
		mReference = new WeakReference<T>(reference);
		this.mMessageListener = listener;
	}

	/**
	 * 获取当前消息处理监听事件
	 *
	 * @return 消息处理监听
	 */
	public HandleMessageListener<T> getMessageListener() {
		return mMessageListener;
	}

	/**
	 * 消息处理
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Reading the reference once into a local keeps the target strongly reachable for the rest
		// of this call.
		T reference = mReference.get();
		if (reference == null) {
			return;
		}

		if (mMessageListener != null) {
			mMessageListener.onHandleMessage(reference, msg);
		}
	}

	/**
	 * 设置消息事件处理监听
	 *
	 * @param listener
	 *            消息事件监听
	 */
	public void setMessageListener(HandleMessageListener<T> listener) {
		mMessageListener = listener;
	}

	/**
	 * 消息处理监听事件
	 *
	 */
	public interface HandleMessageListener<T> {
		/**
		 * Handler(消息)业务处理
		 *
		 * @param msg
		 *            消息
		 */
		void onHandleMessage(T reference, Message msg);
	}
}
