/*
 * Extension helpers for opening and closing activities with the app's slide transitions. The
 * stack-aware helpers ask ActivityStack whether a sub stack exists: they tag the outgoing intent
 * with the "activityStack" = "subStack" extra or call finishSubStack. Each transition override is
 * called right after the matching startActivity or finish so that it applies to that change. The
 * top-level startActivity overloads and goToMainPage take the Activity as a plain parameter.
 */
package com.galbeto.fauna.doduo.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.MainActivity
import com.galbeto.fauna.doduo.config.SharedPreferencesManager

/**
 * 隐藏键盘
 */
fun Activity.hideKeyboard(){
    // The keyboard is hidden only when a view has focus, using that view's window token.
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * 判断当前Activity所在的栈，是主栈/子栈
 * 子栈业务：关闭当前子栈所有页面，不影响在主栈中跳转的页面
 * 否则：关闭当前页面
 */
@JvmOverloads
fun Activity.closeActivity(useAnimate: Boolean = true, clearSub: Boolean = false) {
    hideKeyboard()
    // With clearSub and an existing sub stack, this method calls finishSubStack instead of finish,
    // so this activity is not finished directly here.
    if (clearSub) {
        if (ActivityStack.getInstance().hasSubStack()) {
            ActivityStack.getInstance().finishSubStack()
        } else {
            finish()
        }
    } else finish()
    // Called after finish so the closing transition uses these animations.
    if (useAnimate) {
        overridePendingTransition(R.anim.activity_close_enter, R.anim.slide_out_right)
    }
}

/**
 * Same close as closeActivity without clearSub: hides the keyboard, finishes, and optionally
 * animates, with no stack check.
 */
fun Activity.finishActivity(useAnimate: Boolean) {
    hideKeyboard()
    finish()
    if (useAnimate) {
        overridePendingTransition(R.anim.activity_close_enter, R.anim.slide_out_right)
    }
}

/**
 * T is reified, so the target class is resolved at the call site. bundle has a default but
 * requestCode does not, so callers that skip bundle must name requestCode.
 */
inline fun <reified T: Activity> Activity.startActivityForResultWithAnim(
        bundle: Bundle? = null,
        requestCode: Int,
        isAnimator: Boolean = true) {
    val intent = Intent(this, T::class.java).apply {
        bundle?.let { putExtras(bundle) }
    }
    startActivityForResult(intent, requestCode)
    if (isAnimator) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    }
}

fun Activity.startActivityForResultTo(activityClass: Class<out Activity>, bundle: Bundle?, requestCode: Int) {
    val intent = Intent(this, activityClass).apply {
        bundle?.let {  putExtras(it) }
    }
    startActivityForResult(intent, requestCode)
    // Unlike startActivityForResultWithAnim, the slide-in animation here cannot be turned off.
    overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
}

/**
 * 判断当前Activity所在的栈，是主栈/子栈
 * 默认使用主栈
 * PS：主栈/子栈页面禁止跳躍
 */
inline fun <reified T: Activity> Activity.startActivityWithStack(
        bundle: Bundle? = null,
        useAnimate: Boolean = true,
        /**
         * 强制使用主栈，关闭所有子栈页面
         */
        forceMain: Boolean = false,

        /**
         * 强制打开子栈页面
         *
         */
        startSub: Boolean = false,
        /**
         * 关闭当前页面
         * 否则从当前页面正常打开
         */
        finishCurrentActivity: Boolean = false) {
    val intent = Intent(this, T::class.java).apply {
        bundle?.let { putExtras(bundle) }
    }
    // With forceMain, any sub stack is finished first and the intent gets no "activityStack"
    // extra.
    if (forceMain) {
        if (ActivityStack.getInstance().hasSubStack()) {
            ActivityStack.getInstance().finishSubStack()
        }
    } else {
        //关闭子栈
        val clearSubStack = startSub && ActivityStack.getInstance().hasSubStack()
        if (startSub || (ActivityStack.getInstance().hasSubStack())){
            intent.putExtra("activityStack", "subStack")
        }
        if (clearSubStack) {
            ActivityStack.getInstance().finishSubStack()
        }
    }
    // The activity starts only after any finishSubStack call above.
    startActivity(intent)
    if (useAnimate) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    } else {
        // Zero resources turn the transition off instead of leaving the default animation.
        overridePendingTransition(0, 0)
    }
    // Finishing after startActivity means the new page is launched from this one before it closes.
    if(finishCurrentActivity){
        finish()
    }
}

fun Activity.startActivityTo(activityClass: Class<out Activity>, bundle: Bundle?, finishCurrentActivity: Boolean = false) {
    val intent = Intent(this, activityClass).apply {
        bundle?.let { putExtras(it) }
    }
    startActivity(intent)
    overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
    if(finishCurrentActivity){
        finish()
    }
}

/**
 * Non-extension form; the Boolean last parameter tells it apart from the requestCode overload
 * below.
 */
fun startActivity(activity: Activity, activityClass: Class<out Activity>, bundle: Bundle?, finishCurrentActivity: Boolean) =
    activity.startActivityTo(activityClass, bundle, finishCurrentActivity)

fun startActivity(activity: Activity, activityClass: Class<out Activity>, bundle: Bundle?, requestCode: Int) =
    activity.startActivityForResultTo(activityClass, bundle, requestCode)

/**
 * Same target as the overload above, under a name that states the result request.
 */
fun startActivityForResult(activity: Activity, activityClass: Class<out Activity>, bundle: Bundle?, requestCode: Int) =
    activity.startActivityForResultTo(activityClass, bundle, requestCode)

/**
 * Opens the home page in MainActivity, which then closes the login screens; used when a login or
 * registration flow ends.
 */
fun goToMainPage(activity: Activity) {
    val intent = Intent(activity, MainActivity::class.java)
    // The page to show comes from the stored home page path.
    intent.putExtra("pageId", SharedPreferencesManager.getInstance().getHomePagePath())
    intent.putExtra("finishLoginActivities", "Y")
    // Marks the intent the same way startActivityWithStack does when a sub stack exists.
    if (ActivityStack.getInstance().hasSubStack()) {
        intent.putExtra("activityStack", "subStack")
    }
    activity.startActivity(intent)
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_enter)
}
