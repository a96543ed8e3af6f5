/*
 * Supplies rows for a share popup list, where each row is a data-bound item layout whose shareInfo
 * variable is set to the ShareInfo at that position. A view is inflated only when the list offers
 * none to reuse. The ViewHolder created for it is stored in the view's tag, so the binding is
 * looked up once per inflated view rather than on every call.
 */
package com.galbeto.fauna.doduo.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.entity.ShareInfo
import com.galbeto.fauna.doduo.databinding.SharePopWindowItemLayoutBinding

class SharePopWindowAdapter(private val activity: Activity, private val list: List<ShareInfo>) : BaseAdapter() {

    override fun getItem(position: Int): ShareInfo {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so an id changes when the list shifts.
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder?
        var view = convertView
        if (null == view){
            view = View.inflate(activity, R.layout.share_pop_window_item_layout, null)
            holder = ViewHolder(view)
            view!!.tag = holder

        } else {
            holder = view.tag as ViewHolder
        }
        // The cast assumes the bound layout produces a SharePopWindowItemLayoutBinding, the
        // generated type for share_pop_window_item_layout.
        val binding = holder.binding
        (binding as SharePopWindowItemLayoutBinding).shareInfo = getItem(position)

        return view
    }

    inner class ViewHolder(v: View) {
        val binding: ViewDataBinding?

        init {
            binding = DataBindingUtil.bind(v)
        }
    }
}
