/*
 * Shows a bottom sheet with a title and two buttons: one opens RateOrderListActivity for an order,
 * the other just closes the sheet. newInstance stores the title under "name" and the id under "id"
 * in the arguments bundle, and onCreateView reads both back, so the fragment must be built through
 * newInstance or given those same keys. Otherwise requireArguments or the non-null assertion on
 * "id" throws. The rate button passes the stored id on as the "ORDER_ID" extra and then dismisses
 * the sheet.
 */
package com.eltavik.ecomm.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.RateOrderListActivity
import com.eltavik.ecomm.ui.adapter.ChooserProductListAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HomeRateBottomSheetFragment : BottomSheetDialogFragment() {

    private var chooserProductListAdapter: ChooserProductListAdapter? = null

    private var rate_product_btn: ShopCustomCardButton? = null
    private var later_btn: ShopCustomCardButton? = null
    private var tv_title_name: ShopCustomTextView? = null
    private var mActivity: Activity? = null

    private var selectedPos = 0
    /**
     * Holds the "id" argument once onCreateView has run. The "0" default is seen only before that.
     */
    private var attrId: String = "0"

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Overriding the theme makes the dialog use the app's bottom-sheet style instead of the
     * default dialog theme.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity. The stored
        // activity becomes the source of the rate Intent.
        this.mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottomview_home_rate, container, false)
        val title = requireArguments().getString("name")
        // newInstance always stores a non-null id here, so the assertion holds for instances
        // created that way.
        attrId = requireArguments().getString("id")!!

        rate_product_btn = view.findViewById(R.id.rate_product_btn)
        later_btn = view.findViewById(R.id.later_btn)
        tv_title_name = view.findViewById<ShopCustomTextView>(R.id.tv_title_name)
        tv_title_name?.text = title

        later_btn?.setOnClickListener(View.OnClickListener {
            dismiss()
        })

        rate_product_btn?.setOnClickListener(View.OnClickListener {
                val intent = Intent(mActivity, RateOrderListActivity::class.java)
                intent.putExtra("ORDER_ID", attrId)
                startActivity(intent)
                // Dismissing after startActivity closes the sheet, so it does not stay over the
                // host screen when the user returns.
                dismiss()
            })

        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, attrPosition: String): HomeRateBottomSheetFragment {
            val bundle = Bundle()
            bundle.putString("name", title)
            bundle.putString("id", attrPosition)
            val customBottomSheetFragment = HomeRateBottomSheetFragment()
            customBottomSheetFragment.arguments = bundle
            return customBottomSheetFragment
        }
    }
}
