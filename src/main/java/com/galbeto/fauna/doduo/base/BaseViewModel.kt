/*
 * Base view model that gives every subclass a ReplyCommand whose action does nothing.
 */
package com.galbeto.fauna.doduo.base

import com.galbeto.fauna.mvvmtool.base.ViewModel
import com.galbeto.fauna.mvvmtool.command.ReplyCommand

abstract class BaseViewModel : ViewModel {

    val command: ReplyCommand<Unit> = ReplyCommand<Unit> {   }
}
