/*
 * Callback that turns a given string into a signature string.
 */
package com.galbeto.fauna.squpyun.listener;

/**
 * 签名回调接口。用于安全起见，让请求提交方来注册你的签名方法。
 */
public interface SignatureListener {
    String getSignature(String str);
}
