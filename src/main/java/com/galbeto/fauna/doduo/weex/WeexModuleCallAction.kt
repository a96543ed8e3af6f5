/*
 * Adapts a share into an RxJava Action that passes the module and four string references to
 * DoduoWeexModule.shareToSession when run.
 */
package com.galbeto.fauna.doduo.weex

import io.reactivex.rxjava3.functions.Action
import kotlin.jvm.internal.Ref

class WeexModuleCallAction(val module: DoduoWeexModule, val urlRef: Ref.ObjectRef<String>,
                           val titleRef: Ref.ObjectRef<String>,
                           val descRef: Ref.ObjectRef<String>,
                           val avatarRef: Ref.ObjectRef<String>
):Action {
    override fun run() {
        DoduoWeexModule.shareToSession(module, urlRef, titleRef, descRef, avatarRef)
    }
}
