package com.galbeto.fauna.doduo.widget.guide

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.galbeto.fauna.doduo.widget.guide.core.Controller
import com.galbeto.fauna.doduo.widget.guide.model.GuidePage

/**
 * Newbie guide: pages shown one at a time in an overlay over the activity's content. A guide's
 * label counts as shown from the moment the guide is shown; reset forgets every label.
 */
object NewbieGuide {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("newbie_guide", Context.MODE_PRIVATE)

    /** How many times the guide with this label was shown; 0 if never. */
    @JvmStatic
    fun shownCount(context: Context, label: String): Int = prefs(context).getInt(label, 0)

    @JvmStatic
    fun builder(activity: Activity) = Builder(activity)

    @JvmStatic
    fun reset(context: Context) {
        prefs(context).edit().clear().apply()
    }

    class Builder(private val activity: Activity) {
        private var label: String? = null
        private val pages = ArrayList<GuidePage>()

        fun label(label: String) = apply { this.label = label }

        fun addPage(page: GuidePage) = apply { pages.add(page) }

        /** Shows the first page and counts the label as shown. Without pages nothing happens. */
        fun show(): Controller? {
            if (pages.isEmpty()) {
                return null
            }
            label?.let { prefs(activity).edit().putInt(it, shownCount(activity, it) + 1).apply() }
            return Controller(activity, pages).apply { showPage(0) }
        }
    }
}
