/*
 * Single-method callback through which a handler returns its string result.
 */
package com.galbeto.fauna.jsbridge;

public interface CallBackFunction {
	
	void onResult(String result);
	
}
