package com.galbeto.fauna.weex.component

import android.view.View

import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXImage
import com.taobao.weex.ui.component.WXVContainer

/**
 * 继承自[WXImage]类
 */
class FaunaWXImageComponent(instance: WXSDKInstance,
                            parent: WXVContainer<*>,
                            basicComponentData: BasicComponentData<View>)
    : WXImage(instance, parent, basicComponentData) {

}
