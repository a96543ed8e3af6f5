/*
 * Message from page script: a method name plus a free-form map of arguments.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.util.Map;

public class WebViewJSParam implements Serializable {
    /**
     * 方法名
     */
    public String notiName;
    /**
     * 参数
     */
    public Map<String, Object> ext;
}
