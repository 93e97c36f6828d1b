/*
 * Lets the user choose what a banner bought under a plan does when tapped: a chat-type goal (4,
 * the default), a web address (1) or a product (2), and then posts that choice as a multipart form
 * to "/upload-banner". initFromActivity copies the plan, edit flag and position from the host
 * BannerPlanUploadMainActivity, and it must run after onCreateView has built the binding, because
 * it ends in updateGoalUi. goalType is the shared state: the three option rows call updateGoalUi,
 * which resets every goal-specific view and sets the submit button's alpha. onClick validates and
 * calls uploadBanner only while submit is at full alpha. A picked product comes back through the
 * result launchers, and a stored product id is fetched through ServerRequests with
 * MSG_FETCH_PRODUCT_DETAILS.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings

import format.PriceFormatter
import app.media2.AppUtils
import app.media.AppConfig
import app.binding.FragmentBannerBinding

import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.models.Product
import com.dravemex.models.SharedData
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.dravemex.activities.BannerSelectAdActivity
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import com.dravemex.widgets.SquareImageView

import java.net.URL

import okhttp3.MultipartBody

/**
 * Also acts as the click listener for every tappable view, so onClick tells the views apart by id.
 */
class BannerUploadFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBannerBinding
    /**
     * Assigned only in initFromActivity, so updateGoalUi and uploadBanner must not run before
     * that.
     */
    lateinit var bannerPlanData: BannerPlanData
    var isEditing = false
    var selectedProduct: Product? = null

    // 1=URL,2=Product
    var goalType = 4
    /**
     * Stays -1 until initFromActivity copies the host activity's position.
     */
    var bannerPosition = -1

    // The ad picker answers the picked ad; the success screen's OK closes this screen with the plan.
    val productPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        BannerUploadResultHandler(this, 0).onActivityResult(result)
    }

    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        BannerUploadResultHandler(this, 1).onActivityResult(result)
    }

    /**
     * Works in two passes: it first hides every goal-specific view and clears the state of goals
     * that are not chosen, then shows and prefills only what the new goal needs. The order
     * matters. Clearing urlInput fires the text watcher, which dims submit because the field is
     * now empty, and the when block below then sets the final dimmed state. For example, switching
     * from 1 to 4 dims submit at the setText call and un-dims it in the 4 branch.
     */
    fun updateGoalUi(type: Int) {
        goalType = type
        binding.productCard.visibility = View.GONE
        binding.selectProduct.visibility = View.GONE
        binding.extraContainer.visibility = View.GONE
        binding.urlInput.visibility = View.GONE
        binding.productDetailsLayout.visibility = View.GONE
        if (goalType != 1) {
            binding.urlInput.setText("")
        }
        // Leaving the product goal drops the picked product, so uploadBanner can never send a
        // product id for a URL or chat goal.
        if (goalType != 2) {
            selectedProduct = null
            binding.selectProduct.text = AppUtility.translate(
                requireContext(),
                getString(R.string.banner_selected_product_empty_banner)
            )
        }

        when (goalType) {
            1 -> {
                binding.urlRadio.setImageResource(R.drawable.ic_round_radio_button_checked)
                binding.chatRadio.setImageResource(R.drawable.ic_round_radio_button_unchecked)
                binding.productRadio.setImageResource(R.drawable.ic_round_radio_button_unchecked)
                binding.urlInput.visibility = View.VISIBLE
                // Prefills the web address already saved on the plan's banner, and only when one
                // is saved. Submit is then dimmed exactly when the field is still empty.
                if (bannerPlanData.plansData.bannersData.productWebsiteUrl.length > 0) {
                    binding.urlInput.setText(bannerPlanData.plansData.bannersData.productWebsiteUrl)
                }
                AppUtility.hideKeyboard(mActivity, binding.urlInput)
                setSubmitDimmed(binding.urlInput.text.isEmpty())
            }

            2 -> {
                binding.productRadio.setImageResource(R.drawable.ic_round_radio_button_checked)
                binding.chatRadio.setImageResource(R.drawable.ic_round_radio_button_unchecked)
                binding.urlRadio.setImageResource(R.drawable.ic_round_radio_button_unchecked)
                binding.selectProduct.visibility = View.VISIBLE
                // There are three cases. If the plan has a stored product id and the product is
                // already known, its details are shown at once. If the id is stored but no product
                // is held yet, the card is shown and the details are requested, and the
                // ResponseHandler receives the result under MSG_FETCH_PRODUCT_DETAILS. If there is
                // no stored id and no pick, submit is dimmed until a product is chosen.
                if (bannerPlanData.plansData.bannersData.productId.length > 0) {
                    if (selectedProduct != null) {
                        showProductDetails()
                    } else {
                        // The id is stored as a string and is converted with toLong before the
                        // request is made.
                        val productId = bannerPlanData.plansData.bannersData.productId.toLong()
                        binding.productCard.visibility = View.VISIBLE
                        ServerRequests.getProductDetails(
                            mActivity, productId, "",
                            UserHelper.getStoredUser().currentUserProductsLanguage,
                            false, ResponseHandler(this, MSG_FETCH_PRODUCT_DETAILS)
                        )
                    }
                } else if (selectedProduct != null) {
                    showProductDetails()
                } else {
                    setSubmitDimmed(true)
                }
            }

            // The chat-type goal needs no extra input, so submit is always enabled here.
            4 -> {
                binding.chatRadio.setImageResource(R.drawable.ic_round_radio_button_checked)
                binding.productRadio.setImageResource(R.drawable.ic_round_radio_button_unchecked)
                binding.urlRadio.setImageResource(R.drawable.ic_round_radio_button_unchecked)
                setSubmitDimmed(false)
            }
        }
    }

    /**
     * Does nothing when no product is held. Otherwise it un-dims submit, relabels the picker row
     * and fills the card from the Product fields.
     */
    fun showProductDetails() {
        val product = selectedProduct ?: return
        setSubmitDimmed(false)
        binding.selectProduct.text = AppUtility.translate(
            requireContext(), requireContext().getString(R.string.selected_ad)
        )
        binding.selectProduct.visibility = View.VISIBLE
        binding.productCard.visibility = View.VISIBLE
        binding.productDetailsLayout.visibility = View.VISIBLE
        // These are a placeholder and an error image for loadImageWithError, which also receives
        // imageProgress as the progress bar shown while the image loads.
        val defaultImage = AppUtility.getIconRes(1, true)
        val errorImage = AppUtility.getIconRes(1, false)
        AppUtility.loadImageWithError(
            product.productMainImageNewSize,
            binding.productImage, defaultImage, errorImage, binding.imageProgress
        )
        binding.productNameText.text = product.productName
        // The price and the currency name from AppUtils are joined by one space, for example a
        // price of "12.50" followed by a space and that name.
        val priceText =
            String.format("%s %s", product.productPrice, AppUtils.getCurrencyName(product.currencyId))
        binding.priceText.text = priceText
        binding.commentCountText.text = product.commentCount
        binding.likeCountText.text = product.likeCount
        binding.viewsCountText.text = product.getnumberOfViews()
    }

    // A dimmed submit button (alpha 0.7) is ignored by onClick
    fun setSubmitDimmed(dimmed: Boolean) {
        // onClick compares this alpha with exactly 1.0f, so the two values set here are the only
        // enabled and disabled states.
        binding.submit.alpha = if (dimmed) 0.7f else 1.0f
    }

    /**
     * The bang operators make this throw if the host's plan is null. A cast to the host type
     * yields null only when the fragment is detached.
     */
    fun initFromActivity() {
        val bannerPlanActivity = activity as BannerPlanUploadMainActivity?
        bannerPlanData = bannerPlanActivity!!.bannerPlan!!
        isEditing = bannerPlanActivity.bannerPlanPurchase
        bannerPosition = bannerPlanActivity.position
        val clickType = bannerPlanData.plansData.bannersData.clickType
        // An empty clickType keeps the current goalType, which is 4 on a fresh fragment. Any other
        // value must parse as an Int.
        if (clickType.length > 0) {
            goalType = clickType.toInt()
        }
        updateGoalUi(goalType)
    }

    fun uploadBanner() {
        val goal = when (goalType) {
            1 -> "2" // URL
            2 -> "3" // Product
            else -> "1"
        }
        var customUrl = ""
        var productId = ""
        if (goal == "2") {
            customUrl = binding.urlInput.text.toString()
        } else if (goal == "3") {
            // onClick has already rejected the product goal when no product is picked, so a real
            // id is read here.
            productId = selectedProduct?.id.toString()
        }
        val data = bannerPlanData
        val getBannerReceiver = BannerUploadResponseHandler(this)
        val formData = MultipartBody.Builder().setType(MultipartBody.FORM)
        try {
            formData.addFormDataPart("planId", "" + data.planId)
            formData.addFormDataPart("purchaseId", "" + data.purchaseId)
            val bannerId = data.plansData.bannersData.bannerId
            // The trim lambda strips spaces and control characters, so a bannerId made only of
            // whitespace is left out. When no bannerId is sent, the banner is not named in the
            // request.
            if (!TextUtils.isEmpty(bannerId.trim { it <= ' ' })) {
                formData.addFormDataPart("bannerId", bannerId)
            }
            formData.addFormDataPart("bannerGoal", goal)
            if (!customUrl.trim { it <= ' ' }.isEmpty()) {
                formData.addFormDataPart("customUrl", customUrl)
            }
            if (!productId.trim { it <= ' ' }.isEmpty()) {
                formData.addFormDataPart("productId", productId)
            }
            // Lets SharedData append its common form fields to the same builder before the build.
            SharedData.addAdditionalParams(mActivity, formData)
        } catch (e: Exception) {
            // If adding a part throws, the error is only logged and the request below is still
            // sent with the parts added up to that point.
            val error = "ERROR --> " + e.message
            if (!AppConfig.loggingDisabled) {
                Log.d("Exception", error)
            }
            e.printStackTrace()
        }
        // Runs after the try block no matter what, and BannerUploadResponseHandler receives the
        // server's reply.
        ApiClient.postMultipartWithTokenRefresh(
            mActivity,
            "/upload-banner", formData.build(),
            getBannerReceiver
        )
    }

    override fun onClick(v: View) {
        if (v.id == R.id.selectProduct) {
            val intent = Intent(mActivity, BannerSelectAdActivity::class.java)
            productPickerLauncher.launch(intent)
        } else if (v.id == R.id.submit) {
            // Taps on a dimmed button fall through with no message at all.
            if (binding.submit.alpha == 1.0f) {
                // URL validation
                if (goalType == 1 && !isValidUrl(binding.urlInput.text.toString())) {
                    val url = binding.urlInput.text.toString()
                    val message = if (url.startsWith("https://")) {
                        AppUtility.translate(requireActivity(), getString(R.string.work_url_invalid_))
                    } else {
                        AppUtility.translate(requireActivity(), getString(R.string.url_not_secured_error))
                    }
                    PriceFormatter.showMessage(mActivity, message)
                    return
                }
                // Product validation
                if (goalType == 2 && selectedProduct == null) {
                    val message = AppUtility.translate(mActivity, getString(R.string.select_list))
                    PriceFormatter.showMessage(mActivity, message)
                    return
                }
                uploadBanner()
            }
        } else if (v.id == R.id.typeChat) {
            updateGoalUi(4)
        } else if (v.id == R.id.typeUrl) {
            updateGoalUi(1)
        } else if (v.id == R.id.typeProduct) {
            updateGoalUi(2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtility.setActivityTheme(mActivity)
        val view = inflater.inflate(R.layout.fragment_banner, container, false)
        // Every required child view is looked up; the first missing one is reported below
        var missingId = 2131427516
        // The return inside this inline run block returns from onCreateView itself. Control only
        // reaches the throw after a lookup fails.
        run bind@{
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@bind
            missingId = R.id.selectProduct
            val selectProduct = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind
            missingId = 2131427621
            val extraContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = 2131427622
            // Some lookups only check that the view exists and do not keep it, because the binding
            // constructor does not take those views.
            if (ViewBindings.findChildViewById<ProgressBar>(view, missingId) == null) return@bind
            missingId = 2131427624
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@bind
            missingId = 2131427705
            if (ViewBindings.findChildViewById<CustomTextView>(view, missingId) == null) return@bind
            missingId = R.id.submit
            val submit = ViewBindings.findChildViewById<ShopCustomCardButton>(view, missingId) ?: return@bind
            missingId = 2131427752
            if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) == null) return@bind
            missingId = 2131427903
            val commentCountText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind
            missingId = 2131427905
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind
            missingId = 2131427964
            val urlInput = ViewBindings.findChildViewById<CustomCardEditText>(view, missingId) ?: return@bind
            missingId = 2131427965
            val urlRadio = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.typeUrl
            val typeUrl = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = 2131428004
            val priceText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind
            missingId = 2131428234
            val imageFrame = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@bind
            missingId = 2131428390
            val productImage = ViewBindings.findChildViewById<SquareImageView>(view, missingId) ?: return@bind
            missingId = 2131428392
            if (ViewBindings.findChildViewById<RelativeLayout>(view, missingId) == null) return@bind
            missingId = 2131428421
            val headerIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind
            missingId = 2131428731
            val likeCountText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind
            missingId = 2131428732
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind
            missingId = 2131428763
            val productDetailsLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = 2131428989
            val productRadio = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.typeProduct
            val typeProduct = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = 2131429150
            val imageProgress = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@bind
            missingId = 2131429257
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind
            missingId = 2131429305
            val chatRadio = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
            missingId = R.id.typeChat
            val typeChat = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = 2131429448
            if (ViewBindings.findChildViewById<RelativeLayout>(view, missingId) == null) return@bind
            missingId = 2131429621
            val productCard = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@bind
            missingId = 2131430156
            val productNameText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind
            missingId = 2131430253
            val viewsCountText = ViewBindings.findChildViewById<CustomTextView>(view, missingId) ?: return@bind
            missingId = 2131430254
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) == null) return@bind

            // The root is cast to RelativeLayout, so the layout's top-level view must be of that
            // type.
            binding = FragmentBannerBinding(
                view as RelativeLayout, selectProduct, extraContainer, submit, commentCountText,
                urlInput, urlRadio, typeUrl, priceText, imageFrame, productImage, headerIcon,
                likeCountText, productDetailsLayout, productRadio, typeProduct, imageProgress,
                chatRadio, typeChat, productCard, productNameText, viewsCountText
            )
            (mActivity as BannerPlanUploadMainActivity).bindCategoryClick(binding.headerIcon)
            binding.selectProduct.setOnClickListener(this)
            binding.submit.setOnClickListener(this)
            binding.typeChat.setOnClickListener(this)
            binding.typeUrl.setOnClickListener(this)
            binding.typeProduct.setOnClickListener(this)
            binding.urlInput.addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Dims submit whenever the URL field is empty. That includes programmatic clears
                // from updateGoalUi, which then set the final state.
                override fun afterTextChanged(s: Editable?) {
                    setSubmitDimmed(binding.urlInput.text.isEmpty())
                }
            })
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /**
         * This message code goes to ResponseHandler with the product-details request, so that its
         * reply can be told apart from others.
         */
        const val MSG_FETCH_PRODUCT_DETAILS: Int = 5
        const val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun isValidUrl(text: String): Boolean {
            if (text.isBlank()) return false
            val trimmed = text.trim()
            return trimmed.startsWith("https://") && Patterns.WEB_URL.matcher(trimmed).matches() && try {
                // Only the absence of an exception counts here. Malformed-URL and URI-syntax
                // errors are both caught and mean invalid.
                URL(trimmed).toURI()
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
