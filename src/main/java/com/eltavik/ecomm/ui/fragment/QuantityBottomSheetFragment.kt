/*
 * Presents a bottom sheet with a number picker for choosing a quantity between a minimum and a
 * maximum, starting on a selected value. newInstance stores the three numbers in the arguments,
 * and onCreateView reads them to configure the picker. Tapping done hands the picked value to the
 * host ProductDetailsActivity through updateQty, then dismisses the sheet.
 */
package com.eltavik.ecomm.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shawnlin.numberpicker.NumberPicker

import kotlin.jvm.JvmStatic

class QuantityBottomSheetFragment : BottomSheetDialogFragment() {

    private var mActivity: Activity? = null
    private var mTitle: ShopCustomTextView? = null
    private var mTvDone: ShopCustomTextView? = null
    private var numberPicker: NumberPicker? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottomview_item_list, container, false)

        // bundle
        val min = arguments!!.getInt("min")
        val max = arguments!!.getInt("max")
        val selected = arguments!!.getInt("selected")

        mTvDone = view.findViewById(R.id.tv_done)
        mTvDone?.setOnClickListener {
            (mActivity as ProductDetailsActivity?)!!.updateQty(numberPicker!!.getValue())
            dismiss()
        }
        // Holds one label per value from min to max. For example, min 1 and max 5 give "1" to "5",
        // five entries; a max below min gives a negative size and throws.
        val countryList = Array(max - min + 1) { "" + (min + it) }
        mTitle = view.findViewById(R.id.tv_title)
        numberPicker = view.findViewById(R.id.number_picker)
        numberPicker?.setMaxValue(max)
        numberPicker?.setMinValue(min)
        numberPicker?.setDisplayedValues(countryList)
        numberPicker?.setValue(selected)
        // This listener only logs; the chosen quantity is taken from the picker when done is
        // tapped.
        numberPicker?.setOnValueChangedListener { numberPicker, fromValue, updatedValue ->
            Log.d("picker value", "" + numberPicker.getValue());
        }
        return view
    }

    companion object {

        @JvmStatic
        fun newInstance(minQty: Int, maxQty: Int, selected: Int) =
            QuantityBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putInt("min", minQty)
                    putInt("max", maxQty)
                    putInt("selected", selected)
                }
            }
    }
}
