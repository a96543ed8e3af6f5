package com.galbeto.fauna.util;

/**
 * 接口定义包层级管理类
 */
public class CallbackManager {

	/**
	 * Default constructor
	 */
	public CallbackManager() {
	}

	/**
	 * 编辑框键盘搜索事件监听
	 */
	public interface OnEditorActionListener {

		/**
		 * 搜索回调事件
		 */
		void onEditorActionListener();
	}
}
