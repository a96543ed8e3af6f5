/*
 * Wraps an inflated EditText with a counter label: the maxNum setter installs a length filter, and
 * each text change rewrites the label as the current length over maxNum.
 */
package com.galbeto.fauna.doduo.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galbeto.fauna.doduo.databinding.EditTextWithMaxNumBinding

/**
 * An input that takes at most maxNum characters and shows "count/maxNum" in its corner.
 */
class EditTextWithMaxNum @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = EditTextWithMaxNumBinding.inflate(LayoutInflater.from(context), this, true)

    var maxNum: Int = 0
        set(value) {
            field = value
            // LengthFilter rejects input past value characters but acts only on later edits, so
            // text that is already longer stays until it is edited; with maxNum 10, an 11th typed
            // character is dropped.
            binding.editTextWithMaxNum.filters = arrayOf(InputFilter.LengthFilter(value))
            showCount()
        }

    init {
        binding.editTextWithMaxNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every change, including setText, so the label stays current, for example
            // "3/10".
            override fun afterTextChanged(s: Editable?) = showCount()
        })
    }

    fun setText(text: CharSequence?) {
        binding.editTextWithMaxNum.setText(text)
    }

    private fun showCount() {
        binding.maxNumText.text = "${binding.editTextWithMaxNum.length()}/$maxNum"
    }
}
