/*
 * Hosts a PassGuardEdit, a text field driven by the PassGuard keyboard, as a Weex component and
 * connects its properties, JavaScript methods and events to the page. initComponentHostView builds
 * the view and attaches one TextWatcher dispatcher. When setTextFormatter has installed a
 * TextFormatter, the dispatcher reformats text before it forwards changes to the watchers that
 * addEvent registers; editor actions are fanned out the same way through one composite listener.
 * Every event goes through fireEvent, which adds the field's getLength, getMD5 and
 * getRSAAESCiphertext values to the payload. setupKeyboard must be called from JavaScript after
 * the view exists, and layout height comes from a ContentBoxMeasurement that uses the CSS line
 * height or the font spacing of mPaint.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import cn.passguard.PassGuardEdit
import com.alibaba.fastjson.JSONObject
import com.getkeepsafe.relinker.ReLinker
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.WXSDKManager
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.WXBridgeManager
import com.taobao.weex.common.WXThread
import com.taobao.weex.dom.CSSConstants
import com.taobao.weex.dom.WXStyle
import com.taobao.weex.layout.ContentBoxMeasurement
import com.taobao.weex.layout.MeasureMode
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.taobao.weex.ui.component.helper.SoftKeyboardDetector
import com.taobao.weex.utils.TypefaceUtil
import com.taobao.weex.utils.WXLogUtils
import com.taobao.weex.utils.WXResourceUtils
import com.taobao.weex.utils.WXUtils
import com.taobao.weex.utils.WXViewUtils
import com.galbeto.fauna.doduo.config.DoduoApplication
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * The host view type is PassGuardEdit, so once initComponentHostView has run, getHostView returns
 * the same object that is stored in passGuardEdit.
 */
class PassGuardEditComponent(
    instance: WXSDKInstance, parent: WXVContainer<*>,
    basicComponentData: BasicComponentData<View>
) : WXComponent<PassGuardEdit>(instance, parent, basicComponentData) {
    /**
     * Used only by decideSoftKeyboard to hide the system keyboard; the PassGuard keyboard is
     * started and stopped through the view itself.
     */
    private val mInputMethodManager: InputMethodManager =
        getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    /**
     * Created on first use. The dispatcher walks this list on every text change, so null simply
     * means nobody is notified.
     */
    private var mTextChangedListeners: MutableList<TextWatcher>? = null
    /**
     * The only watcher attached to the view; text changes reach mTextChangedListeners only through
     * it, after any formatting pass.
     */
    private var mTextChangedEventDispatcher: TextWatcher? = null
    /**
     * Created by the first addEditorActionListener call, which is also when the composite listener
     * is set on the view.
     */
    private var mEditorActionListeners: MutableList<TextView.OnEditorActionListener>? = null
    /**
     * Text last reported by an input event, kept so that an unchanged value is not reported twice.
     */
    private var mBeforeText = ""
    private var mType = "text"
    private var mMin: String? = null
    private var mMax: String? = null
    private var mAutoFocus: Boolean = false
    private var mReturnKeyType: String? = null
    /**
     * Value captured when focus is gained or a change event fires; a change event is sent only
     * when the current text differs from it.
     */
    private var mLastValue: String = ""
    /**
     * Action id that triggers the change and return handling; it stays DONE until setReturnKeyType
     * maps another name.
     */
    private var mEditorAction = EditorInfo.IME_ACTION_DONE
    private var mFormatter: TextFormatter? = null
    private var mKeepSelectionIndex: Boolean = false
    /**
     * 输入法监听器，监听输入等 只在有注册组件监听器的时候，才设置监听器
     */
    private var mListeningKeyboard: Boolean = false
    /**
     * 忽略next OnInput 事件的响应
     * 当数据回显时，禁止发送OnInput事件
     */
    private var mIgnoreNextOnInputEvent: Boolean = false
    /**
     * 数字格式化的最大次数，目前设为3
     * 防止出现text=>format=>oldText!=newText=>text=>format=>oldText!=newText...死循环
     */
    private val MAX_TEXT_FORMAT_REPEAT = 3

    /**
     * Counts consecutive reformat passes inside onTextChanged. It goes back to 0 when a pass
     * leaves the text unchanged or the cap is reached, so each new edit starts with a full budget.
     */
    private var mFormatRepeatCount: Int = 0

    /**
     * Names accepted by setReturnKeyType, which maps each one to an EditorInfo action constant.
     */
    private object ReturnTypes  {
        private val DEFAULT = "default"
        private val GO = "go"
        private val NEXT = "next"
        private val SEARCH = "search"
        private val SEND = "send"
        private val DONE = "done"
        fun getDefault(): String {
            return DEFAULT
        }
        fun getDone(): String {
            return DONE
        }
        fun getGo(): String {
            return GO
        }
        fun getNext(): String {
            return NEXT
        }
        fun getSearch(): String {
            return SEARCH
        }
        fun getSend(): String {
            return SEND
        }
    }
    /**
     * Never draws anything; it holds the font size and typeface from updateStyleAndAttrs so that
     * measuredLineHeight can derive the line spacing for layout.
     */
    private val mPaint = TextPaint()
    /**
     * Specifies the line-height css property
     */
    private var mLineHeight = -1
    /**
     * Null until initComponentHostView runs, which is why setupKeyboard, clearText and fireEvent
     * reach it through safe calls.
     */
    private var passGuardEdit: PassGuardEdit?=null
    /**
     * Handle returned by SoftKeyboardDetector in addKeyboardListener; destroy executes it once and
     * then clears it.
     */
    private var mUnregister:SoftKeyboardDetector.Unregister? = null
    /**
     * Adds to the component's own list, not to the view. Listeners are notified in the order they
     * were added, and the same watcher added twice is notified twice.
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        if (mTextChangedListeners == null) {
            mTextChangedListeners = ArrayList()
        }
        mTextChangedListeners!!.add(watcher)
    }

    /**
     * Only the first call installs a listener on the view; later calls just append to
     * mEditorActionListeners. A null listener, or a call before the host view exists, registers
     * nothing.
     */
    private fun addEditorActionListener(listener: TextView.OnEditorActionListener?) {
        val view = getHostView()
        if (listener == null || view == null) {
            return
        }
        if (mEditorActionListeners == null) {
            mEditorActionListeners = ArrayList()
            view.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                private var consumed = true

                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    consumed = true
                    for (listener in mEditorActionListeners!!) {
                        if (listener != null) {
                            // Kotlin's infix and does not short-circuit, so every listener runs
                            // even after one returns false. The action counts as consumed only
                            // when all of them return true: if a change handler returns true and a
                            // return handler returns false, the result is false.
                            consumed = listener.onEditorAction(v, actionId, event) and consumed
                        }
                    }
                    return consumed
                }
            })
        }
        mEditorActionListeners!!.add(listener)
    }

    private fun applyOnClickListener() {
        addClickListener(mOnClickListener)
    }

    /**
     * Runs on the freshly built view before initComponentHostView returns it, so the dispatcher is
     * attached before any value or property sets text.
     */
    private fun appleStyleAfterCreated(input: PassGuardEdit) {
        val textAlign = getTextAlign(getStyles()["textAlign"] as String?)
        // A textAlign result of zero or less falls back to START, and the vertical gravity is
        // always centered.
        input.gravity = (if (textAlign <= 0) Gravity.START else textAlign) or getVerticalGravity()
        // Gives the hint a fixed gray, which setPlaceholderColor can later replace.
        val color = WXResourceUtils.getColor("#999999")
        if (color != Integer.MIN_VALUE) {
            input.setHintTextColor(color)
        }
        mTextChangedEventDispatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (mTextChangedListeners != null) {
                    for (listener in mTextChangedListeners!!) {
                        listener.afterTextChanged(s)
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
                if (mTextChangedListeners != null) {
                    for (listener in mTextChangedListeners!!) {
                        listener.beforeTextChanged(s, start, count, after)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The formatter is read into a local so the same instance is used for the whole
                // pass, even if setTextFormatter replaces mFormatter meanwhile.
                val formatter = mFormatter
                if (formatter != null) {
                    val sepStr = s.toString()
                    val unSepStr = formatter.recover(sepStr)
                    val format = formatter.format(unSepStr)
                    /**
                     * 防止format规则不正确，导致的format之后，再次触发onTextChanged，进而出现死循环
                     * 未防止次问题，特此增加以次数判断
                     */
                    if (format != sepStr && mFormatRepeatCount < MAX_TEXT_FORMAT_REPEAT) {
                        // As an example, take a rule that puts a space after each group of four
                        // digits. Typing "12345" recovers to "12345" and formats to "1234 5",
                        // which differs from the text, so the count becomes 1 and the text is
                        // replaced. The replacement comes back through this method, formats to
                        // itself, resets the count and is then forwarded to the listeners.
                        mFormatRepeatCount++
                        val selection = input.selectionStart
                        // The cursor is mapped by recovering and reformatting only the text before
                        // it. With the cursor at 5 in "12345", the prefix "12345" formats to "1234
                        // 5", so the new cursor is 6.
                        val unFormattedSelection =
                            formatter.recover(s.subSequence(0, selection).toString()) ?: ""
                        val formattedSelection = formatter.format(unFormattedSelection) as String
                        val newSelection = formattedSelection.length
                        // setText notifies watchers synchronously, so this call re-enters
                        // onTextChanged; the repeat cap is what bounds that recursion.
                        input.setText(format)
                        input.setSelection(newSelection)
                    } else {
                        // Only text that the formatter leaves unchanged, or text reached at the
                        // cap, is forwarded, so listeners never see the intermediate unformatted
                        // value.
                        mFormatRepeatCount = 0
                        if (mTextChangedListeners != null) {
                            for (listener in mTextChangedListeners!!) {
                                listener.onTextChanged(s, start, before, count)
                            }
                        }
                    }
                } else {
                    if (mTextChangedListeners != null) {
                        for (listener in mTextChangedListeners!!) {
                            listener.onTextChanged(s, start, before, count)
                        }
                    }
                }
            }
        }
        input.addTextChangedListener(mTextChangedEventDispatcher)
        // Sets the initial text size from the styles, scaled to the instance's viewport width;
        // setFontSize repeats this when the property changes.
        input.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            WXStyle.getFontSize(
                getStyles(),
                getInstance().getInstanceViewPortWidth()
            ).toFloat()
        )
    }

    /**
     * Called when the field loses focus. After a 16 ms delay, by which time the new focus owner is
     * set, it hides the system keyboard unless focus moved to another EditText. It does nothing
     * unless the context is an Activity, because currentFocus is read from it.
     */
    private fun decideSoftKeyboard() {
        val view = getHostView()
        if (view != null) {
            val context = getContext()
            if (context != null && context is Activity) {
                view.postDelayed(WXThread.secure(Runnable {
                    val currentFoucus = context.currentFocus
                    if (currentFoucus !is EditText) {
                        mInputMethodManager.hideSoftInputFromWindow(getHostView().windowToken, 0)
                    }
                }), 16.toLong())
            }
        }
    }


    @JSMethod
    fun setupKeyboard(keyboardParams: HashMap<String,Any>?) {
        if (keyboardParams == null) {
            return
        }
        // license, cipherKey and publicKey are required: a missing or non-string value makes these
        // casts throw before anything is configured.
        val license:String = keyboardParams.get("license") as String
        val cipherKey:String = keyboardParams.get("cipherKey") as String
        val publicKey:String = keyboardParams.get("publicKey") as String
        val maxLength:Int? = keyboardParams.get("maxLength") as Int?
        val clip:Boolean? = keyboardParams.get("clip") as Boolean?
        val buttonPress:Boolean? = keyboardParams.get("buttonPress") as Boolean?
        val buttonPressAnim:Boolean? = keyboardParams.get("buttonPressAnim") as Boolean?
        val watchOutside:Boolean? = keyboardParams.get("watchOutside") as Boolean?
        val useNumberPad:Boolean? = keyboardParams.get("useNumberPad") as Boolean?
        val inputRegex: String? = keyboardParams.get("inputRegex") as String?
        PassGuardEdit.setLicense(license)
        // The license is set statically first, and the per-instance options follow. All of them
        // are skipped when the view has not been created yet.
        passGuardEdit?.setCipherKey(cipherKey)
        passGuardEdit?.setPublicKey(publicKey)
        // Defaults for omitted keys: maxLength 6, number pad on, input regex limited to letters,
        // digits, '@', '_' and '.', and every other switch off.
        passGuardEdit?.setMaxLength(maxLength ?: 6)
        passGuardEdit?.setClip(clip ?: false)
        passGuardEdit?.setButtonPress(buttonPress ?: false)
        passGuardEdit?.setButtonPressAnim(buttonPressAnim ?: false)
        passGuardEdit?.setWatchOutside(watchOutside ?: false)
        passGuardEdit?.useNumberPad(useNumberPad ?: true)
        passGuardEdit?.setInputRegex(inputRegex ?: "[a-zA-Z0-9@_\\.]")
        // Builds the keyboard last, after every option it depends on has been set.
        passGuardEdit?.initPassGuardKeyBoard()
    }

    private fun fireEvent(event: String?, value: String?) {
        // A null event name, as passed by performOnChange when no change listener is registered,
        // sends nothing.
        if (event == null) {
            return
        }
        val params = HashMap<String, Any?>()
        params["value"] = value
        params["timeStamp"] = System.currentTimeMillis()
        // The keyboard-side values are read when the event fires, so each event carries the state
        // at that moment; before the view exists they are null.
        params["length"] = passGuardEdit?.getLength()
        params["md5"] = passGuardEdit?.getMD5()
        params["crypt"] = passGuardEdit?.getRSAAESCiphertext()
        // The domChanges map carries the new value as an attrs update together with the event, so
        // the value attribute on the JavaScript side stays in step with the field.
        val domChanges = HashMap<String, Any?>()
        val attrsChanges = HashMap<String, Any?>()
        attrsChanges["value"] = value
        domChanges["attrs"] = attrsChanges
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), event, params, domChanges)
    }

    /**
     * Maps the type property to an InputType. Some types also change the view: password sets a
     * masking transformation, and date and time make the field non-focusable. Any unlisted type
     * falls back to plain text.
     */
    private fun getInputType(type: String): Int {
        when (type) {
            "number" -> return InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            "password" -> {
                if (getHostView() != null) {
                    getHostView().setTransformationMethod(PasswordTransformationMethod.getInstance())
                }

                return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            "email" -> return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "url" -> return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            "tel" -> return InputType.TYPE_CLASS_PHONE
            "date" -> {
                // Date and time return TYPE_NULL with focus disabled, so no keyboard opens and
                // taps go to the click listener that setType registers.
                getHostView().setFocusable(false)
                return InputType.TYPE_NULL
            }
            "time" -> {
                if (getHostView() != null) {
                    getHostView().setFocusable(false)
                }
                return InputType.TYPE_NULL
            }
            "datetime" -> return InputType.TYPE_CLASS_DATETIME
            "text" -> return InputType.TYPE_CLASS_TEXT
        }
        return InputType.TYPE_CLASS_TEXT
    }

    private fun getTextAlign(textAlign: String?): Int {
        // The default alignment follows the layout direction: END for right-to-left, START
        // otherwise. It is used for empty or unrecognised values.
        val isRTL = isLayoutRTL
        val gravity = if (isRTL) Gravity.END
        else Gravity.START

        if (TextUtils.isEmpty(textAlign)) {
            return gravity
        }
        when (textAlign) {
            "right" -> return Gravity.END
            "left" -> return Gravity.START
            "center" -> return Gravity.CENTER
        }
        return gravity
    }

    private fun getVerticalGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    /**
     * Stops the PassGuard keyboard through the view, whereas decideSoftKeyboard hides the system
     * input method.
     */
    private fun hideSoftKeyboard() {
        if (getHostView() == null) {
            return
        }
        getHostView().StopPassGuardKeyBoard()
    }

    /**
     * Turns a JavaScript-style literal such as "/\d+/g" plus a replacement string into a
     * PatternWrapper. It returns null if either argument is null, the literal is malformed or the
     * body does not compile.
     */
    private fun parseToPattern(jsPattern: String?, replacement: String?): PatternWrapper? {
        if (jsPattern == null || replacement == null) {
            return null
        }
        // The flags must appear in the order i, m, g, each optional, and the literal may contain
        // no whitespace, so "/a/gi" is rejected while "/a/ig" is accepted.
        val matches = Pattern.compile("/[\\S]+/[i]?[m]?[g]?").matcher(jsPattern).matches()
        if (!matches) {
            WXLogUtils.w("WXInput", "Illegal js pattern syntax: $jsPattern")
            return null
        }
        // The body runs from the first slash to the last one, so slashes inside the body are kept.
        // For "/(\d{4})(?=\d)/g" the regex is "(\d{4})(?=\d)" and the features are "g".
        val features = jsPattern.substring(jsPattern.lastIndexOf("/") + 1)
        val regex = jsPattern.substring(jsPattern.indexOf("/") + 1, jsPattern.lastIndexOf("/"))
        var flags = 0
        if (features.contains("i")) {
            flags = flags or Pattern.CASE_INSENSITIVE
        }
        if (features.contains("m")) {
            // The "m" flag is mapped to Pattern.MULTILINE.
            flags = flags or Pattern.MULTILINE
        }
        // The g flag has no Pattern equivalent; it only decides whether TextFormatter uses
        // replaceAll or replaceFirst.
        val isGlobal = features.contains("g")

        var pattern: Pattern? = null
        try {
            // A body that does not compile is logged and leaves pattern null, which makes the
            // method return null.
            pattern = Pattern.compile(regex, flags)
        } catch (e: PatternSyntaxException) {
            WXLogUtils.w("WXInput", "Pattern syntax error: $regex")
        }

        if (pattern == null) {
            return null
        }

        val patternWrapper = PatternWrapper()
        patternWrapper.isGlobal = isGlobal
        patternWrapper.pattern = pattern
        patternWrapper.replacement = replacement
        return patternWrapper
    }

    /**
     * 显示键盘
     */
    private fun showSoftKeyboard(): Boolean {
        // Returns false only when there is no host view; true means the PassGuard keyboard was
        // asked to start.
        if (getHostView() == null) {
            return false
        }
        getHostView().StartPassGuardKeyBoard()
        return true
    }

    private fun updateStyleAndAttrs() {
        var fontSize = -1
        var fontFamily: String? = null
        var fontStyle = -1
        var fontWeight = -1
        // With no styles at all, nothing changes and the paint and line height keep their previous
        // values.
        if (getStyles().size > 0) {
            if (getStyles().containsKey("fontSize")) {
                fontSize = WXStyle.getFontSize(getStyles(), getViewPortWidth())
            }
            if (getStyles().containsKey("fontFamily")) {
                fontFamily = WXStyle.getFontFamily(getStyles())
            }
            if (getStyles().containsKey("fontStyle")) {
                fontStyle = WXStyle.getFontStyle(getStyles())
            }
            if (getStyles().containsKey("fontWeight")) {
                fontWeight = WXStyle.getFontWeight(getStyles())
            }

            val lineHeight = WXStyle.getLineHeight(getStyles(), getViewPortWidth())
            // A line height of -1 means none was given, so an earlier positive mLineHeight is kept
            // rather than reset.
            if (lineHeight != -1) {
                mLineHeight = lineHeight
            }
            if (fontSize != -1) {
                mPaint.textSize = fontSize.toFloat()
            }
            // fontStyle and fontWeight are applied only together with a fontFamily; without a
            // family they are read but have no effect.
            if (fontFamily != null) {
                TypefaceUtil.applyFontStyle(mPaint, fontStyle, fontWeight, fontFamily)
            }
        }
    }

    /**
     * 组件事件发生的时候，在hostView初始化之后，动态添加这些事件
     * @param type
     */
    override fun addEvent(type: String) {
        // super records the event first, so events added before the host view exists are still
        // registered with the framework even though no listeners are attached here.
        super.addEvent(type)
        val view = getHostView()
        if (view == null || TextUtils.isEmpty(type)) {
            return
        }
        if ("change" == type) {
            // On focus gain the current text is remembered; on focus loss a change event fires
            // only if the text now differs, and the snapshot is then updated.
            addFocusChangeListener { hasFocus ->
                if (hasFocus) {
                    mLastValue = view.text!!.toString()
                } else {
                    val currentValue = if (view.text != null) view.text else ""
                    if (currentValue.toString() != mLastValue) {
                        fireEvent("change", currentValue.toString())
                        mLastValue = view.text!!.toString()
                    }
                }
            }

            // Pressing the configured action key also counts as committing the value. The change
            // event fires if the text differs, focus goes to the parent, the PassGuard keyboard
            // stops, and the action is reported as consumed.
            addEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == mEditorAction) {
                    val currentValue = if (view.text != null) view.text else ""
                    if (currentValue.toString() != mLastValue) {
                        fireEvent("change", currentValue.toString())
                        mLastValue = view.text!!.toString()
                    }
                    if (parent != null) {
                        parent.interceptFocus()
                    }
                    hideSoftKeyboard()
                    return@OnEditorActionListener true
                }
                false
            })
        } else if ("input" == type) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int, after:
                    Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // This is a one-shot skip set by setValue. mBeforeText is still updated, so
                    // the next real edit is compared against the value that was set
                    // programmatically.
                    if (mIgnoreNextOnInputEvent) {
                        mIgnoreNextOnInputEvent = false
                        mBeforeText = s.toString()
                        return
                    }
                    /**
                     * 如果上一次输入的值和当前值一样，则不触发input事件
                     */
                    if (mBeforeText == s.toString()) {
                        return
                    }
                    // Reached only when the text differs from the last reported text, for example
                    // after a formatter pass that produced new text.
                    mBeforeText = s.toString()
                    fireEvent("input", s.toString())
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
        }

        // This is a separate if rather than else-if, so a return handler can coexist with change
        // handling. Both go through the composite listener and both must return true for the
        // action to count as consumed.
        if ("return" == type) {
            addEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == mEditorAction) {
                    val params = HashMap<String, Any?>(2)
                    params["returnKeyType"] = mReturnKeyType
                    params["value"] = v.text.toString()
                    fireEvent("return", params)
                    return@OnEditorActionListener true
                }
                false
            })
        }

        if ("keyboard" == type) {
            // This flag is all that registration does; the detector listener from
            // addKeyboardListener is always installed but fires events only while it is set.
            mListeningKeyboard = true
        }
    }

    /**
     * 使输入框失去焦点
     */
    @JSMethod
    fun blur() {
        // Acts only when the field holds focus. The parent intercepts focus before clearFocus
        // runs, and the PassGuard keyboard is then stopped.
        val view = getHostView() as PassGuardEdit?
        if (view != null && view.hasFocus()) {
            if (parent != null) {
                parent.interceptFocus()
            }
            view.clearFocus()
            hideSoftKeyboard()
        }
    }

    @JSMethod
    fun clearText() {
        // Clears through the PassGuardEdit's own clear, and does nothing before the view exists.
        passGuardEdit?.clear()
    }

    protected override fun convertEmptyProperty(
        propName: String, originalValue: Any
    ): Any {
        // When a style is removed, the font size goes back to 32 and the color to black; other
        // properties use the framework default.
        if (propName == "fontSize") {
            return 32
        } else if (propName == "color") {
            return "black"
        }
        return super.convertEmptyProperty(propName, originalValue)
    }

    override fun destroy() {
        super.destroy()
        // The listener is unregistered once, and the field is cleared only when execute succeeds.
        // A failure is logged and does not interrupt destroy.
        if (mUnregister != null) {
            try {
                mUnregister?.execute()
                mUnregister = null
            } catch (e: Throwable) {
                WXLogUtils.w("Unregister throw ", e)
            }
        }
    }

    /**
     * 使输入框获取焦点
     */
    @JSMethod
    fun focus() {
        // Acts only when the field does not already have focus. The parent is told to ignore
        // focus, the field requests focus and becomes focusable, and the PassGuard keyboard is
        // started.
        val view = getHostView() as PassGuardEdit?
        if (view != null && !view.hasFocus()) {
            if (parent != null) {
                parent.ignoreFocus()
            }
            view.requestFocus()
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            showSoftKeyboard()
        }
    }

    @JSMethod
    fun getSelectionRange(callback: String) {
        // An unfocused field reports 0 and 0 whatever its stored selection, and a missing view
        // sends an empty map. The final false asks the bridge not to keep the callback after this
        // call.
        val inputView = getHostView() as EditText?
        val result = HashMap<String, Any>(2)
        if (inputView != null) {
            var start = inputView.selectionStart
            var end = inputView.selectionEnd
            if (!inputView.hasFocus()) {
                start = 0
                end = 0
            }
            result["selectionStart"] = start
            result["selectionEnd"] = end
        }
        WXBridgeManager.getInstance().callback(getInstanceId(), callback, result, false)
    }

    protected override fun isConsumeTouch(): Boolean {
        // Touches are consumed only while the component is enabled.
        return !isDisabled
    }

    override fun layoutDirectionDidChanged(isRTL: Boolean) {
        // The isRTL argument is not read; getTextAlign queries isLayoutRTL itself, and a result of
        // zero or less falls back to START as it does at creation.
        var alignment = getTextAlign(getStyles()["textAlign"] as String?)
        alignment = if (alignment <= 0) Gravity.START else alignment
        if (getHostView() != null) {
            getHostView().gravity = alignment or getVerticalGravity()
        }
    }

    fun performOnChange(value: String) {
        if (getEvents() != null) {
            // Passes a null event name unless a change listener is registered, which makes
            // fireEvent send nothing.
            fireEvent(if (!getEvents().contains("change")) null else "change", value)
        }
    }

    @WXComponentProp(name = "autofocus")
    fun setAutofocus(autofocus: Boolean) {
        val view = getHostView() as PassGuardEdit?
        if (view == null) {
            return
        }
        mAutoFocus = autofocus
        if (mAutoFocus) {
            // The view is made focusable before requestFocus, because Android refuses focus
            // requests from views that are not focusable.
            view.isFocusable = true
            view.requestFocus()
            view.isFocusableInTouchMode = true
            showSoftKeyboard()
        } else {
            hideSoftKeyboard()
        }
    }

    @WXComponentProp(name = "color")
    fun setColor(color: String?) {
        // Empty strings are skipped, and a color that WXResourceUtils cannot parse
        // (Integer.MIN_VALUE) leaves the current color unchanged.
        if (getHostView() != null && !TextUtils.isEmpty(color)) {
            val textColor = WXResourceUtils.getColor(color)
            if (textColor != Integer.MIN_VALUE) {
                getHostView().setTextColor(textColor)
            }
        }
    }

    @WXComponentProp(name = "fontSize")
    fun setFontSize(fontSize: String?) {
        if (getHostView() != null && fontSize != null) {
            // Wrapping the value in a one-entry style map lets WXStyle parse its units and scale
            // them to the viewport, just as creation does.
            val map = HashMap<String, Any>(1)
            map["fontSize"] = fontSize
            getHostView().setTextSize(
                TypedValue.COMPLEX_UNIT_PX, WXStyle.getFontSize(
                    map,
                    getInstance().getInstanceViewPortWidth()
                ).toFloat()
            )
        }
    }

    @WXComponentProp(name = "lines")
    fun setLines(lines: Int) {
        val view = getHostView() as PassGuardEdit?
        if (view == null) {
            return
        }
        getHostView().setLines(lines)
    }

    @WXComponentProp(name = "max")
    fun setMax(max: String) {
        mMax = max
    }

    @WXComponentProp(name = "maxLength")
    fun setMaxLength(maxLength: Int) {
        val view = getHostView() as PassGuardEdit?
        if (view == null) {
            return
        }
        // Replaces the view's whole filter array with a single LengthFilter, so any filters set
        // earlier are dropped.
        getHostView().setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
    }

    @WXComponentProp(name = "maxlength")
    @Deprecated("")
    fun setMaxlength(maxLength: Int) {
        // Lower-case alias kept so the old property name still works; it behaves exactly like
        // setMaxLength.
        setMaxLength(maxLength)
    }

    @WXComponentProp(name = "min")
    fun setMin(min: String) {
        mMin = min
    }

    protected override fun initComponentHostView(context: Context): PassGuardEdit? {
        // The view is built with no attribute set, and appleStyleAfterCreated wires it up before
        // the framework receives it.
        passGuardEdit = PassGuardEdit(context, null)
        if (passGuardEdit == null) {
            return null
        }
        appleStyleAfterCreated(passGuardEdit!!)
        return passGuardEdit
    }

    protected override fun onHostViewInitialized(host: PassGuardEdit?) {
        super.onHostViewInitialized(host)
        // On every focus change the :focus pseudo-class is updated, and losing focus also
        // schedules decideSoftKeyboard.
        addFocusChangeListener { hasFocus ->
            if (!hasFocus) {
                decideSoftKeyboard()
            }
            setPseudoClassStatus(":focus", hasFocus)
        }
        addKeyboardListener(host)
    }

    /**
     * Registers only for an Activity context, since the keyboard height is measured from its
     * window's decor view.
     */
    private fun addKeyboardListener(host: PassGuardEdit?) {
        if (host == null) {
            return
        }
        val context = host.context
        if (context != null && context is Activity) {
            mUnregister = SoftKeyboardDetector.registerKeyboardEventListener(context) { shown ->
                if (mListeningKeyboard) {
                    val data = HashMap<String, Any?>(1)
                    data["isShow"] = shown
                    if (shown) {
                        val r = Rect()
                        val decorView = context.window.decorView
                        decorView.getWindowVisibleDisplayFrame(r)
                        // The keyboard height is the screen height minus the visible frame height.
                        // With a 2000 px screen and a visible frame from 0 to 1200 the result is
                        // 800 px, which is then converted to the instance's viewport units.
                        val kbHeight = WXViewUtils.getScreenHeight(context) - (r.bottom - r.top)
                        data["keyboardSize"] =
                                WXViewUtils.getWebPxByWidth(kbHeight.toFloat(), getInstance().getInstanceViewPortWidth())
                    }
                    fireEvent("keyboard", data)
                }
            }
        }
    }

    /**
     * 设置placehold信息
     * @param placeholder
     */
    @WXComponentProp(name = "placeholder")
    fun setPlaceholder(placeholder: String?) {
        val view = getHostView() as PassGuardEdit?
        if (placeholder != null && view != null) {
            (getHostView() as PassGuardEdit).setHint(placeholder)
        }
    }

    /**
     * 设置placehold文字颜色
     * @param color
     */
    @WXComponentProp(name = "placeholderColor")
    fun setPlaceholderColor(color: String?) {
        if (getHostView() != null && !TextUtils.isEmpty(color)) {
            val textColor = WXResourceUtils.getColor(color)
            if (textColor != Integer.MIN_VALUE) {
                (getHostView() as PassGuardEdit).setHintTextColor(textColor)
            }
        }
    }

    /**
     * Each handled key is converted through WXUtils and applied only when conversion succeeds. The
     * key is still reported as handled when it fails, so super never sees it; unknown keys go to
     * super.
     */
    protected override fun setProperty(key: String, param: Any?): Boolean {
        when (key) {
            "placeholder" -> {
                val placeholder = WXUtils.getString(param, null)
                if (placeholder != null) {
                    setPlaceholder(placeholder)
                }
                return true
            }
            "placeholderColor" -> {
                val color = WXUtils.getString(param, null)
                if (color != null) {
                    setPlaceholderColor(color)
                }
                return true
            }
            "singleline" -> {
                val singleline = WXUtils.getBoolean(param, null)
                if (singleline != null) {
                    setSingleLine(singleline)
                }
                return true
            }
            "type" -> {
                val type = WXUtils.getString(param, null)
                if (type != null) {
                    setType(type)
                }
                return true
            }
            "color" -> {
                val color = WXUtils.getString(param, null)
                if (color != null) {
                    setColor(color)
                }
                return true
            }
            "fontSize" -> {
                val fontSize = WXUtils.getString(param, null)
                if (fontSize != null) {
                    setFontSize(fontSize)
                }
                return true
            }
            "autofocus" -> {
                val autofocus = WXUtils.getBoolean(param, null)
                if (autofocus != null) {
                    setAutofocus(autofocus)
                }
                return true
            }
            "maxLength" -> {
                val maxLength = WXUtils.getInteger(param, null)
                if (maxLength != null) {
                    setMaxLength(maxLength)
                }
                return true
            }
            "maxlength" -> {
                val maxLength = WXUtils.getInteger(param, null)
                if (maxLength != null) {
                    setMaxLength(maxLength)
                }
                return true
            }
            "keepSelectionIndex" -> {
                // An unparseable value turns the flag off rather than keeping its previous value.
                mKeepSelectionIndex = WXUtils.getBoolean(param, false)
                return true
            }
            "lines" -> {
                val lines = WXUtils.getInteger(param, null)
                if (lines != null) {
                    setLines(lines)
                }
                return true
            }
            "max" -> {
                setMax(param.toString())
                return true
            }
            "min" -> {
                setMin(param.toString())
                return true
            }
            "returnKeyType" -> {
                setReturnKeyType(param.toString())
                return true
            }
            "textAlign" -> {
                val textAlign = WXUtils.getString(param, null)
                if (textAlign != null) {
                    setTextAlign(textAlign)
                }
                return true
            }
        }

        return super.setProperty(key, param)
    }

    @WXComponentProp(name = "returnKeyType")
    fun setReturnKeyType(returnKeyType: String) {
        // Without a host view, even mReturnKeyType is left unchanged.
        val view = getHostView() as PassGuardEdit?
        if (view == null) {
            return
        }
        mReturnKeyType = returnKeyType
        // An unrecognised name leaves mEditorAction at its previous value, although mReturnKeyType
        // still records the new name.
        if (returnKeyType == ReturnTypes.getDefault()) {
            mEditorAction = EditorInfo.IME_NULL
        } else if (returnKeyType == ReturnTypes.getGo()) {
            mEditorAction = EditorInfo.IME_ACTION_GO
        } else if (returnKeyType == ReturnTypes.getNext()) {
            mEditorAction = EditorInfo.IME_ACTION_NEXT
        } else if (returnKeyType == ReturnTypes.getSearch()) {
            mEditorAction = EditorInfo.IME_ACTION_SEARCH
        } else if (returnKeyType == ReturnTypes.getSend()) {
            mEditorAction = EditorInfo.IME_ACTION_SEND
        } else if (returnKeyType == ReturnTypes.getDone()) {
            mEditorAction = EditorInfo.IME_ACTION_DONE
        }

        // The field is blurred before imeOptions change, so the new action applies the next time
        // it takes focus.
        blur()
        getHostView().imeOptions = mEditorAction
    }

    @JSMethod
    fun setSelectionRange(start: Int, end: Int) {
        val input = getHostView() as EditText?
        if (input == null) {
            return
        }
        val length = getHostView().length()
        // Bounds beyond the text length are ignored silently: with 5 characters, (2, 5) applies
        // but (2, 7) does nothing.
        if (start > length || end > length) {
            return
        }

        // Focusing first matters because getSelectionRange reports 0 and 0 for an unfocused field.
        focus()
        input.setSelection(start, end)
    }

    @WXComponentProp(name = "singleline")
    fun setSingleLine(singleLine: Boolean) {
        val view = getHostView() as PassGuardEdit?
        if (view == null) {
            return
        }
        getHostView().setSingleLine(singleLine)
    }

    @WXComponentProp(name = "textAlign")
    fun setTextAlign(textAlign: String?) {
        val alignment = getTextAlign(textAlign)
        // Only a positive gravity is applied; otherwise the current alignment stays.
        if (alignment > 0) {
            getHostView().gravity = alignment or getVerticalGravity()
        }
    }

    @JSMethod
    fun setTextFormatter(params: JSONObject) {
        try {
            // Both the format and the recover pair are needed; a rule from one pair is never used
            // for the other.
            var formatRule = params.getString("formatRule")
            val formatReplace = params.getString("formatReplace")
            val recoverRule = params.getString("recoverRule")
            val recoverReplace = params.getString("recoverReplace")

            val formatPattern = parseToPattern(formatRule, formatReplace)
            val recoverPattern = parseToPattern(recoverRule, recoverReplace)
            // If either pattern fails to parse, the previous formatter, if any, stays in place;
            // any exception is printed and swallowed.
            if (formatPattern != null && recoverPattern != null) {
                this.mFormatter = TextFormatter(formatPattern, recoverPattern)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @WXComponentProp(name = "type")
    fun setType(type: String?) {
        Log.e("weex", "setType=" + type!!)
        val view = getHostView() as PassGuardEdit?
        if (view == null) {
            return
        }
        // The type is stored only once the view exists, and getInputType may change focusability
        // or the transformation as a side effect.
        mType = type
        (getHostView() as EditText).setInputType(getInputType(mType))

        if ("time" == mType || "date" == mType) {
            // Date and time fields cannot take focus, so a click listener is registered to receive
            // taps instead.
            applyOnClickListener()
        }
    }

    @WXComponentProp(name = "value")
    fun setValue(value: String?) {
        val view = getHostView() as PassGuardEdit? ?: return
        // Returning here before the skip flag is set matters: setting identical text fires no
        // onTextChanged, so the flag would stay set and swallow the next real input event.
        if (TextUtils.equals(view!!.text, value)) {
            return
        }
        // Set before setText so that the input watcher skips the one onTextChanged this assignment
        // causes.
        mIgnoreNextOnInputEvent = true
        var index = view!!.selectionStart
        view!!.setText(value)
        if (!mKeepSelectionIndex) {
            // Unless keepSelectionIndex is on, the cursor moves to the end. Setting "abc" with the
            // cursor at 1 puts it at 3; with keepSelectionIndex it stays at 1, and it is always
            // clamped to the new length.
            index = if (value == null) 0 else value!!.length
        }
        view!!.setSelection(if (value == null) 0 else Math.min(index, view!!.length()))
    }

    /**
     * Has an empty body; registering it through applyOnClickListener is what matters for date and
     * time fields.
     */
    private val mOnClickListener = WXComponent.OnClickListener { }

    /**
     * Result of parseToPattern: a compiled pattern, its replacement string, and whether the g flag
     * asks for every match to be replaced.
     */
    private class PatternWrapper {
        var isGlobal: Boolean = false
        var pattern: Pattern? = null
        var replacement: String? = null
    }

    /**
     * The recover pattern strips the display formatting and the format pattern applies it;
     * onTextChanged always recovers first and then formats, so each rule only needs to handle its
     * own direction.
     */
    private class TextFormatter(val format: PatternWrapper?, val recover: PatternWrapper?) {

        fun format(input: String): String {
            var formatted = input
            try {
                if (format != null) {
                    // The g flag selects replaceAll; otherwise only the first match is replaced.
                    formatted = if (format.isGlobal) {
                        format.pattern!!.matcher(formatted).replaceAll(format.replacement)
                    } else {
                        format.pattern!!.matcher(formatted).replaceFirst(format.replacement!!)
                    }
                }
            } catch (e: Throwable) {
                // Any failure, such as a replacement that refers to a group the pattern lacks, is
                // logged and the input is returned unchanged, because formatted is assigned only
                // after a successful replace.
                WXLogUtils.w("WXInput", "[format] " + e.message)
            }

            return formatted
        }

        /**
         * Mirrors format with the recover pattern, and on failure also returns its input
         * unchanged.
         */
        fun recover(formatted: String): String {
            var raw = formatted
            try {
                if (recover != null) {
                    raw = if (recover.isGlobal) {
                        recover.pattern!!.matcher(raw).replaceAll(recover.replacement)
                    } else {
                        recover.pattern!!.matcher(raw).replaceFirst(recover.replacement!!)
                    }
                }
            } catch (e: Throwable) {
                WXLogUtils.w("WXInput", "[formatted] " + e.message)
            }

            return raw
        }
    }

    /**
     * 测量输入框高度
     */
    private val measureHeight: Float
        get() = measuredLineHeight.toFloat()

    private val measuredLineHeight: Float
        get() {
            // An explicit positive CSS line height wins; otherwise the spacing comes from the
            // paint.
            if (mLineHeight != -1 && mLineHeight > 0) {
                return mLineHeight.toFloat()
            }
            // Paint.getFontMetrics with a null argument returns the font's recommended line
            // spacing at the paint's current size and typeface.
            val metrics = mPaint.getFontMetrics(null)
            return metrics
        }

    init {
        // The PassGuard native library is loaded in the constructor. This runs before
        // initComponentHostView builds the PassGuardEdit, and before any static PassGuardEdit call
        // such as setLicense in setupKeyboard.
        // Without the library (no native build for this device) the field stays a plain edit.
        try {
            ReLinker.loadLibrary(DoduoApplication.getInstance().mContext, "PassGuard")
        } catch (e: Throwable) {
            WXLogUtils.w("PassGuard load throw ", e)
        }
        // layoutBefore refreshes the paint from the current styles, so measureInternal always
        // measures with the latest font.
        setContentBoxMeasurement(object : ContentBoxMeasurement() {
            override fun layoutBefore() {
                updateStyleAndAttrs()
            }

            override fun layoutAfter(computedWidth: Float, computedHeight: Float) {}

            override fun measureInternal(
                width: Float, height: Float, widthMeasureMode: Int,
                heightMeasureMode: Int
            ) {
                // An undefined or unspecified width measures as 0, and any other width is taken as
                // given. The height is always a single line, whatever the lines property says.
                mMeasureWidth =
                        if (CSSConstants.isUndefined(width) || widthMeasureMode == MeasureMode.UNSPECIFIED) 0f else width
                mMeasureHeight = measureHeight
            }
        })
    }
}
