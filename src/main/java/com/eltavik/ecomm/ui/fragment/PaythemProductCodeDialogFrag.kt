/*
 * Shows a dialog for one ordered product, with its image and title, and lets the user fetch and
 * copy that product's code. getInstance packs the product and order id into the arguments.
 * onCreateView reads them back into productMyOrder and orderId, and onViewCreated then wires the
 * buttons that use them. Tapping redeem sends the product id and order id through
 * NetworkManager.checkPaythemProductPin, and the response handler drives showBtnVisibility, which
 * toggles the redeem button and a progress bar and puts any returned pin on the view-code button.
 * Tapping the view-code button copies whatever text it holds to the clipboard.
 */
package com.eltavik.ecomm.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.eltavik.ecomm.R
import com.eltavik.ecomm.db.MzadEcommDB
import com.eltavik.ecomm.model.EcommerceHomePageItems
import com.eltavik.ecomm.model.ProductMyOrder
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

class PaythemProductCodeDialogFrag : androidx.fragment.app.DialogFragment() {
    /**
     * Set in onAttach by casting the context, so the host must be an Activity; onStart uses it to
     * measure the screen.
     */
    lateinit var mActivity: Activity
    /**
     * Both are assigned only inside onCreateView when arguments exist, and the redeem click reads
     * them later, so they must be set by then or lateinit access throws.
     */
    lateinit var productMyOrder: ProductMyOrder
    lateinit var orderId: String

    /**
     * Created on first access through requireContext, so it can only be touched while the fragment
     * is attached.
     */
    private val mzadEcommDb: MzadEcommDB by lazy { MzadEcommDB.getInstance(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title bar is removed here because window features must be requested before content
        // is set, and onCreateDialog runs before the fragment's view becomes the dialog content.
        dialog.getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    var width: Int? = null

    override fun onStart() {
        super.onStart()

        // The dialog spans the device width minus 20 passed through convertPixelToDP, leaving a
        // side margin, while its height follows the content; the transparent background lets the
        // layout's own background show.
        width = EcomUtility.getDeviceWidth(mActivity) - EcomUtility.convertPixelToDP(
            20, mActivity
        )
        dialog?.getWindow()?.setLayout(width!!, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewInflate = inflater.inflate(R.layout.dialog_paythem_code, container, false)

        val ivProductImage = viewInflate.findViewById<ImageView>(R.id.iv_product_image)
        val tvTitle = viewInflate.findViewById<ShopCustomTextView>(R.id.tv_product_title)

        arguments?.let {
            productMyOrder = it.getSerializable("product") as ProductMyOrder
            // The id was stored with putSerializable but is a String, so getString reads it back;
            // a missing id yields an empty string.
            orderId = it.getString("orderId", "")
            // Without a media URL no image is requested and the view keeps what the layout gives
            // it; otherwise the resolved path is loaded with a placeholder.
            if (!TextUtils.isEmpty(productMyOrder.orderBaseProductMediaurl)) {
                val imageLink = EcomUtility.getImageUrlPath(productMyOrder.orderBaseProductMediaurl)
                EcomUtility.showImageViaPicassoPlaceHolder(
                    getActivity(),
                    R.drawable.ic_placeholder_ecom_product,
                    imageLink, ivProductImage, null, 300
                )
            }

            tvTitle.setText(productMyOrder.orderBaseProductName)
        }

        return viewInflate
    }

    companion object DialogFragment {
        fun getInstance(productMyOrder: ProductMyOrder, orderId: String): PaythemProductCodeDialogFrag {
            val title = PaythemProductCodeDialogFrag()
            val args = Bundle()
            args.putSerializable("product", productMyOrder)
            args.putSerializable("orderId", orderId)
            title.setArguments(args)
            return title
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.iv_close_dialog)
            .setOnClickListener { dismiss() }

        // Redeem uses the product and order id read in onCreateView, so it depends on the
        // arguments having been present.
        requireView().findViewById<ShopCustomCardButton>(R.id.tv_redeem_code).setOnClickListener {
            checkForProductCode(productMyOrder, orderId)
        }

        requireView().findViewById<ShopCustomCardButton>(R.id.tv_view_code).setOnClickListener {
            //Copy to clip board
            val clipboard: ClipboardManager =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip holds the button's current text, which is the pin set by showBtnVisibility,
            // or an empty string before a pin arrives.
            val clip =
                ClipData.newPlainText(getString(R.string.txt_code_copied), requireView().findViewById<ShopCustomCardButton>(R.id.tv_view_code).text.toString())
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context,R.string.txt_code_copied,Toast.LENGTH_SHORT).show();
        }
    }

    private fun checkForProductCode(productMyOrder: ProductMyOrder?, orderId: String) {
        NetworkManager.checkPaythemProductPin(R.string.internet_connection_error_text,
            requireActivity(),
            productMyOrder?.orderBaseProductProductid, orderId,
            object : JsonHttpResponseHandler() {
                // When the request starts, the redeem button is hidden and the spinner shown; a
                // failure brings the button back with no code.
                override fun onStart() {
                    super.onStart()
                    showBtnVisibility(true, "")
                }

                override fun onFailure(
                    statusCode: Int, headers: Array<Header>, errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    showBtnVisibility(false, "")
                }

                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
                    super.onSuccess(statusCode, headers, response)
                    var mainProgressBar: ProgressBar? = view?.findViewById(R.id.mainProgressBar)
                    mainProgressBar?.visibility = View.GONE
                    // A success value of 0 means the code is in pin. For example,
                    // {"success":0,"pin":"1234"} puts 1234 on the view-code button, while
                    // {"success":1,"message":"Out of stock"} restores redeem and toasts the
                    // message. A missing success field reads as 0, so it takes the pin path; an
                    // empty pin then restores redeem.
                    val success = response.optInt("success")
                    var message = ""
                    if (success == 0) {
                        message = response.optString("pin")
                    } else {
                        message = response.optString("message")
                    }

                    if (success == 0) {
                        showBtnVisibility(false, message)
                    } else {
                        showBtnVisibility(false, "")
                        if (isAdded) {
                            Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                        }
                    }

                    // This runs after showBtnVisibility because a non-empty code makes that method
                    // show loading_progressbar; hiding it here leaves the code on the button
                    // without a spinner.
                    if (isAdded) {
                        requireView().findViewById<ProgressBar>(R.id.loading_progressbar).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Does nothing unless attached, since every view is looked up through requireView. Cases:
     * (true, "") shows the spinner; (false, "") shows redeem, hides the spinner and clears the
     * code; (false, "1234") shows the spinner and sets 1234 as the button text.
     */
    private fun showBtnVisibility(showLoading: Boolean, code: String) {
        if (isAdded) {
            // Redeem button is hidden while loading or once a code is available
            val showBtn: Boolean = showLoading || code.isNotEmpty()
            requireView().findViewById<ShopCustomCardButton>(R.id.tv_redeem_code).visibility =
                if (showBtn) View.GONE else View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.loading_progressbar).visibility =
                if (showBtn) View.VISIBLE else View.GONE
            requireView().findViewById<ShopCustomCardButton>(R.id.tv_view_code).text = code
        }
    }


    /**
     * The view-more button appears only when the item's color value is non-empty. Both buttons
     * dismiss the dialog, and only cancel logs an analytics event first.
     */
    private fun defineClickListener(items: EcommerceHomePageItems) {
        val openUrlButton = requireView().findViewById<ShopCustomCardButton>(R.id.textView_more_products)
        val linkColor = EcomUtility.getValueFromTreeMap(items, "color")
        val showViewMoreButton = linkColor.isNotEmpty()
        openUrlButton.visibility = if (showViewMoreButton) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_action_btns).visibility = View.VISIBLE
        openUrlButton.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ShopCustomCardButton>(R.id.textView_cancel)
            .setOnClickListener {
                callAnalyticsEvent(
                    items,
                    AnalyticsDataHandle.AnalyticsDataEcomm.SHOP_POPUP_CANCEL_CLICK
                )
                dismiss()
            }
    }

    private fun callAnalyticsEvent(
        homePageItems: EcommerceHomePageItems,
        eventType: AnalyticsDataHandle.AnalyticsDataEcomm
    ) {
        // The item's id value is logged as the banner id, together with the stored userId (empty
        // when none is saved) and a fixed title.
        val bannerId = EcomUtility.getValueFromTreeMap(homePageItems, "id")
        AnalyticsDataHandle.logEventForGeneralEvents(
            requireActivity(),
            ECommSharedPreferencesHelper.getInstance(requireContext()).getString("userId", ""),
            "No title",
            bannerId,
            eventType
        )
    }
}
