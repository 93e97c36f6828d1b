/*
 * newInstance keeps the list in a field and puts the title and attribute position in the
 * arguments. onCreateView finds the entry already selected and hands the list and that index to
 * ChooserProductListAdapter. Done reads the adapter's selectedPosition back and sends that entry,
 * with the attribute position, to the product screen, so the screen knows which chooser answered.
 * The row callbacks are empty; only the adapter's selectedPosition is read. onAttach keeps the
 * host for the adapter and the layout manager.
 */
package com.eltavik.ecomm.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.ProductChooser
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity
import com.eltavik.ecomm.ui.adapter.ChooserProductListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Variant chooser of one attribute (colour, size, ...) of a product: the variants that fit the
 * choices made on the choosers before it, the current one checked. Done hands the checked variant
 * to the product screen, which must be the host.
 */
class ChooserBottomSheetFragment : BottomSheetDialogFragment() {

    private var mActivity: Activity? = null
    private var chooserList: ArrayList<ProductChooser> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host context that is not an Activity throws here.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottomview_chooser_list, container, false)
        val attrPosition = requireArguments().getInt("position")
        view.findViewById<ShopCustomTextView>(R.id.tv_title).text = requireArguments().getString("title")
        // Only the first entry marked selected counts; -1 means none. Example: [S, M*, L*] gives
        // 1.
        var selected = -1
        for (i in chooserList.indices) {
            if (chooserList[i].isSelected) {
                selected = i
                break
            }
        }
        // Both callbacks are empty; Done reads only the adapter's selectedPosition.
        val adapter = ChooserProductListAdapter(mActivity!!, chooserList, selected, object : RVClickListener {
            override fun onItemClick(position: Int) {
            }

            override fun onNotifyAdapter() {
            }
        })
        val list = view.findViewById<RecyclerView>(R.id.rv_chooser)
        list.layoutManager = LinearLayoutManager(mActivity)
        list.adapter = adapter
        // The cast requires the product screen as host; updateAttributesData gets the checked
        // entry and the attribute position from the arguments.
        view.findViewById<View>(R.id.tv_done).setOnClickListener {
            // With no row checked there is nothing to change.
            if (adapter.selectedPosition in chooserList.indices) {
                (mActivity as ProductDetailsActivity).updateAttributesData(chooserList[adapter.selectedPosition], attrPosition)
            }
            // The sheet closes on Done whether or not anything was passed on.
            dismiss()
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, list: ArrayList<ProductChooser>, position: Int) =
            ChooserBottomSheetFragment().apply {
                // The caller's list object itself is kept here; it is not put in the arguments.
                chooserList = list
                arguments = Bundle().apply {
                    putString("title", title)
                    putInt("position", position)
                }
            }
    }
}
