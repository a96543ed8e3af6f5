/*
 * Holds bindable view state for a password-completion screen: a ViewStyle whose text and
 * visibility fields are observed by data binding, plus a confirm-click command.
 */
package com.galbeto.fauna.doduo.activity.login.viewModel

import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.view.View
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.base.BaseViewModel
import com.galbeto.fauna.mvvmtool.command.ReplyCommand
import io.reactivex.rxjava3.functions.Action

class CompletePasswordViewModel(private val activity: BaseActivity) : BaseViewModel() {
    // 保存视图属性结构体
    val viewStyle = ViewStyle()


    // 确认 click command
    val enterClickCommand = ReplyCommand<Unit> (Action{

    } )

    /**
     * 保存视图属性
     */
    class ViewStyle {
        val text: ObservableField<String> = ObservableField<String>("")
        // Starts as GONE with empty text, so the bound view stays hidden until these fields are
        // set.
        val visibility: ObservableInt = ObservableInt(View.GONE)
    }

}
