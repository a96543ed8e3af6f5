package com.galbeto.fauna.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galbeto.fauna.util.CallbackManager;

/**
 * Text field of the form screens: its keyboard action key is set by enter type, and pressing it
 * runs the enter listener.
 */
public class FaunaEditText extends EditText {

    public FaunaEditText(Context context) {
        super(context);
    }

    public FaunaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaunaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The keyboard action key, as an EditorInfo IME action (e.g. 5 next, 6 done). */
    public void setEnterType(int enterType) {
        setImeOptions(enterType);
    }

    /** The keyboard action key (or Enter) runs the listener. */
    public void setOnEnterListener(final CallbackManager.OnEditorActionListener listener) {
        setOnEditorActionListener((v, actionId, event) -> {
            listener.onEditorActionListener();
            return true;
        });
    }
}
