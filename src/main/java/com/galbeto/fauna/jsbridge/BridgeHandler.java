/*
 * Contract for handlers that take a data string and reply through a CallBackFunction.
 */
package com.galbeto.fauna.jsbridge;

public interface BridgeHandler {
	
	void handle(String data,CallBackFunction function);
	
}
