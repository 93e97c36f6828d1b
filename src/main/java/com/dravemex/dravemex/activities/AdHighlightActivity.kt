/*
 * Shows a highlight screen for one of the user's ads and routes each tap on it to a follow-up
 * screen. onCreate sets up the window, resolves every child view into a ContentBinding, registers
 * this activity as the click listener and then requests the product's details, passing this
 * activity to MultiModeResponseHandler. `product` and `category` are never assigned in this class,
 * so the branches that use `product!!` need that data to have been stored first. onClick matches
 * the tapped view against the bound views and opens the edit, share, delete, repost, promotion,
 * support or detail flows, some through result launchers registered as fields.
 */
package com.dravemex.dravemex.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.Product
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.dialogs.ConfirmationDialogNew
import com.dravemex.widgets.SquareImageView
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import app.binding.ContentBinding
import app.handler.TaskHandler
import app.backpress.BackPressHandler
import callbacks.ShareListener
import app.coroutines.ToolbarBinding
import tasks.ImageLoadTask

import io.intercom.android.sdk.Intercom

import java.net.MalformedURLException
import java.util.concurrent.Executors

/**
 * One onClick serves every view wired in onCreate, because the activity itself is the
 * View.OnClickListener.
 */
class AdHighlightActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays 0 unless the launching intent carries PRODUCT_ID, and is then sent to the server as a
     * Long.
     */
    var productId = 0
    /**
     * Changed only when the intent has IS_FROM_PUSH; it is forwarded unchanged to
     * ProductDetailsActivity.
     */
    var isFromPush = false
    var isReady = false
    /**
     * Read by almost every click branch, most of them through `!!`, so a tap that lands before
     * this is set throws NullPointerException.
     */
    var product: Product? = null
    /**
     * A snapshot taken in onCreate; the bottomCard branch dereferences it with `!!`.
     */
    var currentUser: User? = null
    /**
     * Set to the current product just before the delete confirmation is launched.
     */
    var selectedProduct: Product? = null
    /**
     * When isPlanCategory is 1, plan and promotion screens open; a null category compares false
     * and falls back to the WhatsApp support dialog.
     */
    var category: Category? = null
    var dialog: Dialog? = null

    /**
     * Bound to the main looper, so anything it handles runs on the UI thread.
     */
    val handler = TaskHandler(this, Looper.getMainLooper(), 10)
    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ContentBinding

    /**
     * The result is discarded; this launcher only shows the repost-package notice dialog.
     */
    val repostLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }

    /**
     * Launchers must be registered before the activity reaches STARTED, which is why they are
     * field initialisers; the tags 0 and 1 keep edit results apart from delete-confirmation
     * results.
     */
    val editAdLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AdHighlightResultCallback(this, 0))

    val confirmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AdHighlightResultCallback(this, 1))

    /**
     * The order matters: window setup first, then the binding, then setContentView, then
     * listeners, and the network request last, so every view exists before any response arrives.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setupActivityWindow(this)
        // Inflated with no parent and attachToRoot false, so the returned view is the layout root
        // itself.
        val rootView = layoutInflater.inflate(2131623977, null, false)

        // Look up every required view; a missing one is reported by its resource name
        var missingId = 0
        // Each failed lookup returns null from the whole labelled block, and missingId still holds
        // the id that failed, so the error below names the first absent view. For example, if the
        // third lookup fails, missingId holds the third id.
        val contentBinding = run bind@{
            missingId = 2131427442
            val header = ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@bind null
            missingId = 2131427443
            val leftPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131427444
            val rightPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131427446
            val topCard = ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@bind null
            missingId = 2131427449
            val bottomCard = ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@bind null
            missingId = 2131427453
            val detailsBlock = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131427454
            val priceCard = ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@bind null
            missingId = 2131427698
            val actionButton = ViewBindings.findChildViewById<CustomCardButton>(rootView, missingId) ?: return@bind null
            missingId = 2131427775
            val infoCard = ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@bind null
            missingId = 2131428004
            val descriptionText = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            missingId = 2131428234
            val contentFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131428313
            // The result is thrown away: this lookup only insists that the view exists, and it is
            // not passed to ContentBinding.
            ViewBindings.findChildViewById<CustomCardButton>(rootView, missingId) ?: return@bind null
            missingId = 2131428390
            val productImage = ViewBindings.findChildViewById<SquareImageView>(rootView, missingId) ?: return@bind null
            missingId = 2131428392
            ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131428586
            val coverCaption = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            // The root is cast rather than looked up, so a root of another type throws
            // ClassCastException instead of the NullPointerException below.
            val rootLayout = rootView as ConstraintLayout
            missingId = 2131428883
            val mainLayout = ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131428886
            val scrollView = ViewBindings.findChildViewById<ScrollView>(rootView, missingId) ?: return@bind null
            missingId = 2131429055
            val detailsLayout = ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429056
            ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            missingId = 2131429150
            val loadingBar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId) ?: return@bind null
            missingId = 2131429257
            ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@bind null
            missingId = 2131429291
            ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429294
            ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429295
            val footerCard = ViewBindings.findChildViewById<CardView>(rootView, missingId) ?: return@bind null
            missingId = 2131429319
            val imageProgressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId) ?: return@bind null
            missingId = 2131429325
            val imageFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429448
            ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429880
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@bind null
            // The toolbar sub-layout gets its own binding; its titleView and container are cast
            // and used after setContentView.
            val chartHost = ToolbarBinding.bind(toolbarView)
            missingId = 2131429883
            ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429958
            val titleText = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            missingId = 2131430155
            val packageText = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            missingId = 2131430156
            val packageDetailsText = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            missingId = 2131430271
            val bottomLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            // Arguments are positional, so they must follow ContentBinding's parameter order;
            // swapping two views of the same type still compiles.
            ContentBinding(
                rootLayout, header, leftPanel, rightPanel, topCard, bottomCard, detailsBlock, priceCard,
                actionButton, infoCard, descriptionText, contentFrame, productImage, coverCaption,
                mainLayout, scrollView, detailsLayout, loadingBar, footerCard, imageProgressBar,
                imageFrame, chartHost, titleText, packageText, packageDetailsText, bottomLayout
            )
        }
        if (contentBinding == null) {
            // getResourceName turns the failing id into a readable package:type/entry name for the
            // message.
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = contentBinding
        setContentView(rootView)

        // The top inset colour follows night mode, matching the toolbar to the theme.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.detailstools else R.color.white)
        (binding.chartHost.titleView as CustomTextView).visibility = View.VISIBLE
        (binding.chartHost.titleView as CustomTextView).text = AppUtility.translate(this@AdHighlightActivity, getString(R.string.ad_highlight))
        (binding.chartHost.titleView as CustomTextView).textSize = 26f

        // Registered with this activity as lifecycle owner, so the callback is removed on destroy;
        // the toolbar back tap in onClick goes through the same dispatcher and reaches this
        // handler.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 2))

        // The current value 0 is the default, so a missing extra leaves productId at 0.
        productId = intent.getIntExtra("PRODUCT_ID", productId)
        if (intent.hasExtra("IS_FROM_PUSH")) {
            isFromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
        }
        // Not refreshed in onResume, so package changes made on other screens are not seen by the
        // bottomCard check until the activity is recreated.
        currentUser = UserHelper.getStoredUser()

        binding.actionButton.setTextSize(20f)

        (binding.chartHost.container as ImageView).setOnClickListener(this)
        binding.footerCard.setOnClickListener(this)
        binding.rightPanel.setOnClickListener(this)
        binding.leftPanel.setOnClickListener(this)
        binding.detailsBlock.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.bottomCard.setOnClickListener(this)
        binding.topCard.setOnClickListener(this)
        binding.priceCard.setOnClickListener(this)
        binding.header.setOnClickListener(this)
        binding.coverCaption.setOnClickListener(this)

        // The products language is read again from the stored user rather than from currentUser.
        ServerRequests.getProductDetails(
            this,
            productId.toLong(),
            "",
            UserHelper.getStoredUser().currentUserProductsLanguage,
            false,
            MultiModeResponseHandler(this, false, 0)
        )
    }

    public override fun onPause() {
        super.onPause()
        val appContext: Context = App.appContext
    }

    public override fun onResume() {
        super.onResume()
        val appContext: Context = App.appContext
    }

    /**
     * Wrapping the base context before onCreate makes getString and the translations resolve in
     * the locale chosen by LocaleHelper.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * `when` compares by equals, which for views is identity; topCard and priceCard share one
     * branch, and a view not listed does nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.chartHost.container -> onBackPressedDispatcher.onBackPressed()

            binding.rightPanel -> {
                // An unregistered user gets no response from this tap at all.
                if (UserHelper.isRegistered()) {
                    // When isMainVideo is "2" (compared case-insensitively), the account-manager
                    // contact dialog opens instead of the edit screen.
                    if (product!!.isMainVideo.equals("2", true)) {
                        showContactDialog()
                    } else {
                        val intent = Intent(this@AdHighlightActivity, AddEditAdvertiseActivity::class.java).apply {
                            putExtra("PRODUCT_ID", product!!.id)
                            putExtra("PRODUCT_LANG", product!!.productLanguageParam)
                            putExtra("PRODUCT_ISAD", "")
                            putExtra("IS_EDIT_ADVERTISE", true)
                            putExtra("FROM_MYAD", true)
                            putExtra("position", POSITION)
                        }
                        editAdLauncher.launch(intent)
                    }
                }
            }

            binding.detailsBlock -> {
                // Sharing needs both network and storage permission; if the permission check
                // returns false, nothing further happens here.
                if (!AppUtility.isNetworkAvailable()) {
                    AppUtility.showNoInternetToast()
                } else {
                    val sharedProduct = product!!
                    if (AppUtility.checkStoragePermission(this@AdHighlightActivity)) {
                        try {
                            // TextUtils.isEmpty is true for both null and "", so either value
                            // falls back to the main image URL.
                            val imageUrl = if (TextUtils.isEmpty(sharedProduct.shareImageUrl)) {
                                sharedProduct.productMainImageNewSize
                            } else {
                                sharedProduct.shareImageUrl
                            }
                            val runnable = ImageLoadTask(2, imageUrl, false, ShareListener(12, sharedProduct, this))
                            // shutdown right after submit lets the queued download finish but
                            // accepts no new work, so the thread ends once the task completes.
                            val executor = Executors.newSingleThreadExecutor()
                            executor.submit(runnable)
                            executor.shutdown()
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            binding.leftPanel -> {
                if (AppUtility.isNetworkAvailable()) {
                    // This check comes before selectedProduct is set, so the contact-dialog path
                    // returns with selectedProduct unchanged.
                    if (product!!.isMainVideo.equals("2", true)) {
                        showContactDialog()
                        return
                    }
                    selectedProduct = product
                    val intent = Intent(this@AdHighlightActivity, ConfirmationDialog::class.java).apply {
                        putExtra("title_dialog", AppUtility.translate(this@AdHighlightActivity, getString(R.string.delete_ad)))
                        putExtra("position", POSITION)
                    }
                    // The list path runs when any flag is set. Example: isStarAd "1",
                    // isPendingFeatured "0" and isInAdLimitPkg 0 give [10k warning, general delete
                    // warning]. A pending value other than "0" or "1" takes this path but adds no
                    // pending line.
                    if (product!!.isStarAd == "1" || product!!.isSilverAd == "1" || product!!.isInAdLimitPkg != 0 || product!!.isPendingFeatured != "0") {
                        val list = ArrayList<String>()
                        if (product!!.isPendingFeatured == "1") {
                            list.add(AppUtility.translate(this@AdHighlightActivity, getString(R.string.delete_pending_edit_warning)))
                        }
                        if (product!!.isStarAd == "1" || product!!.isSilverAd == "1") {
                            list.add(AppUtility.translate(this@AdHighlightActivity, getString(R.string.delete_warning_10k)))
                        }
                        if (product!!.isInAdLimitPkg != 0) {
                            // The translated template receives limitPkgName through String.format,
                            // so the template must hold a matching placeholder.
                            list.add(String.format(AppUtility.translate(this@AdHighlightActivity, getString(R.string.limit_package_using_confirmation)), product!!.limitPkgName))
                        }
                        list.add(AppUtility.translate(this@AdHighlightActivity, getString(R.string.delete_warning)))
                        // msg_dialog is left empty while the warnings travel as a list in
                        // msg_dialog_1, left-aligned with Gravity.START.
                        intent.putExtra("msg_dialog", "")
                        intent.putExtra("msg_dialog_1", list)
                        intent.putExtra("msg_gravity", Gravity.START)
                        confirmLauncher.launch(intent)
                    } else {
                        // The plain confirmation inserts the product name into the translated
                        // question.
                        intent.putExtra("msg_dialog", String.format(AppUtility.translate(this@AdHighlightActivity, getString(R.string.are_you_sure_delete_ad_title)), product!!.productName))
                        confirmLauncher.launch(intent)
                    }
                } else {
                    AppUtility.showNoInternetToast()
                }
            }

            binding.actionButton -> {
                startActivity(Intent(this@AdHighlightActivity, MyProductsActivity::class.java))
            }

            binding.header -> {
                // Like openPromotionOrCategory, this branches on isPlanCategory, but here plan
                // categories go to BannerPlansActivity.
                if (category?.isPlanCategory == 1) {
                    startActivity(Intent(this@AdHighlightActivity, BannerPlansActivity::class.java))
                } else {
                    AppUtility.showSupportWhatsAppDialog(this@AdHighlightActivity, product?.categoryName)
                }
            }

            binding.bottomCard -> {
                // The notice opens only when the user already has an active repost package
                // (packageId not -1) and app settings set mzad_repost_upgrade_allowed to 0;
                // otherwise the package list opens.
                if (currentUser!!.getActiveRepostPackage().packageId != -1 && SharedPreferencesHelper.getInstance().parseAppSettingModel().mzad_repost_upgrade_allowed == 0) {
                    val intent = Intent(this@AdHighlightActivity, ConfirmationDialogNew::class.java).apply {
                        putExtra("title_dialog", AppUtility.translate(this@AdHighlightActivity, getString(R.string.important)))
                        putExtra("msg_dialog", AppUtility.translate(this@AdHighlightActivity, getString(R.string.you_have_already_bought_package_you_can_repost_upgrade_after_existing_package_is_used_or_expired)))
                        putExtra("btn1_text_dialog", "")
                        putExtra("btn2_text_dialog", AppUtility.translate(this@AdHighlightActivity, getString(R.string.close)))
                        putExtra("isContactAction", true)
                    }
                    repostLauncher.launch(intent)
                } else {
                    startActivity(Intent(this@AdHighlightActivity, RepostPackageListActivity::class.java))
                }
            }

            binding.topCard, binding.priceCard -> openPromotionOrCategory()

            binding.coverCaption -> {
                // The Intercom user is updated before the messenger is presented, so the
                // conversation opens with current user data.
                AppUtility.updateIntercomUser()
                Intercom.client().present()
            }

            binding.footerCard -> openProductDetails()
        }
    }

    /**
     * Started with startActivity rather than a launcher, so any result from the dialog is ignored.
     */
    fun showContactDialog() {
        startActivity(Intent(this@AdHighlightActivity, ConfirmationDialog::class.java).apply {
            putExtra("title_dialog", AppUtility.translate(this@AdHighlightActivity, getString(R.string.important)))
            putExtra("msg_dialog", AppUtility.translate(this@AdHighlightActivity, getString(R.string.contact_your_account_manager_to_process_your_order)))
            putExtra("BUTTON_TEXT", AppUtility.translate(this@AdHighlightActivity, getString(R.string.support)))
            putExtra("isContactAction", true)
        })
    }

    fun openPromotionOrCategory() {
        if (category?.isPlanCategory == 1) {
            val intent = Intent(this@AdHighlightActivity, PromotedPackageSelectActivity::class.java).apply {
                // Both ids are sent as strings here, while openProductDetails sends CAT_ID and
                // PRODUCT_ID as their raw types.
                putExtra("CAT_ID", product!!.categoryId.toString())
                putExtra("PRODUCT_ID", product!!.id.toString())
            }
            startActivity(intent)
        } else {
            // product?.categoryName passes null to the support dialog when no product has been
            // loaded.
            AppUtility.showSupportWhatsAppDialog(this@AdHighlightActivity, product?.categoryName)
        }
    }

    /**
     * Copying the var into a local lets the null check smart-cast it; with no product the tap does
     * nothing.
     */
    fun openProductDetails() {
        val currentProduct = product
        if (currentProduct != null) {
            val intent = Intent(this@AdHighlightActivity, ProductDetailsActivity::class.java).apply {
                putExtra("PRODUCT_DETAILS", currentProduct)
                putExtra("PRODUCT_ISAD", currentProduct.isAd)
                putExtra("PRODUCT_ID", currentProduct.id)
                putExtra("IS_FROM_PUSH", isFromPush)
                // The already-loaded product goes along with PRODUCT_DATA_ALL_FETCHED true,
                // marking the product data as fully fetched.
                putExtra("PRODUCT_DATA_ALL_FETCHED", true)
                putExtra("PRODUCT_IS_SHOW_LIKE_COMMENT", currentProduct.isShowAddCommentAndLIkes)
                putExtra("CAT_ID", currentProduct.categoryId)
            }
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Sent as the "position" extra to the edit and delete screens; it is always 0.
         */
        const val POSITION = 0
    }
}
