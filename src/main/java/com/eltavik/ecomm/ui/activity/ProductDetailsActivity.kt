package com.eltavik.ecomm.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.beldetro.pro.uikit.LocaleHelper
import com.applozic.mobicomkit.uiwidgets.people.UserHelper
import com.appsflyer.AppsFlyerLib
import com.lorlerex.utility.Constants
import com.eltavik.ecomm.ECommUserOthentication
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.OnlyAlertDialog.Companion.showDeleteAlertDialog
import com.eltavik.ecomm.callback.ResultJsonDataListner
import com.eltavik.ecomm.model.AppCartDetailModel
import com.eltavik.ecomm.model.AppProductDetailModel
import com.eltavik.ecomm.model.AppProductListModel
import com.eltavik.ecomm.model.AttributeDatum
import com.eltavik.ecomm.model.AttributeProductIntoBasket
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.FAQModel
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.model.IncludedSelf
import com.eltavik.ecomm.model.ProductChooser
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.model.ProductRating
import com.eltavik.ecomm.model.Relationships
import com.eltavik.ecomm.model.rating.RatingFiles
import com.eltavik.ecomm.network.NetworkManager
import com.viewpagerindicator.CirclePageIndicator
import com.eltavik.ecomm.other.AppConstants
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.parseData
import com.eltavik.ecomm.other.ResponseParser
import com.eltavik.ecomm.other.ShopCustomAttrButton
import com.eltavik.ecomm.other.ShopCustomCardListButton
import com.eltavik.ecomm.other.ShopCustomEditText
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.other.horizontalProgress.RoundedHorizontalProgressBar
import com.eltavik.ecomm.other.horizontalProgress.StepProgressBarView
import com.eltavik.ecomm.ui.adapter.FAQDataAdapter
import com.eltavik.ecomm.ui.adapter.ImageAdapter
import com.eltavik.ecomm.ui.adapter.ProductPropertiesAdpt
import com.eltavik.ecomm.ui.adapter.ProductQuestionsAdapter
import com.eltavik.ecomm.ui.adapter.RatingImagesAdapter
import com.eltavik.ecomm.ui.adapter.RelatedProductListAdapter
import com.eltavik.ecomm.ui.fragment.ChooserBottomSheetFragment
import com.eltavik.ecomm.ui.fragment.QuantityBottomSheetFragment
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.io.Serializable
import java.util.Locale

import org.json.JSONObject

/**
 * The share icon, the quantity button and the vendor name are handled together in onClick; every
 * other control gets its own lambda listener in onCreate.
 */
class ProductDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set by handleIntent, from a deep-link query parameter or from the "id" extra. It is sent
     * with question, rating and add-to-cart requests, is put into the share link and is used to
     * filter the similar-products list. Choosing a variant never changes it.
     */
    var productId: String? = null
    private var cartCount: ShopCustomTextView? = null
    private var mTvProductName: ShopCustomTextView? = null
    private var mTvProductDesc: ShopCustomTextView? = null
    private var linOtherOptionText: LinearLayout? = null
    private var mTvViewMoreDetails: ShopCustomTextView? = null
    private var position_txt: ShopCustomTextView? = null
    private var back: ImageView? = null
    private var mTvProductPrice: ShopCustomTextView? = null
    private var mTvProductPriceOld: ShopCustomTextView? = null
    private var mTvProductStock: ShopCustomTextView? = null
    private var mPropertiesRecycleView: RecyclerView? = null
    private var rvRating: RecyclerView? = null
    private var rvFAQ: RecyclerView? = null
    private var rvImagesList: RecyclerView? = null
    private var mShareProduct: ImageView? = null
    private var mTvProductVendorName: ShopCustomTextView? = null
    private var mTvQuantity: ShopCustomAttrButton? = null
    /**
     * Created lazily by callStockApi or callAddCartApi and then reused, so both flows show the
     * same dialog.
     */
    var userDataFetchDialog: ProgressDialog? = null
    /**
     * Raw JSON of the last cart fetch or quantity patch. Until refreshCartCount1 has answered, it
     * stays empty, getEditPathForProduct falls into its catch, and adding to the cart creates a
     * new line.
     */
    private var cartResponse: String = ""

    /**
     * The product or variant currently on screen. setData and setDataVariant replace it, and the
     * stock check, the attribute matching and the online-payment lookup all read it.
     */
    private var pdetails: AppProductDetailModel? = null

    /**
     * The product exactly as first loaded. setProductInfoData merges variant texts into this
     * object's text map, and variants that lack price, text or media borrow this object's
     * relationships.
     */
    private var mainProductDetails: AppProductDetailModel? = null

    var progressBar: ProgressBar? = null
    private var progressBarSimilarItems: ProgressBar? = null
    private var rv_related_product_list: RecyclerView? = null
    private var relProductImagePager: RelativeLayout? = null
    private var scrollView: NestedScrollView? = null
    private var mLayoutChooser: LinearLayout? = null
    /**
     * Assigned from every basket/product line that getEditPathForProduct visits. When that method
     * returns a path, this holds the matching line's quantity, and the patch request adds
     * selectedQty to it.
     */
    private var productQtyInCart = 0
    /**
     * Holds at most one catalog id, the product's first one. It feeds the similar-products
     * request, the "see more" screen and the view-item analytics event.
     */
    private var catalogs: Array<String?> = arrayOf()
    private var productPropertiesAdpt: ProductPropertiesAdpt? = null
    /**
     * Properties of the main product, stored once by setProductSpecifications and appended after a
     * variant's own entries whenever a variant is shown.
     */
    private val mainPropertyList: MutableList<Attributes> = ArrayList<Attributes>()
    /**
     * Built in setData from the product relationship. Both getChooserList and updateAttributesData
     * search it.
     */
    private var productVariants: ArrayList<AppProductDetailModel>? = null
    /**
     * One entry per variant chooser button, in the order the buttons were added, so a button's
     * position indexes its current selection here. The attribute ids in this list are sent when a
     * new cart line is created.
     */
    private var attributesVariants: MutableList<Attributes>? = ArrayList<Attributes>()
    /**
     * Index of the first response's included entries, keyed "type-id". It is built only once, and
     * every product and variant resolves its references against it.
     */
    private var arrayIncluded: HashMap<String, Included>? = null
    private var allMedia: ArrayList<Attributes> = ArrayList()
    private var selectedQty = 0
    var mTotalStockcount = 0
    private var minQtyProduct = 0
    /**
     * Replaced by the FAQ response and passed whole to the FAQ list screen.
     */
    private var faqList: ArrayList<FAQModel> = ArrayList()

    private var imageAdapter: ImageAdapter? = null
    private var layoutSimilarItems: LinearLayout? = null
    /**
     * True after "add to cart" and false after "buy now". It decides whether
     * shoppingOrCheckoutConfirmation only shows a toast or opens the cart or checkout screen.
     */
    private var isAddCartClick = false
    private var mTvSimilarNotFound: ShopCustomTextView? = null
    private var mTvSaleDiscount: ShopCustomTextView? = null
    private var relAdapter: RelatedProductListAdapter? = null
    private var datas: ArrayList<Data> = ArrayList()
    private var mainDatas: ArrayList<Data> = ArrayList()
    /**
     * Cart line count, shown on the badge. A successful new-line add raises it by one, and
     * refreshCartCount1 recomputes it from the server.
     */
    private var cartItemsCount = 0
    /**
     * Taken from the attribute coded "Sold_by" together with vendorName below. openVenderStore
     * passes both to the store listing.
     */
    private var vendorAttrId: String? = null
    private var vendorName: String? = null
    /**
     * Remembers what to resume after the login or registration screen returns with request code
     * 1003: -1 for nothing, 0 for the stock check and add, 1 for sending the question.
     */
    private var performAction = -1
    /**
     * Image and video files from all reviews, refilled by setRatingData and handed to the
     * image-review screens.
     */
    private val fList: ArrayList<RatingFiles> = ArrayList()
    private val REQUEST_USER_NAME = 103
    /**
     * Read by onBackPressed. It is true when the screen was opened with the IS_FROM_PUSH extra.
     */
    private var fromPush = false
    var mMainLayout: RelativeLayout? = null
    /**
     * Analytics bundle for the current product, rebuilt by checkNextOperation and attached to the
     * add-to-basket events.
     */
    private var productBundleData: Bundle? = null
    override fun onResume() {
        super.onResume()
        // A product opened on top of this one set the static pager to its own; this screen takes it back.
        mImagesPager = findViewById(R.id.pager_productImages)
        // The cart can change on the cart or checkout screens, so the badge and the cached
        // cartResponse are reloaded every time this screen returns to the front.
        refreshCartCount1()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommProductDetailsPage")
    }

    /**
     * Fetches the cart, keeps its raw JSON for later edit-path lookups and counts its lines with
     * EcomUtility before updating the badge.
     */
    fun refreshCartCount1() {
        ECommUserOthentication.getCartProductList(this, null) { obj ->
            try {
                cartResponse = obj.toString()
                cartItemsCount = EcomUtility.getProductCartCount(
                    Gson().fromJson(
                        obj.toString(),
                        AppCartDetailModel::class.java
                    )
                )
                updateCartCount()
            } catch (e: Exception) {
                // If the response cannot be parsed or counted, the badge is hidden and the
                // previous count stays in cartItemsCount.
                cartCount!!.visibility = View.GONE
                e.printStackTrace()
            }
        }
    }

    /**
     * Hides the badge for guests or an empty cart and caps the text, so 150 shows "99+" and 7
     * shows "7". The count is also saved to preferences and sent as a local broadcast, where the
     * action and the extra are both named CART_COUNT.
     */
    private fun updateCartCount() {
        cartCount!!.visibility = if (isUserNotLogin() || cartItemsCount <= 0
        ) View.GONE else View.VISIBLE
        cartCount!!.text =
            (if (cartItemsCount > 99) "99+" else "" + cartItemsCount)
        ECommSharedPreferencesHelper.getInstance(this).setInt("CART_COUNT", cartItemsCount)
        val intent = Intent("CART_COUNT").putExtra(
            "CART_COUNT",
            cartItemsCount
        )
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
    /**
     * Decides whether a cart line holds the variant now shown. It maps the line's attribute codes
     * to their values, then checks every resolved attribute of pdetails whose type appears in that
     * map, comparing the value with the attribute's code and ignoring case. Attributes of type
     * "Online Payment" are skipped. For example, a cart line {color: red} against an attribute of
     * type color with code RED returns true, while code Blue returns false. The method returns
     * false when pdetails has no resolved attribute list.
     */
    private fun checkForVariantWithAttributes(cartProduct: IncludedSelf): Boolean {
        val aapP = cartProduct.attributes.attributeProductIntoBaskets
        val mapAttrCartproduct: MutableMap<String?, String?> = HashMap()
        for (j in aapP.indices) {
            mapAttrCartproduct[aapP[j].attributeCode] = aapP[j].attributeValue
        }
        val MyAttributeIntoBaskets = pdetails?.data?.relationships
        if (MyAttributeIntoBaskets != null) {
            if (pdetails?.data?.relationships != null && (pdetails?.data?.relationships?.attribute != null) && (pdetails?.data
                    ?.relationships?.attribute?.valueData != null) && (pdetails?.data?.relationships?.attribute?.valueData?.containsKey(
                    "attributes"
                ) == true)
            ) {
                // This list is the "attributes" entry that parsePropertiesAttributes stored.
                val attrArray = (pdetails?.data?.relationships?.attribute?.valueData!!["attributes"]
                        as ArrayList<Attributes>)
                var isAllSame = true
                for (j in attrArray.indices) {
                    if (attrArray[j].attributeType!=("Online Payment") && mapAttrCartproduct.containsKey(attrArray[j].attributeType)) {
                        if (!mapAttrCartproduct[attrArray[j].attributeType].equals(
                                attrArray[j].attributeCode, ignoreCase = true
                            )
                        ) {
                            isAllSame = false
                            break
                        }
                    }
                    else {
                        // A mismatch breaks out of the loop at once, so this branch only ever runs
                        // while the result is still true, and the result means "no mismatch
                        // found".
                        isAllSame = true
                    }
                }
                return if (isAllSame == false) {
                    false
                } else {
                    true
                }
            }
        }
        return false
    }

    /**
     * Finds the self link of the cart line that already holds this product and variant, so
     * callAddCartApi can patch that line's quantity instead of adding a second line. It returns ""
     * when no line matches, when the cache cannot be parsed, or when the stricter custom-attribute
     * check fails.
     */
    private fun getEditPathForProduct(): String? {
        try {
            val cartData = Gson().fromJson(cartResponse, AppCartDetailModel::class.java)
            for (i in 0 until cartData.includedSelf.size) {
                val cartProduct = cartData.includedSelf[i]
                if (cartProduct != null) {
                    if (!TextUtils.isEmpty(cartProduct.type)) {
                        if (cartProduct.type.equals(
                                "basket/product",
                                ignoreCase = true
                            )
                        ) {
                            val productId: String =
                                cartProduct.attributes.orderBaseProductProductid
                            val productQty: Int = cartProduct.attributes.orderBaseProductQuantity
                            productQtyInCart = productQty
                            // Lines are matched by the loaded product's id, not by a variant id;
                            // variants are told apart by the attribute checks that follow.
                            if (TextUtils.equals(mainProductDetails?.data?.id, productId)) {
                                if (checkForVariantWithAttributes(cartProduct)==true) {
                                    var path: String?
                                    path = if (cartProduct.attributes.attributeProductIntoBaskets != null) {
                                        if (checkCustomAttributes(cartProduct)==true) {
                                            cartProduct.links.selfAllow.href
                                        } else {
                                            ""
                                        }
                                    } else {
                                        cartProduct.links.selfAllow.href
                                    }
                                    return path
                                }
                            }
                        }
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
        return ""
    }
    /**
     * Uses the same comparison as checkForVariantWithAttributes, without skipping the "Online
     * Payment" type. A cart line whose payment attribute value differs from the product's payment
     * code therefore fails here.
     */
    fun checkCustomAttributes(cartProduct: IncludedSelf): Boolean {
        val aapP = cartProduct.attributes.attributeProductIntoBaskets
        val mapAttrCartproduct: MutableMap<String?, String?> = HashMap()
        for (j in aapP.indices) {
            mapAttrCartproduct[aapP[j].attributeCode] = aapP[j].attributeValue
        }
        // Throws when no product has been loaded yet. The only caller, getEditPathForProduct,
        // swallows that exception and returns "".
        val MyAttributeIntoBaskets = pdetails!!.data
        if (MyAttributeIntoBaskets.relationships != null) {
            if (MyAttributeIntoBaskets.relationships.attribute != null && (MyAttributeIntoBaskets.relationships.attribute.valueData != null) && (MyAttributeIntoBaskets.relationships.attribute.valueData.containsKey(
                    "attributes"
                ) == true)
            ) {
                val attrArray = (MyAttributeIntoBaskets.relationships.attribute.valueData["attributes"]
                        as ArrayList<Attributes>)
                var isAllSame = true
                for (j in attrArray.indices) {
                    if (mapAttrCartproduct.containsKey(attrArray[j].attributeType)) {
                        if (!mapAttrCartproduct[attrArray[j].attributeType].equals(
                                attrArray[j].attributeCode, ignoreCase = true
                            )
                        ) {
                            isAllSame = false
                            break
                        }
                    }
                }
                return if (isAllSame == false) {
                    false
                } else {
                    true
                }
            }
        }
        return false
    }
    /**
     * A deep link with ACTION_VIEW supplies the id through the productId or productid query
     * parameter; for example "...?productid=42" gives "42". Otherwise the id comes from the "id"
     * extra. onCreate passes the activity's own intent, so the else branch, which reads intent
     * directly, sees the same extras.
     */
    fun handleIntent(receivedIntent: Intent) {
        val bundle: Bundle? = receivedIntent.extras
        val data = receivedIntent.data
        if (Intent.ACTION_VIEW == receivedIntent.action && data != null) {
            // The parameter name is chosen by searching the whole URI text. This matches the share
            // link built in onClick, which uses "productid".
            if (data.toString().contains("productId")) {
                productId = data.getQueryParameter("productId")
            } else if (data.toString().contains("productid")) {
                productId = data.getQueryParameter("productid")
            }
            if (!TextUtils.isEmpty(productId)) {
                getProductDetails(productId)
            }
        } else {
            if (intent.hasExtra("id")) {
                productId = intent.getStringExtra("id")
                getProductDetails(productId)
            }
            if (intent.hasExtra("IS_FROM_PUSH")) {
                fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
            }
        }
        // The question and rating requests below send productId, so they must come after it has
        // been read.
        checkAppsFlyer()
        initQuestionsComponents()
        checkForProductQuestion()
        initRatingReview()
    }

    /**
     * Registers an AppsFlyer conversion listener with this activity as context, each time an
     * intent is handled.
     */
    fun checkAppsFlyer() {
        AppsFlyerLib.getInstance()
            .registerConversionListener(this, AppsFlyerAttributionListener("AppsFlyer", this))
    }

    override fun onBackPressed() {
        // Broadcast across the app for any receiver that listens for stopVideoPlay, before the
        // screen closes.
        sendBroadcast(Intent("stopVideoPlay"))
        // Opened from a push, the screen starts the app's launch activity before finishing, so
        // the user is not left without a parent screen.
        if (fromPush) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                startActivity(intent)
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme colour is applied before setContentView, so the inflated views use it.
        EcomUtility.setAppThemeColor(this, R.attr.btnLang)
        setContentView(R.layout.activity_product_details_ecom)
        // Picked here for the FAQ list background further down.
        val nightMode =
            if (EcomUtility.isNightMode(this)) R.drawable.drawable_square_round_white_darkmode else R.drawable.drawable_square_round_white
        // isBtnClickedEnable blocks repeat taps until onActivityResult sets it back to true when
        // the cart or login screen returns.
        findViewById<View>(R.id.cart_rel).setOnClickListener { view ->
            if (isBtnClickedEnable) {
                isBtnClickedEnable = false
                if (isUserNotLogin()) {
                    openUserLoginScreen(AppConstants.REQUEST_CODE_OPEN_USER_SCREEN_CART)
                } else {
                    startActivityForResult(
                        Intent(
                            this@ProductDetailsActivity,
                            CartActivity::class.java
                        ),
                        AppConstants.REQUEST_CODE_OPEN_CART_SCREEN
                    )
                }
            }
        }
        // Buying needs stock of at least 1 and at least the minimum order quantity. With stock 3
        // and a minimum of 5, for example, only the "coming soon" toast appears. mTotalStockcount
        // is never assigned in this class after its initial 0; it is only read here.
        findViewById<View>(R.id.tv_buy_now).setOnClickListener { view ->
            isAddCartClick = false
            if (mTotalStockcount > 0 && mTotalStockcount >= minQtyProduct) {
                if (isBtnClickedEnable) {
                    isBtnClickedEnable = false
                    if (isUserNotLogin()) {
                        // Guests first log in with request code 1003; onActivityResult then sees
                        // performAction 0 and runs callStockApi(true) itself.
                        performAction = 0
                        openUserLoginScreen(1003)
                    } else {
                        callStockApi(true)
                    }
                }
            } else {
                Toast.makeText(
                    this@ProductDetailsActivity,
                    R.string.txt_not_availble_coming_soon,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        findViewById<View>(R.id.tv_add_cart).setOnClickListener { view ->
            isAddCartClick = true
            if (mTotalStockcount > 0 && mTotalStockcount >= minQtyProduct) {
                if (isBtnClickedEnable) {
                    isBtnClickedEnable = false
                    if (isUserNotLogin()) {
                        performAction = 0
                        openUserLoginScreen(1003)
                    } else {
                        callStockApi(true)
                    }
                }
            } else {
                Toast.makeText(
                    this@ProductDetailsActivity,
                    R.string.txt_not_availble_coming_soon,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        findViewById<View>(R.id.ll_store).setOnClickListener { view -> openVenderStore() }
        // Focuses the question field and opens the keyboard so the user can type at once.
        findViewById<View>(R.id.ll_ask).setOnClickListener {
            findViewById<ShopCustomEditText>(R.id.etAskQuestion).requestFocusFromTouch()
            showKeyboard()
        }

        mTvQuantity = findViewById(R.id.tv_quantity)
        mTvQuantity?.setOnClickListener(this)
        mTvQuantity?.setBackgroundLightDark()
        mShareProduct = findViewById(R.id.share_product)
        mShareProduct?.setOnClickListener(this)
        cartCount = findViewById(R.id.cart_count)
        position_txt = findViewById<View>(R.id.position_txt) as ShopCustomTextView
        position_txt!!.text = getString(R.string.txt_description)
        back = findViewById<View>(R.id.back_btn) as ImageView
        back!!.setOnClickListener {

            onBackPressed()
        }
        mTvSimilarNotFound = findViewById(R.id.tvSimilarNotFound)
        mTvSaleDiscount = findViewById(R.id.tv_sale_discount)
        layoutSimilarItems = findViewById(R.id.layoutSimilarItems)
        mTvSimilarNotFound?.visibility = View.GONE
        progressBarSimilarItems = findViewById(R.id.progressBarSimilarItems)
        progressBarSimilarItems?.visibility = View.VISIBLE
        linOtherOptionText = findViewById(R.id.linOtherOptionText)
        mLayoutChooser = findViewById(R.id.layout_chooser)
        // Stored in the static field so getmImagesPager can reach the pager; onResume and
        // onDestroy keep it pointing at the visible screen.
        mImagesPager = findViewById(R.id.pager_productImages)
        mTvProductName = findViewById(R.id.tv_product_name)
        mTvProductVendorName = findViewById(R.id.tv_product_vendorname)
        mTvProductVendorName?.setOnClickListener(this)
        // Kept hidden until parsePropertiesAttributes finds a seller name.
        mTvProductVendorName?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_store).visibility = View.GONE
        mTvProductPrice = findViewById(R.id.tv_product_price)
        mTvProductPriceOld = findViewById(R.id.tv_product_price_old)
        mTvProductDesc = findViewById(R.id.tv_desc)
        mTvProductStock = findViewById(R.id.tv_product_stock)
        mTvProductStock?.visibility = View.GONE
        mTvViewMoreDetails = findViewById(R.id.tvViewMoreDetails)
        mTvViewMoreDetails?.text = getString(R.string.view_more)
        // Toggles between the long and the short text, deciding the state by comparing the link
        // label with the view_more string. The long text is read from the main product's text map,
        // which setProductInfoData has already merged with the current variant's texts.
        mTvViewMoreDetails?.setOnClickListener { view ->
            if (mainProductDetails!!.data.relationships.text != null) {
                val textDatas = mainProductDetails!!.data.relationships.text.valueData

                if ((mTvViewMoreDetails?.text).toString()
                        .equals(getString(R.string.view_more), ignoreCase = true)
                ) {
                    mTvViewMoreDetails?.text = getString(R.string.view_less)
                    if (mTvProductDesc != null) {
                        var longtext =
                            (textDatas["long"] as Attributes?)!!.textContent.toString()
                                .replace("\\n", "\n")
                        mTvProductDesc?.setText(longtext)
                    }
                } else {
                    mTvViewMoreDetails?.text = getString(R.string.view_more)
                    mTvProductDesc?.setText(getProductShortDiscription(textDatas))
                }
            }
        }
        mPropertiesRecycleView = findViewById<RecyclerView?>(R.id.rv_properties)
        // Opens the product list filtered by the first catalog id that parseCatalogs stored.
        findViewById<View>(R.id.tvSimilarItemSeeMore).setOnClickListener { view ->
            if (isBtnClickedEnable) {
                isBtnClickedEnable = false
                val intent = Intent(
                    this@ProductDetailsActivity,
                    ProductListWithSubcategories::class.java
                )
                intent.putExtra(
                    "catIds",
                    catalogs
                )
                startActivity(intent)
            }
        }
        rv_related_product_list = findViewById(R.id.rv_related_product_list)
        mPropertiesRecycleView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off for the lists inside the NestedScrollView, so the outer
        // view does all the scrolling.
        mPropertiesRecycleView?.isNestedScrollingEnabled = false
        mPropertiesRecycleView?.setBackgroundResource(if (LocaleHelper.isNightMode(this)) R.drawable.rect_border_image_bottom_round_dark else R.drawable.rect_border_image_bottom_round)
        rv_related_product_list?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        rv_related_product_list?.isNestedScrollingEnabled = false
        scrollView = findViewById(R.id.scrollView)
        mMainLayout = findViewById(R.id.main_layout)
        // The main content starts hidden and the spinner visible; getProductDetails shows the
        // spinner again when its request starts.
        mMainLayout?.visibility = View.GONE
        progressBar = findViewById(R.id.progressBar)
        progressBar?.visibility = View.VISIBLE
        relProductImagePager = findViewById(R.id.relProductImagePager)
        val intent = intent
        // Starts the product, question and rating requests; their callbacks fill the views found
        // in this method.
        handleIntent(intent)
        rvRating = findViewById(R.id.rvRating)
        rvRating?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvFAQ = findViewById<RecyclerView?>(R.id.rv_faq)
        rvFAQ?.background = ContextCompat.getDrawable(this, nightMode)
        rvFAQ?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Shown only once getFaqs receives more than four entries.
        findViewById<ShopCustomTextView>(R.id.tvViewMoreFAQ).visibility = View.GONE
        findViewById<ShopCustomTextView>(R.id.tvViewMoreFAQ).setOnClickListener { v: View? ->
            startActivity(
                Intent(this, ProductFAQListActivity::class.java).putExtra(
                    "faq_list",
                    faqList as Serializable
                )
            )
        }
        // Horizontal strip of review images and videos, filled by setRatingData.
        rvImagesList = findViewById(R.id.rvImagesList)
        rvImagesList?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )

        getTranslateService()
    }

    /**
     * After a successful add, "add to cart" only shows a toast. "Buy now" opens the cart screen
     * when more than one line is in the cart and checkout otherwise, passing the server response
     * along. For example, an empty cart becomes 1 after a new-line add and goes straight to
     * checkout, while one other line makes 2 and opens the cart. Request code 1004 lets
     * onActivityResult detect a finished order.
     */
    private fun shoppingOrCheckoutConfirmation(cartAddedResponse: String) {
        if (isAddCartClick) {
            Toast.makeText(this@ProductDetailsActivity, R.string.txt_add_cart_success, Toast.LENGTH_SHORT).show()
        } else {
            val intent: Intent
            if (cartItemsCount > 1) {
                intent = Intent(this@ProductDetailsActivity, CartActivity::class.java)
            } else {
                intent = Intent(this@ProductDetailsActivity, CheckoutActivity::class.java)
            }
            intent.putExtra("cartResponse", cartAddedResponse)
            startActivityForResult(intent, 1004)
        }
        isBtnClickedEnable = true
    }

    /**
     * Every returning screen clears the double-tap guard first. Request 1004 with RESULT_OK means
     * an order went through, 1003 resumes the action saved in performAction, and REQUEST_USER_NAME
     * resumes posting the question.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        isBtnClickedEnable = true
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.txt_order_process_successfully, Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, OrderProcessedSuccessActivity::class.java))
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            if (performAction == 0) {
                callStockApi(true)
            } else if (performAction == 1) {
                findViewById<ShopCustomCardListButton>(R.id.ivSendQue).performClick()
            }
        } else if (requestCode == REQUEST_USER_NAME && resultCode == RESULT_OK) {
            sendProductQuestion()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun getAllMedia(): ArrayList<Attributes> {
        return allMedia
    }

    /**
     * Checks the stock of the product code of pdetails, which is the current variant, not
     * necessarily the loaded product. The result goes to StockApiResponseHandler together with
     * shouldAddProduct: the buttons pass true, and checkNextOperation passes false every time a
     * product or variant is shown.
     */
    private fun callStockApi(shouldAddProduct: Boolean) {
        if (userDataFetchDialog == null) {
            // theme 2 is holo dark, theme 3 is holo light
            userDataFetchDialog = ProgressDialog(
                this,
                if (EcomUtility.isNightMode(this)) 2 else 3
            )
        }
        // The dialog is reconfigured on every call, even when it already exists.
        userDataFetchDialog!!.setCancelable(false)
        userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
        NetworkManager.checkStockApi(
            R.string.internet_connection_error_text,
            this,
            pdetails!!.data.attributes.productCode,
            StockApiResponseHandler(shouldAddProduct, this)
        )
    }

    /**
     * Shows stock in green by default. Stock of 0, or below the minimum quantity, shows red "out
     * of stock" and hides the quantity button. Stock of 1 uses the single-item text, 2 to 10 uses
     * the plural text (7 gives the "7 left" form), and 11 or more hides the label while keeping
     * the quantity button.
     */
    fun checkStockText() {
        mTvProductStock!!.visibility = View.VISIBLE
        mTvProductStock!!.setTextColor(ContextCompat.getColor(this, R.color.green))
        mTvQuantity!!.visibility = View.VISIBLE
        if (mTotalStockcount == 0 || mTotalStockcount < minQtyProduct) {
            mTvProductStock!!.setText(R.string.txt_out_of_stock)
            mTvProductStock!!.setTextColor(ContextCompat.getColor(this, R.color.red))
            mTvQuantity!!.visibility = View.GONE
        } else if (mTotalStockcount == 1) {
            mTvProductStock!!.text = getString(
                R.string.txt_single_item_left, EcomUtility.getPriceInformat(
                    mTotalStockcount.toDouble()
                )
            )
        } else if (mTotalStockcount >= 2 && mTotalStockcount < 11) {
            mTvProductStock!!.text = getString(
                R.string.txt_morethan_one_item_left, EcomUtility.getPriceInformat(
                    mTotalStockcount.toDouble()
                )
            )
        } else {
            mTvProductStock!!.visibility = View.GONE
        }
    }

    /**
     * Adds selectedQty of the current selection to the cart. With no matching cart line, it posts
     * a new line for productId with the chooser attribute ids and the online-payment id. With a
     * matching line, it patches that line to its old quantity plus selectedQty, so 2 in the cart
     * plus 3 selected sends 5.
     */
    fun callAddCartApi() {
        if (userDataFetchDialog == null) {
            // theme 2 is holo dark, theme 3 is holo light
            userDataFetchDialog = ProgressDialog(
                this,
                if (EcomUtility.isNightMode(this)) 2 else 3
            )
            // Here the cancelable flag and message are set only when the dialog is first created;
            // callStockApi sets them on every call.
            userDataFetchDialog!!.setCancelable(false)
            userDataFetchDialog!!.setMessage(getString(R.string.please_wait_info))
        }
        val path: String? = getEditPathForProduct()
        if (TextUtils.isEmpty(path)) {
            val quantity = selectedQty
            // Null when the product has no variant choosers, so the request is sent without
            // attribute ids.
            val attrIDArray = if (attributesVariants != null && attributesVariants!!.size > 0) {
                arrayOfNulls<String>(attributesVariants!!.size)
            } else {
                null
            }
            if (attributesVariants != null && attributesVariants!!.size > 0) {
                for (i in 0 until attributesVariants!!.size) {
                    attrIDArray?.set(i, attributesVariants!![i].attributeId)
                }
            }
            // Null when no attribute has the "Online Payment" type.
            val onlineID = parseCheckOnlinePyament()
            NetworkManager.addProductInCartApi(
                R.string.internet_connection_error_text,
                this,
                productId,
                "" + quantity,
                attrIDArray,
                onlineID,
                object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                        if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing()) {
                            userDataFetchDialog!!.show()
                        }
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header>,
                        errorResponse: String,
                        throwable: Throwable
                    ) {
                        super.onFailure(statusCode, headers, errorResponse, throwable)
                        // Failure re-enables the buttons, dismisses the dialog while the activity
                        // is still alive and shows the server's error text as a toast.
                        isBtnClickedEnable = true
                        if (!this@ProductDetailsActivity.isFinishing()) {
                            if (userDataFetchDialog != null) {
                                if (userDataFetchDialog!!.isShowing()) {
                                    userDataFetchDialog!!.dismiss()
                                }
                            }
                        }
                        EcomUtility.showToast(this@ProductDetailsActivity, errorResponse)
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        response: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, response)
                        if (!this@ProductDetailsActivity.isFinishing()) {
                            if (userDataFetchDialog != null) {
                                if (userDataFetchDialog!!.isShowing()) {
                                    userDataFetchDialog!!.dismiss()
                                }
                            }
                        }
                        AnalyticsDataHandle.mAddProductToBasket(
                            this@ProductDetailsActivity,
                            productBundleData,
                            quantity
                        )
                        // The count is raised before the confirmation step, which reads it to
                        // choose between the cart and checkout. cartResponse is not updated here;
                        // the next refreshCartCount1 replaces it.
                        cartItemsCount = cartItemsCount + 1
                        shoppingOrCheckoutConfirmation(response.toString() + "")
                        updateCartCount()
                    }
                })
        } else {
            // The field is updated before the request, so the patch body carries the new total
            // quantity.
            productQtyInCart = productQtyInCart + selectedQty
            NetworkManager.addRemoveQuantityPatchApi(
                R.string.internet_connection_error_text,
                this@ProductDetailsActivity,
                path,
                productQtyInCart,
                null,
                true,
                object : JsonHttpResponseHandler() {
                    override fun onStart() {
                        super.onStart()
                        if (userDataFetchDialog != null && !userDataFetchDialog!!.isShowing()) {
                            userDataFetchDialog!!.show()
                        }
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header>,
                        errorResponse: String,
                        throwable: Throwable
                    ) {
                        super.onFailure(statusCode, headers, errorResponse, throwable)
                        isBtnClickedEnable = true
                        if (!this@ProductDetailsActivity.isFinishing()) {
                            if (userDataFetchDialog != null) {
                                if (userDataFetchDialog!!.isShowing()) {
                                    userDataFetchDialog!!.dismiss()
                                }
                            }
                        }
                        EcomUtility.showToast(this@ProductDetailsActivity, errorResponse)
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        response: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, response)
                        if (!this@ProductDetailsActivity.isFinishing()) {
                            if (userDataFetchDialog != null) {
                                if (userDataFetchDialog!!.isShowing()) {
                                    userDataFetchDialog!!.dismiss()
                                }
                            }
                        }
                        try {
                            // The parsed cart is handed to CartActivity's companion, and the raw
                            // response replaces cartResponse so the next edit-path lookup sees the
                            // new quantity. A parse failure skips the confirmation and only
                            // re-enables the buttons.
                            CartActivity.Companion.setPdetails(
                                Gson().fromJson(
                                    response.toString(),
                                    AppCartDetailModel::class.java
                                )
                            )
                            cartResponse = response.toString()
                            AnalyticsDataHandle.mAddProductToBasket(
                                this@ProductDetailsActivity,
                                productBundleData,
                                selectedQty
                            )
                            shoppingOrCheckoutConfirmation(response.toString() + "")
                            updateCartCount()
                        } catch (e: java.lang.Exception) {
                            isBtnClickedEnable = true
                        }
                    }
                })
        }
    }

    /**
     * Requests the product with its attribute, media, price, property, text, catalog and product
     * (variant) includes in one call.
     */
    fun getProductDetails(productId: String?) {
        NetworkManager.getProductDetailsApi(
            R.string.internet_connection_error_text,
            this,
            productId,
            "attribute,media,price,product/property,text,catalog,product",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    progressBar!!.visibility = View.VISIBLE
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    isBtnClickedEnable = true
                    progressBar!!.visibility = View.GONE
                    EcomUtility.showToast(this@ProductDetailsActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    pdetails = Gson().fromJson(
                        response.toString(),
                        AppProductDetailModel::class.java
                    )
                    if (pdetails != null) {
                        // Set only here, so it always holds the product as loaded, even after a
                        // variant replaces pdetails.
                        mainProductDetails = pdetails
                    }
                    val isProductSelect = pdetails?.data?.attributes?.productType.equals(
                        "select", ignoreCase = true
                    )
                    // For productType "select", setData does not display the product itself; the
                    // first variant's setDataVariant call becomes the current item, with its media
                    // and stock check. Any other type is shown as loaded, and if it also has a
                    // product relationship, its first variant then overwrites it the same way.
                    setData(pdetails!!, !isProductSelect)
                    findViewById<LinearLayout>(R.id.layoutFAQ).visibility = View.GONE
                    getFaqs()
                    if (pdetails != null) {
                        parseCatalogs()
                    }
                    // The view-item event carries the first catalog id, or "" when the product has
                    // none.
                    AnalyticsDataHandle.mViewItems(
                        this@ProductDetailsActivity,
                        productBundleData,
                        if (catalogs.size > 0) catalogs[0] else ""
                    )
                }
            })
    }

    /**
     * Loads the shared FAQ list of the "ecommerce" group. The section appears only for status 0
     * with at least one entry, and the "view more" link only with more than four.
     */
    private fun getFaqs() {
        findViewById<LinearLayout>(R.id.layoutFAQ).visibility = View.GONE
        NetworkManager.getFAQApi(
            R.string.internet_connection_error_text,
            this,
            "ecommerce",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    isBtnClickedEnable = true
                    EcomUtility.showToast(this@ProductDetailsActivity, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    val faqListResponse =
                        ResponseParser.parseFAQListResponse(response)

                    if (faqListResponse.status != null && faqListResponse.status!!
                            .toInt() == 0 && faqListResponse.data != null && faqListResponse.data!!.size > 0
                    ) {
                        findViewById<LinearLayout>(R.id.layoutFAQ).visibility = View.VISIBLE
                        faqList = faqListResponse.data as ArrayList<FAQModel>
                        if (rvFAQ != null) {
                            rvFAQ!!.adapter = FAQDataAdapter(
                                this@ProductDetailsActivity,
                                faqListResponse.data!!,
                                false
                            )
                        }


                        findViewById<ShopCustomTextView>(R.id.tvViewMoreFAQ).visibility =
                            if (faqListResponse.data!!.size > 4) View.VISIBLE else View.GONE
                    }
                }
            })
    }

    /**
     * Runs whenever a product or variant becomes current: it rebuilds the analytics bundle and
     * checks stock without adding to the cart.
     */
    fun checkNextOperation() {
        productBundleData = AnalyticsDataHandle.getProductBundle(pdetails)
        callStockApi(false)
    }

    /**
     * Returns the attributeId of the first resolved attribute whose type is exactly "Online
     * Payment", matched case-sensitively, or null when there is none or nothing is parsed yet.
     * Only the new-line add request uses it.
     */
    fun parseCheckOnlinePyament(): String? {
        var relationships: Relationships? = null
        if (pdetails != null) {
            val data = pdetails?.data

            if (data != null) {
                relationships = pdetails!!.data.relationships
            }
        }
        if (relationships != null && (pdetails!!.data.relationships.attribute != null) && (pdetails!!.data.relationships.attribute.valueData != null) && (pdetails!!.data.relationships.attribute
                .valueData.containsKey("attributes") == true)
        ) {
            val attrArray = pdetails!!.data.relationships.attribute
                .valueData["attributes"] as ArrayList<Attributes>

            for (i in 0..attrArray.size - 1) {
                if (attrArray[i].attributeType == ("Online Payment"))  {
                    return attrArray[i].attributeId
                }
            }
        }
        return null
    }

    /**
     * Turns the price references into a map keyed by priceType. setProductPriceData and
     * getChooserList read its "default" entry. Entries missing from the include index are skipped,
     * and a later entry of the same type replaces an earlier one. arrayIncluded must already be
     * built.
     */
    fun parsePriceDetails(appProductDetailsModel: AppProductDetailModel) {
        val priceValues = HashMap<String, Any>()
        for (j in 0 until appProductDetailsModel.data.relationships.price.data.size) {
            val priceObj = appProductDetailsModel.data.relationships.price.data[j]
            if (arrayIncluded!!.containsKey(priceObj!!.type + "-" + priceObj.id)) {
                val temp = arrayIncluded!![priceObj.type + "-" + priceObj.id]
                priceValues[temp!!.attributes.priceType] = temp.attributes
            }
        }
        appProductDetailsModel.data.relationships.price.valueData = priceValues
    }

    /**
     * Turns the text references into a map keyed by textType; the keys "name", "short" and "long"
     * have their own views, and any other key becomes an extra row.
     */
    fun parseTextValuse(appProductDetailsModel: AppProductDetailModel) {
        val textValues = HashMap<String, Any>()
        if (appProductDetailsModel.data.relationships.text != null) {
            for (j in 0 until appProductDetailsModel.data.relationships.text.data.size) {
                val textObj = appProductDetailsModel.data.relationships.text.data[j] as Data
                if (arrayIncluded!!.containsKey(textObj.type + "-" + textObj.id)) {
                    val temp = arrayIncluded!![textObj.type + "-" + textObj.id]
                    textValues[temp!!.attributes.textType] = temp.attributes
                }
            }
            appProductDetailsModel.data.relationships.text.valueData = textValues
        } else {
            mTvViewMoreDetails!!.visibility = View.GONE
        }
    }

    /**
     * Runs two passes. Properties become the "properties" list. Attributes, except those listed as
     * "hidden", are resolved into the "attributes" list. When isVariant is true, the chooser
     * buttons and attributesVariants are cleared first and rebuilt from this product's "variant"
     * attributes.
     */
    fun parsePropertiesAttributes(
        appProductDetailsModel: AppProductDetailModel, isVariant: Boolean
    ) {
        var att: AttributeDatum
        var temp: Included?
        val attributValues = HashMap<String, Any>()
        var attrList: MutableList<Attributes?> = ArrayList()
        // A property missing from the include index is left out of the list without any error.
        if (appProductDetailsModel.data.relationships.productProperty != null && appProductDetailsModel.data.relationships.productProperty.data != null) {
            for (j in 0 until appProductDetailsModel.data.relationships.productProperty.data
                .size) {
                att =
                    appProductDetailsModel.data.relationships.productProperty.data[j] as AttributeDatum
                if (arrayIncluded!!.containsKey(att.type + "-" + att.id)) {
                    temp = arrayIncluded!![att.type + "-" + att.id]
                    attrList.add(temp!!.attributes)
                }
            }
            attributValues["properties"] = attrList
            appProductDetailsModel.data.relationships.productProperty.valueData =
                attributValues
        }

        if (isVariant) {
            attributesVariants = ArrayList()
            mLayoutChooser!!.removeAllViews()
        }
        attrList = ArrayList()
        if (appProductDetailsModel.data.relationships.attribute != null) {
            for (j in 0 until appProductDetailsModel.data.relationships.attribute.data.size) {
                att = appProductDetailsModel.data.relationships.attribute.data[j] as AttributeDatum
                if (!att.attributes.productListsType.equals("hidden", ignoreCase = true)) {

                    if (arrayIncluded!!.containsKey(att.type + "-" + att.id)) {
                        temp = arrayIncluded!![att.type + "-" + att.id]

                        // attributes of complex type take their label and value from the included text
                        if (temp!!.relationships != null && (temp.relationships.text != null)) {
                            for (k in 0 until temp.relationships.text.data.size) {
                                val textObj = temp.relationships.text.data[k] as Data
                                if (arrayIncluded!!.containsKey(textObj.type + "-" + textObj.id)) {
                                    val textData = arrayIncluded!![textObj.type + "-" + textObj.id]
                                    temp.attributes.attributeLabel = (textData!!.attributes.textLabel)
                                    temp.attributes.attributeValueNew =
                                        (textData.attributes.textContent)
                                }
                            }
                            if (temp.attributes.attributeCode.equals(
                                    "Sold_by",
                                    ignoreCase = true
                                )
                            ) {
                                // Only attributes that carry text links are checked for the seller
                                // code.
                                val vendor_txt = getString(R.string.txt_sold_by)
                                vendorName = temp.attributes.attributeValueNew
                                if (!TextUtils.isEmpty(vendorName)) {
                                    val content = SpannableString("$vendor_txt $vendorName")
                                    // Starting the span after the label and one space underlines
                                    // only the vendor name. For example, a 7-character label
                                    // followed by a 4-character name gives a 12-character string,
                                    // and the span covers characters 8 to 12.
                                    content.setSpan(UnderlineSpan(), 1 + vendor_txt.length, content.length, 0)
                                    mTvProductVendorName!!.text = content
                                    vendorAttrId = temp.attributes.attributeId
                                }
                            }
                        }
                        if ((temp.relationships != null) && (temp.relationships.media != null)) {
                            // Only the first media link is used, as the option's image.
                            val textObj = temp.relationships.media.data[0] as Data
                            if (arrayIncluded!!.containsKey(textObj.type + "-" + textObj.id)) {
                                val textData = arrayIncluded!![textObj.type + "-" + textObj.id]
                                temp.attributes.attributeImage = (textData!!.attributes.mediaUrl)
                            }
                        }
                        if (isVariant) {
                            if (att.attributes.productListsType.equals(
                                    "variant",
                                    ignoreCase = true
                                )
                            ) {
                                // Runs only for the product made current through setDataVariant,
                                // so the buttons reflect its attributes.
                                addVariantLayoutChooser(temp)
                            }
                        }
                        attrList.add(temp.attributes)
                    }
                }
            }
            attributValues["attributes"] = attrList
            appProductDetailsModel.data.relationships.attribute.valueData =
                attributValues
            // vendorName is never cleared, so once a seller has been found the vendor row stays
            // visible.
            if (!TextUtils.isEmpty(vendorName)) {
                mTvProductVendorName!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_store).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the option list for the chooser button at the given position. Choices already made on
     * buttons 0 to position-1 filter the variants; button 0 is never filtered. A variant is listed
     * when it agrees with every earlier choice it shares and has an attribute of this button's
     * type. For example, with red chosen on button 0, opening the size button lists only sizes of
     * red variants.
     */
    fun getChooserList(attributes: Attributes, position: Int): ArrayList<ProductChooser> {
        val code: String? = attributes.attributeType
        val id: String? = attributes.attributeId
        val selectedAttr: MutableMap<String?, String?> = HashMap()
        // Variants are filtered only by earlier buttons, so a later choice never limits the
        // options of an earlier one.
        if (position < attributesVariants!!.size && position > 0) {
            for (i in 0..position - 1) {
                selectedAttr[attributesVariants!![i].attributeType] =
                    attributesVariants!![i].attributeId
            }
        }
        val chooserList = ArrayList<ProductChooser>()
        for (i in 0..productVariants!!.size - 1) {
            val variant = productVariants!![i]
            if (variant.data.relationships != null && (variant.data.relationships.attribute != null) && (variant.data.relationships.attribute.valueData != null) && (variant.data.relationships.attribute.valueData.containsKey(
                    "attributes"
                ) == true)
            ) {
                val attrArray = variant.data.relationships.attribute
                    .valueData["attributes"] as ArrayList<Attributes>
                val productChooser = ProductChooser()
                productChooser.productId = variant.data.id
                // with no earlier selection every variant matches
                var isMatched = selectedAttr.isEmpty()
                var isValid = true
                var found = false
                for (j in attrArray.indices) {
                    if (selectedAttr.containsKey(attrArray[j].attributeType)) {
                        if (!selectedAttr[attrArray[j].attributeType].equals(
                                attrArray[j].attributeId, ignoreCase = true
                            )
                        ) {
                            isMatched = true
                            isValid = false
                            break
                        }
                        isMatched = true
                    }
                    if (attrArray[j].attributeType == code) {
                        productChooser.name = attrArray[j].attributeValueNew
                        productChooser.attributes = attrArray[j]
                        // Marked selected only for the variant currently shown, and only for the
                        // option the button shows now.
                        productChooser.setSelected(
                            pdetails!!.data.id.equals(
                                productChooser.productId,
                                ignoreCase = true
                            ) && id == attrArray[j].attributeId
                        )
                        found = true
                    }
                }
                if (isMatched && isValid && found) {
                    if (variant.data.relationships.media != null && variant.data.relationships.media.valueData.containsKey(
                            "media"
                        )
                    ) {
                        val imgArray = variant.data.relationships.media
                            .valueData["media"] as ArrayList<Attributes>
                        productChooser.imagePath =
                            (EcomUtility.getImageUrlPath(imgArray[0].mediaUrl))
                    }
                    // Price
                    val amt =
                        (variant.data.relationships.price.valueData["default"] as Attributes?)!!
                            .priceValue
                    val currency: String
                    currency = (variant.data.relationships.price.valueData["default"] as Attributes?)!!
                        .priceCurrencyid
                    productChooser.price = "$amt $currency"
                    chooserList.add(productChooser)
                }
            }
        }
        // selected item first, then one entry per attribute id
        chooserList.sortWith(Comparator { item1, item2 -> (if (item2.isSelected) 1 else 0) - (if (item1.isSelected) 1 else 0) })
        // Selected entries sort first, and distinctBy keeps the first entry for each attribute id,
        // so the current option stays selected even when several variants share it.
        return ArrayList(chooserList.distinctBy { it.attributes.attributeId })
    }

    /**
     * Stores the option picked on chooser button attrposition, then shows the variant behind it.
     * Either way, the variant whose id equals productChooser.productId is the one displayed; the
     * all-ids check only decides whether it is set inside the loop or by the fallback afterwards.
     * setDataVariant then rebuilds the buttons and attributesVariants from that variant.
     */
    fun updateAttributesData(productChooser: ProductChooser, attrposition: Int) {
        attributesVariants!![attrposition] = productChooser.attributes!!
        //update all attribute from selected variant
        // select the selected variant and reload all data
        val selectedAttr: MutableList<String?> = ArrayList()
        for (i in 0 until attributesVariants!!.size) {
            selectedAttr.add(attributesVariants!![i].attributeId)
        }
        var selectedvariant: AppProductDetailModel? = null
        var isDataSet = false
        for (i in 0 until productVariants!!.size) {
            val variant = productVariants!![i]
            var isValid = true
            if (variant.data.id.equals(productChooser.productId, ignoreCase = true)) {
                selectedvariant = variant
            }
            if (variant.data.relationships != null && (variant.data.relationships.attribute != null) && (variant.data.relationships.attribute.valueData != null) && (variant.data.relationships.attribute.valueData.containsKey(
                    "attributes"
                ) == true)
            ) {
                val attrArray = variant.data.relationships.attribute
                    .valueData["attributes"] as ArrayList<Attributes>
                for (j in attrArray.indices) {
                    if (!selectedAttr.contains(attrArray[j].attributeId)) {
                        isValid = false
                        break
                    }
                }
                if (isValid && variant.data.id.equals(
                        productChooser.productId,
                        ignoreCase = true
                    )
                ) {
                    setDataVariant(variant, true, true)
                    isDataSet = true
                    break
                }
            }
        }
        if (!isDataSet && selectedvariant != null) {
            setDataVariant(selectedvariant, true, true)
        }
    }

    /**
     * Adds one chooser button that shows "Label: Value". Its position is the list size before the
     * add, so it indexes its own entry in attributesVariants. The click handler casts the inflated
     * root to ShopCustomAttrButton, so the layout root must be the tv_chooser button for the tag,
     * included object and position set here to be read back.
     */
    private fun addVariantLayoutChooser(temp: Included?) {
        val view = LayoutInflater.from(this).inflate(R.layout.layou_product_filter_chooser, null, false)
        val btnChooser = view.findViewById<View>(R.id.tv_chooser) as ShopCustomAttrButton
        btnChooser.setBackgroundLightDark()
        btnChooser.text =
            (temp!!.attributes.attributeLabel + ": " + temp.attributes.attributeValueNew)
        btnChooser.setTag(temp.attributes.attributeType) // the String overload: getTag() reads the text's tag
        btnChooser.setIncluded(temp)
        btnChooser.setPosition(attributesVariants!!.size)
        attributesVariants!!.add(temp.attributes)
        view.setOnClickListener { view ->
            val btnChooser = view as ShopCustomAttrButton
            val filterlist = getChooserList(btnChooser.included!!.attributes, btnChooser.position)
            val bottomSheetFragment = ChooserBottomSheetFragment.Companion.newInstance(
                btnChooser.included!!
                    .attributes.attributeLabel, filterlist, btnChooser.position
            )
            // The attribute type stored as the tag becomes the bottom sheet's fragment tag.
            bottomSheetFragment.show(supportFragmentManager, btnChooser.tag.toString())
        }

        // set layout in List
        mLayoutChooser!!.addView(view)
    }

    /**
     * Resolves the media references into the "media" list, which setProductMedias and
     * getChooserList read.
     */
    fun parseMediaDetails(pdetails: AppProductDetailModel) {
        val mediaValues = HashMap<String, Any>()
        val imgArray: MutableList<Attributes?> = ArrayList()
        for (j in 0 until pdetails.data.relationships.media.data.size) {
            val mediaObj = pdetails.data.relationships.media.data[j]
            if (arrayIncluded!!.containsKey(mediaObj!!.type + "-" + mediaObj.id)) {
                val temp = arrayIncluded!![mediaObj.type + "-" + mediaObj.id]
                imgArray.add(temp!!.attributes)
            }
        }
        mediaValues["media"] = imgArray
        pdetails.data.relationships.media.valueData = mediaValues
        Log.d("pdetails", "" + pdetails)
    }

    /**
     * Keys each included entry as type + "-" + id, for example "media-17". If two entries share a
     * key, the later one replaces the earlier.
     */
    fun parseAllIncluded() {
        arrayIncluded = HashMap()
        for (i in 0..pdetails!!.included.size - 1) {
            arrayIncluded!![(pdetails!!.included[i] as Included).type + "-" + (pdetails!!.included[i] as Included).id] =
                pdetails!!.included[i] as Included
        }
    }

    /**
     * The include index must exist and each relationship must be parsed into valueData before the
     * setters read it, which is why the order here is parse first, then display. The product's own
     * properties are stored as the main list, then every variant reference is resolved and parsed,
     * and only the first variant is displayed.
     */
    private fun setData(pdetails: AppProductDetailModel, isMainProduct: Boolean) {
        if (pdetails.data != null) {
            // Built only from the first response and never rebuilt afterwards.
            if (arrayIncluded == null) {
                parseAllIncluded()
            }
            if (pdetails.data.relationships.price != null) {
                parsePriceDetails(pdetails)
            }
            if (pdetails.data.relationships.text != null) {
                parseTextValuse(pdetails)
            }
            parsePropertiesAttributes(pdetails, false)
            if (pdetails.data.relationships.media != null) parseMediaDetails(pdetails)
            setProductInfoData(pdetails, false)
            setProductPriceData(pdetails)
            setProductSpecifications(pdetails, true)
            if (isMainProduct) {
                this.pdetails = pdetails
                setProductMedias(pdetails)
                checkNextOperation()
            }
            if (pdetails.data.relationships.product != null) {
                this.productVariants = ArrayList()
                for (i in 0..pdetails.data.relationships.product.data.size - 1) {
                    val data = pdetails.data.relationships.product.data[i] as Data
                    if (arrayIncluded!!.containsKey(data.type + "-" + data.id)) {
                        val temp = arrayIncluded!![data.type + "-" + data.id]
                        data.attributes = temp!!.attributes
                        data.relationships = temp.relationships
                    }
                    val productVariant = AppProductDetailModel()
                    productVariant.data = data
                    // A variant without its own price, text or media shares the main product's
                    // relationship object, so parsing the variant rewrites that shared map with
                    // the same entries.
                    if (productVariant.data.relationships.price == null) {
                        productVariant.data.relationships.price = mainProductDetails!!.data.relationships.price
                    }
                    if (productVariant.data.relationships.text == null) {
                        productVariant.data.relationships.text = mainProductDetails!!.data.relationships.text
                    }
                    if (productVariant.data.relationships.media == null) {
                        productVariant.data.relationships.media = mainProductDetails!!.data.relationships.media
                    }
                    // The config map is copied in when the main product has one and the variant
                    // does not, so setProductMedias can still find the video for the variant.
                    if (mainProductDetails!!.data.attributes.productConfig is LinkedTreeMap<*, *>) {
                        if (productVariant.data.attributes.productConfig !is LinkedTreeMap<*, *>) {
                            productVariant.data.attributes.productConfig =
                                mainProductDetails!!.data.attributes.productConfig
                        }
                    }
                    // Only the first variant is made current and given chooser buttons; the others
                    // are only parsed, so getChooserList can read their valueData.
                    setDataVariant(productVariant, i == 0, i == 0)
                    productVariants!!.add(productVariant)
                }
                // A screen opened for a basket line passes that line's attributes, and the
                // matching variant is then shown in place of the first one.
                if (getIntent() != null && getIntent().hasExtra("attrVariantBasketData")) {
                    findVariantFromAttr()
                }
            }
        } else {
            EcomUtility.showToast(this, R.string.txt_something_went_wrong)
        }
    }

    /**
     * Shows the first variant whose attribute codes agree, ignoring case, with the basket values
     * for every type the two share. For example, basket {size: M} matches a variant with size code
     * "m" whatever its colour. A variant that shares no type with the basket also counts as a
     * match.
     */
    private fun findVariantFromAttr() {
        val attrVariantBasketData =
            getIntent().getSerializableExtra("attrVariantBasketData")
        val basketProduct =
            attrVariantBasketData as ArrayList<AttributeProductIntoBasket>
        val mapAttrCartproduct: MutableMap<String?, String?> = HashMap()
        for (j in basketProduct.indices) {
            mapAttrCartproduct[basketProduct[j].attributeCode] =
                basketProduct[j].attributeValue
        }
        for (pdata in productVariants!!) {
            if (pdata.data.relationships != null && (pdata.data.relationships.attribute != null) && (pdata.data.relationships.attribute.valueData != null) && (pdata.data.relationships.attribute.valueData.containsKey(
                    "attributes"
                ) == true)
            ) {
                val attrArray = pdata.data.relationships.attribute
                    .valueData["attributes"] as ArrayList<Attributes>
                var isAllSame = true
                for (i in attrArray.indices) {
                    if (mapAttrCartproduct.containsKey(attrArray[i].attributeType)) {
                        if (!mapAttrCartproduct[attrArray[i].attributeType].equals(
                                attrArray[i].attributeCode, ignoreCase = true
                            )
                        ) {
                            isAllSame = false
                            break
                        }
                    }
                }
                if (isAllSame == true) {
                    setDataVariant(pdata, true, true)
                    break
                }
            }
        }
    }

    /**
     * Parses a variant. When isMainProduct is true, it also makes the variant current and redraws
     * text, price, media and specifications before starting a stock check. isVariant decides
     * whether the chooser buttons are rebuilt from this variant.
     */
    private fun setDataVariant(
        pdetails: AppProductDetailModel, isMainProduct: Boolean, isVariant: Boolean
    ) {
        if (pdetails.data != null) {
            if (pdetails.data.relationships.price != null) {
                parsePriceDetails(pdetails)
            }
            if (pdetails.data.relationships.text != null) {
                parseTextValuse(pdetails)
            }
            parsePropertiesAttributes(pdetails, isVariant)
            if (pdetails.data.relationships.media != null) parseMediaDetails(pdetails)

            if (isMainProduct) {
                this.pdetails = pdetails
                if (pdetails.data.relationships.text != null) {
                    setProductInfoData(pdetails, true)
                }
                if (pdetails.data.relationships.price != null) {
                    setProductPriceData(pdetails)
                }
                if (pdetails.data.relationships.media != null) {
                    setProductMedias(pdetails)
                }
                // false appends the stored main-product properties after the variant's own
                // entries.
                setProductSpecifications(pdetails, false)
                checkNextOperation()
            }
        } else {
            EcomUtility.showToast(this, R.string.txt_something_went_wrong)
        }
    }

    /**
     * Uses the main product's text map as the base and copies the variant's entries into it. This
     * change persists: a key the next variant lacks keeps the earlier value. A "name" entry must
     * exist, and every key other than name, short and long becomes a title and description row
     * below the description.
     */
    fun setProductInfoData(appProductDetailModel: AppProductDetailModel?, isVariant: Boolean) {
        val textData = mainProductDetails!!.data.relationships.text.valueData
        if (isVariant) {
            val tempTextData = appProductDetailModel!!.data.relationships.text.valueData
            for (temp in tempTextData.keys) {
                textData[temp] = tempTextData[temp]
            }
        }
        // The trim removes spaces and control characters at both ends before the HTML is rendered.
        mTvProductName!!.text = Html.fromHtml((textData["name"] as Attributes?)!!.textContent.trim { it <= ' ' })
        mTvProductDesc!!.text = Html.fromHtml(getProductShortDiscription(textData))
        mTvViewMoreDetails!!.visibility =
            if (textData.containsKey("long") && textData.containsKey("short")) View.VISIBLE else View.GONE
        linOtherOptionText!!.removeAllViews()
        for (key in textData.keys) {
            if (!key.equals("name", ignoreCase = true) && !key.equals(
                    "short",
                    ignoreCase = true
                ) && !key.equals(
                    "long",
                    ignoreCase = true
                )
            ) {
                val att = textData[key] as Attributes
                var view = LayoutInflater.from(this)
                    .inflate(R.layout.row_layout_product_other_details_text, null, false)
                view.findViewById<ShopCustomTextView>(R.id.tvOtherOptionTextTitle).setText(
                    Html.fromHtml(
                        att.textLabel.trim { it <= ' ' })
                )
                view.findViewById<ShopCustomTextView>(R.id.tvOtherOptionTextDescription)
                    .setText(Html.fromHtml(att.textContent.trim { it <= ' ' }))
                linOtherOptionText!!.addView(view)
            }
        }
    }

    /**
     * Displays the "default" price as "amount currency". A rebate above zero shows the crossed-out
     * old price and the savings line. Finally the minimum quantity of this price becomes both the
     * quantity limit and the selected quantity, so switching variants resets the quantity.
     */
    fun setProductPriceData(appProductDetailModel: AppProductDetailModel) {
        val currency = (appProductDetailModel.data.relationships.price.valueData["default"] as Attributes?)!!.priceCurrencyid
        val amt = EcomUtility.getPriceValue(
            (appProductDetailModel.data.relationships.price.valueData["default"] as Attributes?)!!.priceValue
        )
        val discount = EcomUtility.getPriceValue(
            (appProductDetailModel.data.relationships.price.valueData["default"] as Attributes?)!!.priceRebate
        )

        mTvProductPrice!!.text = "$amt $currency"
        // SETTING PRICE
        if (java.lang.Double.parseDouble(discount) > 0.0) {
            findViewById<View>(R.id.layout_sale).visibility = View.VISIBLE
            mTvProductPriceOld!!.visibility = View.VISIBLE
            mTvProductPriceOld!!.text = EcomUtility.calculateOldAmt(amt, discount) + " " + currency
            mTvProductPriceOld!!.paintFlags = mTvProductPriceOld!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val amount_saved_txt = getString(R.string.txt_you_saved)
            val percent_off_text = " " + getString(R.string.txt_off)
            val discountContent = SpannableString(
                amount_saved_txt + " " + discount + " " + currency + " (" + EcomUtility.percentageCount(amt, discount) + "%" + percent_off_text + ")"
            )
            // Colours everything after the "you saved" label. With a 9-character label, for
            // example, colouring starts at index 9, the space before the amount.
            discountContent.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.sale_green
                    )
                ),
                amount_saved_txt.length, discountContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mTvSaleDiscount!!.text = discountContent
        } else {
            mTvProductPriceOld!!.visibility = View.GONE
            findViewById<View>(R.id.layout_sale).visibility = View.GONE
        }

        minQtyProduct =
            (appProductDetailModel.data.relationships.price.valueData["default"] as Attributes?)!!
                .priceQuantity
        updateQty(minQtyProduct)
    }

    /**
     * Lists the resolved properties followed by the resolved attributes, copying each attribute's
     * label and value into its property fields so one adapter can show both kinds. A main-product
     * call stores the list for later variants, a variant call appends that stored list, and the
     * section is hidden when the result is empty.
     */
    fun setProductSpecifications(
        appProductDetailModel: AppProductDetailModel, isMainProdut: Boolean
    ) {
        val attrValues = ArrayList<Attributes>()
        if (appProductDetailModel.data.relationships.productProperty != null && appProductDetailModel.data.relationships.productProperty.valueData != null && appProductDetailModel.data.relationships.productProperty
                .valueData.containsKey("properties") == true
        ) {
            val attributes =
                appProductDetailModel.data.relationships.productProperty.valueData["properties"] as Collection<Attributes>
            attrValues.addAll(attributes)
        }
        if ((appProductDetailModel.data.relationships != null) && (appProductDetailModel.data.relationships?.attribute != null) && (appProductDetailModel.data.relationships
                ?.attribute?.valueData != null) && (appProductDetailModel.data.relationships?.attribute?.valueData?.containsKey(
                "attributes"
            ) == true)
        ) {
            val attrArray =
                appProductDetailModel.data.relationships.attribute.valueData["attributes"] as ArrayList<Attributes>
            for (i in 0..attrArray.size - 1) {
                val attr = attrArray[i]
                if (!TextUtils.isEmpty(attrArray[i].getAttributeLabel())) {
                    attr.productPropertyType = (attrArray[i].attributeLabel)
                }
                if (!TextUtils.isEmpty(attrArray[i].getAttributeValueNew())) {
                    attr.productPropertyValue = (attrArray[i].attributeValueNew)
                }
                attrValues.add(attr)
            }
        }
        if (!isMainProdut && mainPropertyList.size > 0) {
            attrValues.addAll(mainPropertyList)
        }
        if (attrValues.size > 0) {
            if (isMainProdut) {
                // Appended, not replaced; setData is the only caller that passes true.
                mainPropertyList.addAll(attrValues)
            }
            productPropertiesAdpt = ProductPropertiesAdpt(this, attrValues, null)
            mPropertiesRecycleView!!.adapter = productPropertiesAdpt
            findViewById<View>(R.id.linProperty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.linProperty).visibility = View.GONE
        }
    }

    /**
     * Reads one key of the product config map, or "" when the key is absent. Callers first check
     * that the config is a LinkedTreeMap, which is what Gson builds for a JSON object stored into
     * an untyped field; otherwise this cast would throw.
     */
    fun getValueFromTreeMap(
        appProductDetailModel: AppProductDetailModel?, type: String
    ): String? {
        val treeMap = appProductDetailModel!!.data.attributes.productConfig as LinkedTreeMap<String, String?>
        if (treeMap.containsKey(type)) {
            return treeMap[type]
        }
        return ""
    }

    private fun setProductMedias(appProductDetailModel: AppProductDetailModel) {
        try {
            // Any exception here, such as a missing "media" entry or an empty list when the video
            // preview is read from index 0, leaves the pager as it was.
            allMedia = ArrayList()
            allMedia.addAll(
                appProductDetailModel.data.relationships.media.valueData["media"] as Collection<Attributes>
            )
            // An object config with a video adds a video entry at index 0, using the first image's
            // preview, so the pager opens on the video (without one that page would be blank).
            if (appProductDetailModel.data.attributes.productConfig is LinkedTreeMap<*, *>
                && !getValueFromTreeMap(appProductDetailModel, "video").isNullOrEmpty()) {
                val urlString = getValueFromTreeMap(appProductDetailModel, "video")
                val attributes = Attributes()
                attributes.mediaType = (".mp4")
                attributes.mediaUrl = (urlString)
                attributes.mediaPreview = (allMedia.get(0).mediaPreview)
                allMedia.add(0, attributes)
            }

            imageAdapter = ImageAdapter(this, allMedia)
            mImagesPager!!.adapter = imageAdapter
            val indicator = findViewById<CirclePageIndicator>(R.id.indicator)
            // The indicator is bound to the new adapter each time, so its dots follow the current
            // variant's media count.
            indicator!!.setViewPager(mImagesPager)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Loads similar products from the first catalog only. When there is no catalog relationship,
     * the whole section is hidden instead.
     */
    private fun parseCatalogs() {
        if (mainProductDetails!!.data.relationships.catalog != null) {
            if (mainProductDetails!!.data.relationships.catalog.data.size > 0) {
                catalogs = arrayOf<String?>(
                    (mainProductDetails!!.data.relationships.catalog.data[0] as Data).id
                )
            }
            // Runs even when the catalog list is empty; the request then carries the previous,
            // possibly empty, id array.
            getRelatedProductList(catalogs)
        } else {
            rv_related_product_list?.visibility = View.GONE
            mTvSimilarNotFound?.visibility = View.GONE
            layoutSimilarItems?.visibility = View.GONE
        }
    }

    /**
     * Returns the raw "short" markup, or "" when it is missing or renders to no text. The
     * emptiness test uses the rendered text, while callers render the returned markup themselves.
     */
    private fun getProductShortDiscription(textData: HashMap<String, Any>?): String {
        return if (textData != null && textData.containsKey("short") && !TextUtils.isEmpty(
                Html.fromHtml(
                    (textData["short"] as Attributes?)!!.textContent
                )
            )
        ) {
            (textData["short"] as Attributes?)!!.textContent
        } else {
            ""
        }
    }

    private fun getRelatedProductList(idsAll: Array<String?>) {
        // The ids go to the server as a JSON array string, for example ["12"].
        val relatedIds = Gson().toJson(idsAll)

        NetworkManager.getRelatedProductForMzad(
            R.string.internet_connection_error_text,
            this,
            relatedIds,
            "media,price,text",
            "0",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    progressBarSimilarItems?.visibility = View.VISIBLE
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseString: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    progressBarSimilarItems?.visibility = View.GONE
                    rv_related_product_list?.visibility = View.GONE
                    mTvSimilarNotFound?.visibility = View.GONE
                    layoutSimilarItems?.visibility = View.GONE
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    progressBarSimilarItems?.visibility = View.GONE
                    val appProductListModel = Gson().fromJson(response.toString(), AppProductListModel::class.java)

                    // parseData fills the list model in place before its data is read.
                    parseData(appProductListModel)
                    if (appProductListModel.data != null && appProductListModel.data.size > 0) {
                        val filteredData = ArrayList<Data>()
                        for (data in appProductListModel.data) {
                            // The product on screen is removed from its own similar list, matched
                            // by its exact, case-sensitive id.
                            if (!data.id.equals(productId)) {
                                filteredData.add(data)
                            }
                        }
                        if (filteredData.size > 0) {
                            rv_related_product_list?.visibility = View.VISIBLE
                            mTvSimilarNotFound?.visibility = View.GONE
                            layoutSimilarItems?.visibility = View.VISIBLE
                            val layoutManager = LinearLayoutManager(
                                this@ProductDetailsActivity, LinearLayoutManager.HORIZONTAL, false
                            )
                            rv_related_product_list?.layoutManager = layoutManager
                            val adapter = RelatedProductListAdapter(
                                this@ProductDetailsActivity,
                                filteredData as List<Data>,
                                RelatedProductClickListener(
                                    this@ProductDetailsActivity,
                                    filteredData
                                )
                            )
                            rv_related_product_list?.adapter = adapter
                        } else {
                            rv_related_product_list?.visibility = View.GONE
                            mTvSimilarNotFound?.visibility = View.GONE
                            layoutSimilarItems?.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * Performs, for a related-products response, the same price, text and media resolution as the
     * detail parsers, using an index local to that response. It then removes the first entry whose
     * id equals the loaded product's, ignoring case, and appends the rest to datas. Each item must
     * have a price relationship, or this throws.
     */
    fun setRelatedProductList(responce: AppProductListModel) {
        val arrayIncludedRelated = HashMap<String?, Included>()
        for (i in 0..responce.included.size - 1) {
            arrayIncludedRelated[responce.included[i].type +
                    "-" + responce.included[i].id] = responce.included[i]
        }
        for (i in 0..responce.data.size - 1) {
            if (responce.data[i].relationships != null) {
                val priceValues = HashMap<String, Any>()

                for (j in 0..responce.data[i].relationships.price.data.size - 1) {
                    val priceObj = responce.data[i].relationships.price.data[j] as Data
                    if (arrayIncludedRelated.containsKey(priceObj.type + "-" + priceObj.id)) {
                        val temp = arrayIncludedRelated[priceObj.type + "-" + priceObj.id]

                        priceValues[temp!!.attributes.priceType] = temp.attributes
                    }
                }
                responce.data[i].relationships.price.valueData = priceValues
                val textValues = HashMap<String, Any>()

                if (responce.data[i].relationships.text != null) {
                    for (j in 0..responce.data[i].relationships.text.data.size - 1) {
                        val textObj = responce.data[i].relationships.text.data[j] as Data
                        if (arrayIncludedRelated.containsKey(textObj.type + "-" + textObj.id)) {
                            val temp = arrayIncludedRelated[textObj.type + "-" + textObj.id]

                            textValues[temp!!.attributes.textType] = temp.attributes
                        }
                    }
                    responce.data[i].relationships.text.valueData = textValues
                }

                val mediaValues = HashMap<String, Any>()

                val imgArray =
                    ArrayList<Attributes?>()

                if (responce.data[i].relationships.media != null) {
                    for (j in 0..responce.data[i].relationships.media.data.size - 1) {
                        val mediaObj = responce.data[i].relationships.media.data[j] as Data
                        if (arrayIncludedRelated.containsKey(mediaObj.type + "-" + mediaObj.id)) {
                            val temp: Included? = arrayIncludedRelated[mediaObj.type + "-" + mediaObj.id]
                            imgArray.add(temp!!.attributes)
                        }
                    }
                    mediaValues["media"] = imgArray
                    responce.data[i].relationships.media.valueData = mediaValues
                }
            }
        }
        //Removing the current product
        if (responce.data != null) {
            val listssize: Int = responce.data.size
            if (listssize > 0) {
                for (i in 0 until listssize) {
                    if (responce.data[i].id.equals(mainProductDetails!!.data.id, ignoreCase = true)) {
                        (responce.data as ArrayList<Data>).removeAt(i)
                        break
                    }
                }
            }
        }
        datas.addAll(responce.data)
        if (datas.size > 0) {
            if (relAdapter != null) {
                relAdapter!!.notifyDataSetChanged()
            }
        } else {
            // With nothing left, the "not found" text is shown and the section hidden.
            mTvSimilarNotFound!!.visibility = View.VISIBLE
            progressBarSimilarItems!!.visibility = View.GONE
            layoutSimilarItems!!.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 50003 is the code used by requestGallryPermission. When the permission is granted, the
        // share tap is replayed so sharing continues without a second tap.
        if (requestCode == 50003) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mShareProduct!!.performClick()
            } else {
                EcomUtility.showToast(this, R.string.storage_permission_not_granted)
            }
        }
    }

    /**
     * Returns true only when storage read permission is already granted. Otherwise it requests the
     * permission and returns false, so the first share tap only asks.
     */
    fun requestGallryPermission(activity: Activity): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                50003
            )
            false
        } else {
            true
        }
    }

    override fun onClick(v: View) {
        // Sharing downloads the first product image and then builds a link to the web product
        // page. For productId 42 the link ends in "/eproducts?productid=42", which handleIntent
        // reads back when the link is opened.
        if (v == mShareProduct) {
            if (requestGallryPermission(this) && isBtnClickedEnable) {
                isBtnClickedEnable = false
                progressBar?.visibility = View.VISIBLE
                EcomUtility.DownloadShareImageTask(
                    this
                ) { path ->
                    try {
                        progressBar?.visibility = View.GONE
                        EcomUtility.generateLink(
                            this,
                            progressBar, Constants.Base.WEBSITE_URL + "/eproducts?productid=" + productId,
                            path, imageAdapter!!.getFirstImagePath(), false, null, mTvProductName!!.text.toString()
                        )
                    } catch (ignored: NullPointerException) {
                        isBtnClickedEnable = true
                        EcomUtility.showToast(this, R.string.txt_something_went_wrong)
                    }
                }
                    .execute(
                        imageAdapter?.getFirstImagePath()
                    )
            }
        } else if (v == mTvQuantity) {
            // The quantity sheet opens only when the product can be bought, and is given the
            // minimum, the stock and the current choice.
            if (mTotalStockcount > 0 && mTotalStockcount >= minQtyProduct) {
                val bottomSheetFragment = QuantityBottomSheetFragment.Companion.newInstance(
                    minQtyProduct, mTotalStockcount, selectedQty
                )
                bottomSheetFragment.show(supportFragmentManager, "bottom_daialog")
            }
        } else if (v == mTvProductVendorName) {
            openVenderStore()
        }
    }

    /**
     * Opens the product list filtered to the seller's attribute id, which
     * parsePropertiesAttributes recorded.
     */
    private fun openVenderStore() {
        val intent = Intent(this, ProductListWithSubcategories::class.java)
        intent.putExtra("vendorNameFilter", true)
        intent.putExtra("vendorName", vendorName)
        intent.putExtra("attrIds", arrayOf(vendorAttrId))
        startActivity(intent)
    }

    /**
     * Called with the minimum quantity after every price change, and public so the quantity sheet
     * can apply a new choice.
     */
    fun updateQty(newValue: Int) {
        this.selectedQty = newValue
        mTvQuantity!!.text = (getString(R.string.txt_quantity) + ": " + newValue)
    }

    fun getFList(): ArrayList<RatingFiles> {
        return fList
    }

    /**
     * Latest questions response, replaced on every refresh.
     */
    var productQuestionsModel: ProductQuestionsModel? = null
    /**
     * Assigned only when the questions response has a list, before it is attached to the
     * RecyclerView.
     */
    lateinit var productQuestionAdapter: ProductQuestionsAdapter

    private fun initQuestionsComponents() {

        findViewById<ShopCustomTextView>(R.id.tvViewMoreQue).setOnClickListener { v: View? ->
            startActivity(
                Intent(this, ProductQuestionActivity::class.java).putExtra(
                    "productId",
                    productId
                )
            )
        }
        (findViewById<View>(R.id.etAskQuestion) as ShopCustomEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // The send button looks enabled only while the field holds text.
            override fun afterTextChanged(editable: Editable?) {
                findViewById<ShopCustomCardListButton>(R.id.ivSendQue)
                    .setBackgroundEnable(
                        editable.toString().length > 0
                    )
            }
        })
        // Blank input is ignored. Without a stored userId the user goes to the registration
        // screen, whose class name comes from EcomUtility, with request code 1003;
        // onActivityResult then taps send again because performAction is 1.
        findViewById<ShopCustomCardListButton>(R.id.ivSendQue).setOnClickListener { v: View? ->
            val length: Int =
                findViewById<ShopCustomEditText>(R.id.etAskQuestion).text.toString().length
            if (length > 0) {
                val userID = ECommSharedPreferencesHelper.getInstance(this)
                    .getString("userId", "")
                if (TextUtils.isEmpty(userID)) {
                    try {
                        performAction = 1
                        startActivityForResult(
                            Intent(this, Class.forName(EcomUtility.getAttrGetUserRegisterScreen())),
                            1003
                        )
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    }
                } else {
                    if (isBtnClickedEnable) {
                        isBtnClickedEnable = false
                        sendProductQuestion()
                    }
                }
            }
        }
    }

    /**
     * Reloads the question list; it also runs after a question is posted. success 0 means the call
     * worked, and an empty list hides the list, header and link. Both branches give the adapter
     * the whole list; only the "view more" link differs, appearing with more than three questions.
     */
    private fun checkForProductQuestion() {
        getProductQuestion(progressBar, productId, object : ResultJsonDataListner {
            override fun returnSuccess(response: JSONObject) {
                Log.e("log_rating", ">succc$response")
                productQuestionsModel = Gson().fromJson(
                    response.toString(),
                    ProductQuestionsModel::class.java
                )
                if (productQuestionsModel != null && productQuestionsModel!!.success == 0) {
                    if (productQuestionsModel!!.questions == null || productQuestionsModel!!.questions!!.size == 0) {
                        findViewById<RecyclerView>(R.id.rvQuestions).visibility = View.GONE
                        findViewById<ShopCustomTextView>(R.id.tvViewMoreQue).visibility = View.GONE
                        findViewById<ShopCustomTextView>(R.id.tvQuestionHeader).visibility = View.GONE
                    } else {
                        val questionList = productQuestionsModel!!.questions
                        if (questionList != null) {
                            findViewById<ShopCustomTextView>(R.id.tvQuestionHeader).visibility = View.VISIBLE
                            val temp = ArrayList<ProductQuestionsModel.QuestionModel>()
                            if (questionList.size > 3) {
                                temp.addAll(questionList)
                                findViewById<ShopCustomTextView>(R.id.tvViewMoreQue).visibility = View.VISIBLE
                            } else {
                                temp.addAll(questionList)
                                findViewById<ShopCustomTextView>(R.id.tvViewMoreQue).visibility = View.GONE
                            }
                            // Formatting with Locale.ENGLISH keeps the count in Western digits,
                            // for example " (5)".
                            findViewById<ShopCustomTextView>(R.id.tvQuestionHeader).text = " (" + String.format(
                                Locale.ENGLISH, "" + questionList.size
                            ) + ")"
                            findViewById<ShopCustomTextView>(R.id.tvViewMoreQue).visibility =
                                if (questionList.size > 3) View.VISIBLE else View.GONE
                            productQuestionAdapter = ProductQuestionsAdapter(
                                this@ProductDetailsActivity, temp, ProductQuestionClickListener(this@ProductDetailsActivity, temp)
                            )
                        }
                        findViewById<RecyclerView>(R.id.rvQuestions).setLayoutManager(
                            LinearLayoutManager(
                                this@ProductDetailsActivity
                            )
                        )
                        findViewById<RecyclerView>(R.id.rvQuestions).adapter = productQuestionAdapter
                        findViewById<RecyclerView>(R.id.rvQuestions).visibility = View.VISIBLE
                    }
                }
            }

            override fun returnFailed(message: String) {
                EcomUtility.showToast(this@ProductDetailsActivity, message)
            }
        })
    }
    /**
     * Connects the "see all reviews" and "see all images" links, then loads the ratings. The
     * rating block stays hidden unless the response has success 0.
     */
    private fun initRatingReview() {
        if ((findViewById<ShopCustomTextView>(R.id.tvViewMoreReviews)) != null) {
            findViewById<ShopCustomTextView>(R.id.tvViewMoreReviews).setOnClickListener { v: View? ->
                val intent = Intent(
                    this@ProductDetailsActivity,
                    RatingReviewDetailActivity::class.java
                )
                // Carries the last parsed rating response to the full review screen.
                intent.putExtra("RATE_DATA", productRating as Serializable)
                startActivity(intent)
            }
        }
        findViewById<ShopCustomTextView>(R.id.tvRatingSeeAll).setOnClickListener { v: View? ->
            val intent = Intent(
                this@ProductDetailsActivity,
                AllImageReviewActivity::class.java
            )
            intent.putExtra("IMAGES", getFList() as Serializable)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.rating_layout).visibility = View.GONE
        NetworkManager.getProductRatingApi(
            R.string.internet_connection_error_text,
            this,
            productId,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    Log.e("log_rating", ">fail")
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    Log.e("log_rating", ">suc$response")
                    productRating = Gson().fromJson(
                        response.toString(),
                        ProductRating::class.java
                    )
                    if (productRating != null && productRating!!.success == 0) {
                        findViewById<LinearLayout>(R.id.rating_layout).visibility = View.VISIBLE
                        setRatingData()
                    } else {
                        findViewById<ShopCustomTextView>(R.id.tvRatingHeader).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.rating_layout).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Last rating response, read by setRatingData and by the "see all reviews" link.
     */
    private var productRating: ProductRating? = null
    /**
     * Shows at most three reviews in the list, the review count and the overall rating, and then
     * builds the star distribution and the averages of the four sub-scores. It also gathers every
     * review's files, each tagged with its review title and comment.
     */
    private fun setRatingData() {
        if (rvRating != null) {
            rvRating!!.adapter = RatingListAdapter(
                this, productRating!!.reviews, 3.coerceAtMost(
                    productRating!!.reviews.size
                )
            )
        }
        if (productRating!!.reviews.isNotEmpty()) findViewById<View>(R.id.dividerImageList).visibility =
            View.VISIBLE else findViewById<View>(R.id.dividerImageList).visibility = View.GONE
        if ((findViewById<ShopCustomTextView>(R.id.tvViewMoreReviews)) != null) {
            findViewById<ShopCustomTextView>(R.id.tvViewMoreReviews).visibility =
                if (productRating!!.reviews.size > 3) View.VISIBLE else View.GONE
        }
        findViewById<ShopCustomTextView>(R.id.tvRatingHeader).text = " (" + String.format(
            Locale.ENGLISH,
            "" + productRating!!.reviews.size
        ) + ")"
        findViewById<ShopCustomTextView>(R.id.tvRatingHeader).visibility = View.VISIBLE
        findViewById<ShopCustomTextView>(R.id.tvRatingTotal).text = productRating!!.rating
        val reviewsSize = productRating!!.reviews.size
        // Each review gets a fractional share, e.g. 3 reviews → 33.3 each, so three five-star
        // reviews fill 100.
        val unit = if (reviewsSize > 0) 100f / reviewsSize else 0f
        // Cleared first, so a reload does not duplicate files.
        fList.clear()
        var star5 = 0f
        var star4 = 0f
        var star3 = 0f
        var star2 = 0f
        var star1 = 0f
        var money = 0f
        var dec = 0f
        var qua = 0f
        var ship = 0f
        // Rounded buckets: 4.5 or more counts as five stars, 3.5 up to 4.5 as four, and so on,
        // with anything above 0 and below 1.5 as one. A rating of 0 or less falls in no bucket.
        // For example, four reviews rated 5, 4, 4 and 1 give 25 for five stars, 50 for four stars
        // and 25 for one star.
        for (review in productRating!!.reviews) {
            val rate = review.overall_rating.toFloat()
            if (rate >= 4.5) {
                star5 += unit
            } else if (rate >= 3.5 && rate < 4.5) {
                star4 += unit
            } else if (rate >= 2.5 && rate < 3.5) {
                star3 += unit
            } else if (rate >= 1.5 && rate < 2.5) {
                star2 += unit
            } else if (rate > 0 && rate < 1.5) {
                star1 += unit
            }
            money = review.value_of_money.toFloat() + money
            dec = review.true_to_description.toFloat() + dec
            qua = review.quality.toFloat() + qua
            ship = review.shipping.toFloat() + ship
            for (ratingFile in review.files) {
                ratingFile.title = review.title
                ratingFile.desc = review.comment
                fList.add(ratingFile)
            }
        }
        // The bars run from five stars (bar 1) down to one star (bar 5), and toInt drops any
        // fractional part.
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage1).progress = star5.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage2).progress = star4.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage3).progress = star3.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage4).progress = star2.toInt()
        findViewById<RoundedHorizontalProgressBar>(R.id.rb_rating_avarage5).progress = star1.toInt()
        // Each sub-score is the plain average, for example value-for-money ratings of 4 and 5 give
        // 4.5. Dividing by at least 1 keeps an empty review list at 0.
        findViewById<StepProgressBarView>(R.id.rb_rating_all1).setProgress((money / reviewsSize.coerceAtLeast(1).toFloat()), this)
        findViewById<StepProgressBarView>(R.id.rb_rating_all2).setProgress((dec / reviewsSize.coerceAtLeast(1).toFloat()), this)
        findViewById<StepProgressBarView>(R.id.rb_rating_all3).setProgress((qua / reviewsSize.coerceAtLeast(1).toFloat()), this)
        findViewById<StepProgressBarView>(R.id.rb_rating_all4).setProgress((ship / reviewsSize.coerceAtLeast(1).toFloat()), this)
        if (fList.size > 0) {
            if (rvImagesList != null) {
                rvImagesList!!.adapter = RatingImagesAdapter(
                    this,
                    fList as List<RatingFiles>,
                    object : RatingImagesAdapter.ImageInterface {
                        override fun performClick(position: Int) {
                            val intent = Intent(
                                this@ProductDetailsActivity,
                                ImageDetailActivityForRating::class.java
                            )
                            intent.putExtra("POSITION", position)
                            intent.putExtra("IMAGES", getFList() as Serializable)
                            startActivity(intent)
                        }
                    })
            }
        } else {
            // With no review files, both the strip and the surrounding image section are hidden.
            rvImagesList?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_image_videos_layout)?.visibility = View.GONE
        }
    }

    /**
     * Posts the typed question only when the user has a usable name. Otherwise checkUserName opens
     * the name screen, and onActivityResult calls this method again on RESULT_OK. Until then, the
     * guard is cleared only by onActivityResult.
     */
    private fun sendProductQuestion() {
        if (checkUserName()) {
            askProductQuestion(progressBar, productId,
                findViewById<ShopCustomEditText>(R.id.etAskQuestion).text.toString(),
                object : ResultJsonDataListner {
                override fun returnSuccess(response: JSONObject) {
                    isBtnClickedEnable = true
                    AnalyticsDataHandle.logEventForShopQuestionAsk(
                        this@ProductDetailsActivity,
                        productId, mTvProductName!!.text.toString()
                    )
                    findViewById<ShopCustomEditText>(R.id.etAskQuestion).setText("")
                    EcomUtility.hideKeyBoardIfItOpened(this@ProductDetailsActivity)
                    // Reloads the list right away so the new question appears.
                    checkForProductQuestion()
                    showDeleteAlertDialog(
                        this@ProductDetailsActivity, getString(R.string.txt_alert_client),
                        getString(R.string.txt_question_sent_success),
                        getString(R.string.txt_ok), false, false, AlertOkClickListener()
                    )
                }

                override fun returnFailed(message: String) {
                    isBtnClickedEnable = true
                    EcomUtility.showToast(this@ProductDetailsActivity, message)
                }
            })
        }
    }

    /**
     * A stored user name counts only when it is not empty and, ignoring case, equals neither "No
     * Name" nor the second fixed name written as escape codes. Otherwise it opens a name-entry
     * activity, looked up by class name, with request code REQUEST_USER_NAME and returns false.
     */
    private fun checkUserName(): Boolean {
        val existingUserName = UserHelper.getStoredUser().userName
        if (!TextUtils.isEmpty(existingUserName) && !existingUserName.equals(
                "No Name", ignoreCase = true
            ) && !existingUserName.equals("\u0644\u0627\u064a\u0648\u062c\u062f \u0627\u0633\u0645", ignoreCase = true)
        ) {
            return true
        }
        val intent = Intent(
            this, Class.forName(
                "com.dravemex.dravemex.AlertForSendingHisNameEcom"
            )
        )
        intent.putExtra("DESC", getString(R.string.send_name_text_for_question))
        startActivityForResult(intent, REQUEST_USER_NAME)
        return false
    }

    /**
     * Show keyboard.
     */
    private fun showKeyboard() {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(findViewById<ShopCustomEditText>(R.id.etAskQuestion), InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onDestroy() {
        // Clears the static field only when it still points at this screen's pager. When a product
        // screen opened on top is destroyed, the screen below re-takes the pager in onResume; this
        // check keeps a lower screen from clearing the pager of the one above.
        if (mImagesPager === findViewById<ViewPager>(R.id.pager_productImages)) {
            mImagesPager = null
        }
        super.onDestroy()
    }

    /**
     * Static state is shared by every instance of this screen; only the most recently resumed
     * instance owns the pager.
     */
    companion object {
        private var mImagesPager: ViewPager? = null
        var indicator: CirclePageIndicator? = null
            private set

        /**
         * Gives other classes, Java included, read access to the pager of the screen currently in
         * front, or null after it is destroyed.
         */
        @JvmStatic
        fun getmImagesPager(): ViewPager? {
            return mImagesPager
        }
    }
}
