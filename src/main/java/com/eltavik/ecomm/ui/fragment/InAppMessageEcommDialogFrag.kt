/*
 * Shows a popup dialog for one catalog group. It loads the group and its entries, builds a header
 * and a product grid, and sends taps either to product screens or back to the host. The factory
 * stores the group id and shop tab in the arguments, and onCreateView reads them back.
 * onViewCreated starts loading, and the success callback feeds initHomeGroup, which splits the
 * entries into one group header and a list of product cards before addItemIntoHome renders them.
 * defineClickListener wires the action buttons, and the close icon reuses the cancel button's
 * listener; the host activity must implement InAppMessageDialogBtnClick, since onAttach casts the
 * context to it.
 */
package com.eltavik.ecomm.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.HomePageCategorySuccess
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.db.MzadEcommDB
import com.eltavik.ecomm.model.EcommerceHomePageItems
import com.eltavik.ecomm.model.EcommerceHomePageItems.EcommerceHomePageSingleItem
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.other.ECommLocaleHelperShopping
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle.AnalyticsDataEcomm
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle.AnalyticsDataEcomm.SHOP_POPUP_CANCEL_CLICK
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle.AnalyticsDataEcomm.SHOP_POPUP_CONTINUE_CLICK
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories
import com.eltavik.ecomm.ui.adapter.HomePageGridAdapter
import com.google.gson.internal.LinkedTreeMap

class InAppMessageEcommDialogFrag : androidx.fragment.app.DialogFragment() {

    /**
     * Filled from the "id" argument in onCreateView. It is used both as the request key and to
     * pick out which returned entry is the group header rather than a product.
     */
    var group_id: String? = null
    /**
     * Dialog width in pixels, computed in onStart. It stays null until then, and addItemIntoHome
     * passes it to the adapter only when it is set.
     */
    var width: Int? = null
    /**
     * Set in onAttach; used as the context for utility calls and for starting activities.
     */
    lateinit var mActivity: Activity

    /**
     * Opened on first use, which is in addItemIntoHome. requireContext throws when the fragment is
     * not attached, so this must not be touched before attach.
     */
    private val mzadEcommDb: MzadEcommDB by lazy {
        MzadEcommDB.getInstance(requireContext())
    }
    /**
     * Read from the arguments with getInt, which gives 0 when the key is missing, so it is null
     * only when there are no arguments. The value 1 routes the continue button to the host.
     */
    var shop_tab: Int? = null

    /**
     * Implemented by the host activity; clickOnMoreProducts receives the shop tab when it is 1.
     */
    interface InAppMessageDialogBtnClick {
        fun clickOnMoreProducts(shop_tab: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host is not an Activity implementing the
        // interface, so the dialog can only be attached to such a host.
        inAppMessageDialogBtnClick = context as InAppMessageDialogBtnClick
        mActivity = context as Activity
    }

    lateinit var inAppMessageDialogBtnClick: InAppMessageDialogBtnClick

    /**
     * Build instances through getInstance so the group id and tab are kept in the arguments
     * bundle; onCreateView reads them back under the same keys.
     */
    companion object DialogFragment {
        fun getInstance(id: String, shop_tab: Int) = InAppMessageEcommDialogFrag().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putInt("shop_tab", shop_tab)

            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before the dialog's content is set, which is why it
        // is done here on the freshly created dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Device width less a margin from convertPixelToDP(20). The result is stored so the grid
        // adapter can size its items for the dialog rather than for the full screen.
        width =
            EcomUtility.getDeviceWidth(mActivity) - EcomUtility.convertPixelToDP(20, mActivity)

        // The transparent background leaves only the inflated layout visible, and the wrap-content
        // height lets the dialog grow with its content.
        dialog?.window?.setLayout(width!!, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ecomm_group_inapp, container, false)
        // Arguments are read here so they are ready before onViewCreated triggers getGroupData.
        group_id = arguments?.getString("id")
        shop_tab = arguments?.getInt("shop_tab")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getGroupData finds the progress bar through the view, so it can only run once the view
        // exists; without a view it does nothing.
        getGroupData()


        // The close icon reuses the cancel button's handler, so both log the same cancel event and
        // then dismiss. Before that handler is set (still loading, or a group that is not shown)
        // the icon just dismisses.
        view.findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
            if (!view.findViewById<ShopCustomCardButton>(R.id.textView_cancel).performClick()) dismiss()
        }

        // The screen-view event is logged once per view creation, whether or not loading succeeds.
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(),  "EcommPopupPage")
    }


    /**
     * The request is sent only when the progress bar is found, so nothing loads without a view. On
     * success the entries are rendered before the progress bar is hidden and the main layout
     * revealed. On failure the dialog closes if still added, and any exception from dismissing is
     * ignored.
     */
    private fun getGroupData() {
        view?.findViewById<ProgressBar>(R.id.loading_progressbar)?.let { progressBar ->
            progressBar.visibility = View.VISIBLE
            EcomUtility.initGetSubGroups(mActivity, group_id, true,
                object : HomePageCategorySuccess {
                    @SuppressLint("SetTextI18n")
                    override fun returnCatalogList(catalogs: ArrayList<Included>) {
                        // Rendering happens first so the main layout is already filled when it
                        // becomes visible.
                        initHomeGroup(catalogs)
                        progressBar.visibility = View.GONE
                        view?.findViewById<LinearLayout>(R.id.main_layout)?.visibility =
                            View.VISIBLE
                    }

                    override fun returnFaild(message: String) {
                        try {
                            if (isAdded) {
                                dismiss()
                            }
                        } catch (e: Exception) {
                        }
                    }

                })
        }
    }

    /**
     * Walks the returned entries once: the entry whose id matches group_id fills the group header,
     * and every other entry becomes a product card. Example: for group "7" with entries "7", "21"
     * and "22", the header comes from "7" and two cards come from "21" and "22". If no entry
     * matches, the header keeps its defaults. When there is no view, nothing happens.
     */
    fun initHomeGroup(mHomePageGroups: ArrayList<Included>) {

        if (view?.findViewById<View>(R.id.layout_ecomm_home) != null) {

            // Cleared so a repeated callback does not stack a second grid.
            requireView().findViewById<LinearLayout>(R.id.layout_ecomm_home).removeAllViews()

            val productGroupObject = EcommerceHomePageItems()
            val listHomeCard: ArrayList<EcommerceHomePageSingleItem> = ArrayList()

            for (i in 0 until mHomePageGroups.size) {
                val imageUrl = EcomUtility.getMediaPath(
                    mActivity, mHomePageGroups[i],
                    "image",
                    "image_dark"
                )
                val ar_imageUrl = EcomUtility.getMediaPath(
                    mActivity, mHomePageGroups[i],
                    "ar_image",
                    "ar_image_dark"
                )
                // Title used for product cards; a missing name gives an empty string. The header
                // title is computed separately below, with HTML stripped.
                val title = if (mHomePageGroups[i].valueData?.containsKey("name") == true)
                    mHomePageGroups[i].valueData!!["name"]?.textContent?.trim { it <= ' ' } ?: ""
                else ""

                // TextUtils.equals treats two nulls as equal, so an entry without an id matches a
                // null group_id.
                if (TextUtils.equals(mHomePageGroups[i].id, group_id)) {
                    productGroupObject.imageUrl = imageUrl
                    productGroupObject.arImageUrl = ar_imageUrl
                    productGroupObject.id = mHomePageGroups[i].id
                    // Reset first so that a missing name leaves an empty title.
                    productGroupObject.title = ""
                    mHomePageGroups[i].valueData["name"]
                        ?.textContent
                        ?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }
                        ?.let {
                            productGroupObject.title = it
                            // A lone dash as the name means no title, so the text header later
                            // stays hidden.
                            if (productGroupObject.title.length == 1 && productGroupObject.title == "-") {
                                productGroupObject.title = ""
                            }
                        }

                    if (mHomePageGroups[i].valueData
                            .containsKey("short")
                    ) {
                        productGroupObject.message = mHomePageGroups[i].valueData["short"]
                            ?.textContent?.trim { it <= ' ' }
                    }

                    if (mHomePageGroups[i].valueData
                            .containsKey("seemore")
                    ) {
                        productGroupObject.seemore = mHomePageGroups[i].valueData["seemore"]
                            ?.textContent?.trim { it <= ' ' }
                    }

                    // The group's catalog config is what getValueFromTreeMap later reads for keys
                    // such as color, ratio, grid_count, group_type and id.
                    productGroupObject.catalogConfig = mHomePageGroups[i].attributes.catalogConfig
                } else {
                    val mHomeCard = EcommerceHomePageSingleItem()
                    var price = ""
                    var rebatePrice = ""
                    var currency = ""
                    var clickType = ""
                    var clickAttribute = ""

                    // The card's fields come from the entry's catalog config, read as a string
                    // map. If the cast or a read throws, the error is printed and the card is
                    // still added with whatever values were read before the failure.
                    try {
                        val temp = mHomePageGroups[i].attributes.catalogConfig as LinkedTreeMap<String, String?>
                        mHomeCard.id = temp["id"]

                        if (temp.containsKey("price")) {
                            price = temp["price"].toString()
                        }

                        // A missing rebate becomes "0" rather than empty, so the card always gets
                        // a rebate price once this line is reached.
                        rebatePrice = if (temp.containsKey("rebate")) {
                            temp["rebate"].toString()
                        } else "0"

                        if (temp.containsKey("currency")) {
                            currency = temp["currency"].toString()
                        }

                        if (temp.containsKey("click_type")) {
                            clickType = temp["click_type"].toString()
                        }

                        if (temp.containsKey("attribute")) {
                            clickAttribute = temp["attribute"].toString()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    mHomeCard.imageUrl = imageUrl
                    mHomeCard.arImageUrl = ar_imageUrl
                    mHomeCard.title = title


                    // Only non-empty values are copied, so absent keys leave the card's own
                    // defaults in place.
                    if (price.isNotEmpty())
                        mHomeCard.price = price

                    if (rebatePrice.isNotEmpty())
                        mHomeCard.rebatePrice = rebatePrice

                    if (currency.isNotEmpty())
                        mHomeCard.currency = currency

                    if (clickType.isNotEmpty())
                        mHomeCard.clickType = clickType

                    if (clickAttribute.isNotEmpty())
                        mHomeCard.attribute = clickAttribute

                    listHomeCard.add(mHomeCard)
                }
            }

            // The list is set even when it is empty. checkGroupType1 then decides whether the
            // group is rendered at all; when it declines, the cleared layout stays empty.
            productGroupObject.setListItems(listHomeCard)

            if (EcomUtility.checkGroupType1(productGroupObject)
            ) {
                addItemIntoHome(productGroupObject)
            }
        }
    }

    @SuppressLint(
        "InflateParams", "NotifyDataSetChanged", "InflateParams",
        "InflateParams"
    )
    /**
     * Renders the group. It inflates a grid section, hides all title parts, then shows either an
     * image header or a text header, sets up columns and padding, and attaches the adapter whose
     * taps open product screens. The buttons are wired first, so the cancel listener exists as
     * soon as rendering starts.
     */
    private fun addItemIntoHome(productGroupObject: EcommerceHomePageItems) {
        val inflater = layoutInflater
        // Inflated without a parent, which is why InflateParams is suppressed; the section is
        // added to layout_ecomm_home at the end.
        val homePageView =
            inflater.inflate(R.layout.layout_home_page_recycleview, null)
        val recyclerView: RecyclerView =
            homePageView.findViewById(R.id.recycleview_home_page)
        val layoutTextTitle: View = homePageView.findViewById(R.id.layoutTextTitle)

        var txtHexColor = ""

        // Background color for the header image: dark_color in night mode, color otherwise.
        txtHexColor = if (EcomUtility.isNightMode(mActivity)) {
            EcomUtility.getValueFromTreeMap(productGroupObject, "dark_color")
        } else {
            EcomUtility.getValueFromTreeMap(productGroupObject, "color")
        }

        defineClickListener(productGroupObject)
        // Every title part starts hidden, and only the branch taken below makes its parts visible
        // again.
        requireView().findViewById<LinearLayout>(R.id.layout_title).visibility = View.GONE
        layoutTextTitle.visibility = View.GONE
        requireView().findViewById<ShopCustomTextView>(R.id.tv_message).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_title).visibility = View.GONE

        // The image header is used when either image url is present; the text header is used only
        // when both are empty.
        if (!(TextUtils.isEmpty(productGroupObject.getImageUrl())
                    && TextUtils.isEmpty(productGroupObject.getArImageUrl()))
        ) {
            var imageUrl = ""
            imageUrl = productGroupObject.getImageUrl()
            // In Arabic the Arabic image is used when it is available; otherwise the default image
            // stays.
            if (ECommLocaleHelperShopping.getLanguage(mActivity) == "ar") {
                if (!TextUtils.isEmpty(productGroupObject.getArImageUrl())) {
                    imageUrl = productGroupObject.getArImageUrl()
                }
            }
            imageUrl = EcomUtility.getImageUrlPath(imageUrl)
            requireView().findViewById<ImageView>(R.id.iv_title).visibility = View.VISIBLE
            val ratioStr =
                EcomUtility.getValueFromTreeMap(productGroupObject, "ratio")

            // The image is sized and loaded only when the config has a ratio. getAdjustHeight
            // derives the height from the full device width and that ratio.
            if (!TextUtils.isEmpty(ratioStr)) {
                val adjustedHeight = EcomUtility.getAdjustHeight(
                    mActivity,
                    EcomUtility.getDeviceWidth(mActivity),
                    ratioStr
                )
                requireView().findViewById<ImageView>(R.id.iv_title).layoutParams.height =
                    adjustedHeight
                EcomUtility.showImageWithColorBackground(
                    mActivity,
                    txtHexColor,
                    imageUrl,
                    requireView().findViewById(R.id.iv_title)
                )
            }
        } else {
            if (!TextUtils.isEmpty(productGroupObject.getTitle())) {

                // The fromHtml form that takes flags exists from API 24; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<ShopCustomTextView>(R.id.tv_title).text = Html.fromHtml(
                        productGroupObject.getTitle(),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    requireView().findViewById<ShopCustomTextView>(R.id.tv_title).text =
                        Html.fromHtml(productGroupObject.getTitle())
                }

                // The message is shown only together with a non-empty title.
                if (!TextUtils.isEmpty(productGroupObject.getMessage())) {
                    requireView().findViewById<ShopCustomTextView>(R.id.tv_message).text =
                        productGroupObject.getMessage()
                    requireView().findViewById<ShopCustomTextView>(R.id.tv_message).visibility =
                        View.VISIBLE
                } else
                    requireView().findViewById<ShopCustomTextView>(R.id.tv_message).visibility =
                        View.GONE

                requireView().findViewById<LinearLayout>(R.id.layout_title).visibility =
                    View.VISIBLE
            } else requireView().findViewById<LinearLayout>(R.id.layout_title).visibility =
                View.GONE
        }

        // The column count comes from grid_count, falling back to the default shop grid count when
        // that is empty. Example: "3" gives three columns. A non-numeric value makes toInt throw.
        var gridCount =
            EcomUtility.getValueFromTreeMap(productGroupObject, "grid_count")
        if (TextUtils.isEmpty(gridCount))
            gridCount = EcomUtility.getShopProductGridColumnCount(mActivity).toString()
        val gridColumnCount = gridCount.toInt()

        val spaceV = EcomUtility.convertPixelToDP(10, mActivity)
        val groupType =
            EcomUtility.getValueFromTreeMap(productGroupObject, "group_type")
        // Group type "4" gets horizontal padding from 8 and vertical padding from 10, both passed
        // through convertPixelToDP; every other type gets none.
        if (groupType.equals("4", ignoreCase = true)) {
            val spaceH = EcomUtility.convertPixelToDP(8, mActivity)
            recyclerView.setPadding(spaceH, spaceV, spaceH, spaceV)
        } else
            recyclerView.setPadding(0, 0, 0, 0)

        val mGridLayoutManager = GridLayoutManager(
            mActivity, gridColumnCount, RecyclerView.VERTICAL, false
        )
        recyclerView.layoutManager = mGridLayoutManager


        val homePageGridAdapater = HomePageGridAdapter(
            mActivity, mzadEcommDb.mzadDao,
            productGroupObject, productGroupObject.getListItems(),
            EcomUtility.getValueFromTreeMap(productGroupObject, "group_type"),
            object :
                RVClickListener {
                // Decides per tap what to open. With group type "3": an item click type "1"
                // becomes "2" and opens the product list, click type "5" becomes "1" and opens
                // product details, and an empty click type keeps "3" and opens details. Any
                // resulting type other than "1", "2" or "3" does nothing. Exceptions, such as a
                // position outside the list, are printed and the tap is ignored.
                override fun onItemClick(position: Int) {
                    try {
                        val clickType =
                            productGroupObject.getListItems()[position].clickType

                        // Per tap, so one item's click type does not carry over to the next item.
                        var itemGroupType = groupType
                        if (clickType.isNotEmpty()) {
                            // an item's click type "1" opens as group type "2" and vice versa
                            itemGroupType =
                                if (clickType == "1") "2" else "1"
                        }

                        when (itemGroupType) {
                            "1", "3" -> {
                                // Product details receive only the item id.
                                val productDetails = Intent(
                                    mActivity,
                                    ProductDetailsActivity::class.java
                                )
                                productDetails.putExtra(
                                    "id", productGroupObject.getListItems()[position].id
                                )
                                startActivity(productDetails)
                            }

                            "2" -> {
                                val catId = productGroupObject.getListItems()[position].id
                                // The product list is always opened as a category without children
                                // here.
                                val children = false
                                val attrIds = productGroupObject.getListItems()[position].attribute

                                val intent = Intent(mActivity, ProductListWithSubcategories::class.java)
                                intent.putExtra("catelogHasChildren", children)
                                intent.putExtra("catId", catId)
                                if (!attrIds.isNullOrEmpty()) {
                                    // Comma-separated attribute ids become a string array, so
                                    // "12,15" gives ["12","15"]. The extra is left out when the
                                    // attribute is null or empty.
                                    val attrArray = attrIds.split(",").toTypedArray()
                                    intent.putExtra("attrIds", attrArray)
                                }
                                intent.putExtra("categoryName", productGroupObject.getListItems()[position].title)
                                mActivity.startActivity(intent)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNotifyAdapter() {
                }

            })
        // Passed only when onStart has already computed the width.
        width?.let {
            homePageGridAdapater.updateLayoutWidthForDialog(it)
        }

        recyclerView.adapter = homePageGridAdapater
        requireView().findViewById<LinearLayout>(R.id.layout_ecomm_home).addView(homePageView)
    }

    /**
     * Shows the continue button only when the group config has a non-empty id, and labels cancel
     * "later" when continue is shown and "dismiss" otherwise. Continue logs its event, then either
     * hands tab 1 to the host or opens the product list for the group id, and dismisses in both
     * cases. Cancel logs its event and dismisses.
     */
    private fun defineClickListener(productGroupObject: EcommerceHomePageItems) {
        requireView().findViewById<ShopCustomCardButton>(R.id.textView_more_products).apply {
            isVisible = EcomUtility.getValueFromTreeMap(
                productGroupObject,
                "id"
            ).isNotEmpty()
        }
        requireView().findViewById<LinearLayout>(R.id.layout_action_btns).visibility = View.VISIBLE
        this.requireView().findViewById<ShopCustomCardButton>(
            R.id.textView_more_products
        ).setOnClickListener {

            callAnalyticsEvent(productGroupObject, SHOP_POPUP_CONTINUE_CLICK)

            if (shop_tab != null && shop_tab == 1) {
                inAppMessageDialogBtnClick.clickOnMoreProducts(shop_tab!!)
            } else {
                // Any non-empty value counts as true, so a present key with any text marks the
                // catalog as having children.
                val catelogHasChildren = !TextUtils.isEmpty(
                    EcomUtility.getValueFromTreeMap(
                        productGroupObject,
                        "catelogHasChildren"
                    )
                )
                val id = EcomUtility.getValueFromTreeMap(productGroupObject, "id")

                val intent = Intent(mActivity, ProductListWithSubcategories::class.java)
                intent.putExtra("catelogHasChildren", catelogHasChildren)
                intent.putExtra("catId", id)
                mActivity.startActivity(intent)
            }
            // Dismisses in both branches, after the navigation call.
            dismiss()
        }

        // The label depends on the visibility set above, so this must stay after the isVisible
        // assignment.
        requireView().findViewById<ShopCustomCardButton>(R.id.textView_cancel).text = getString(
            if (requireView().findViewById<ShopCustomCardButton>(
                    R.id.textView_more_products
                ).isVisible
            ) {
                R.string.txt_later
            } else {
                R.string.txt_dismiss
            }
        )
        requireView().findViewById<ShopCustomCardButton>(R.id.textView_cancel).setOnClickListener {
            callAnalyticsEvent(productGroupObject, SHOP_POPUP_CANCEL_CLICK)
            dismiss()

        }
    }

    private fun callAnalyticsEvent(
        productGroupObject: EcommerceHomePageItems,
        analyticsDataEcomm: AnalyticsDataEcomm
    ) {
        // Both events carry the group's config id, the stored user id (empty when none is stored)
        // and the fixed title "No title".
        val id = EcomUtility.getValueFromTreeMap(productGroupObject, "id")
        AnalyticsDataHandle.logEventForGeneralEvents(
            requireActivity(),
            ECommSharedPreferencesHelper.getInstance(requireContext())
                .getString(
                    ECommSharedPreferencesHelper.SharedPreferencesKeys.USER_ID, ""
                ), "No title", id, analyticsDataEcomm

        )
    }
}
