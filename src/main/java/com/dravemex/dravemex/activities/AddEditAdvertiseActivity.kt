/*
 * Lets the user edit an existing listing. onCreate builds the form and then asks the server for
 * the listing's details. populateFromProduct copies the loaded `product` into the fields, the
 * media grid and a JSON snapshot of its properties. The field watchers, media changes and property
 * changes then call updateSubmitButtonState, which enables submit only when something differs from
 * that snapshot. onClick checks the inputs for the chosen language, and submitProduct copies them
 * into the shared `currentProduct` and hands it to ProductUploadTask, which reports back through
 * the UploadListener callbacks. New videos are uploaded on their own by uploadVideo and
 * sendUploadRequest. `controller` holds the media paths and categories, and it survives recreation
 * through the saved-state bundle.
 */
package com.dravemex.dravemex.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.b_2
import androidx.navigation.a_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.textview.MaterialTextView
import com.dravemex.custom.CustomButton
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Attachments
import com.dravemex.models.Category
import com.dravemex.models.Product
import com.dravemex.models.Property
import com.dravemex.models.UploadListener
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.dialogs.UpdateAdSuccessDialog
import com.dravemex.dravemex.fragments.ImagePickerDialog
import com.dravemex.dravemex.fragments.ImageSelectionListener
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.dravemex.models.AddAdvertiseController
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.CrashHandler
import com.dravemex.utils.ProductUploadTask
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import app.adapters.ImageAdapter
import app.analytics2.AnalyticsLogger
import api.UploadApi
import app.backpress.BackPressHandler
import app.callbacks3.CallbackDispatcher
import app.clicks.ClickDispatcher
import app.media.AppConfig
import format.PriceFormatter
import app.media2.ApiClientProvider
import app.media2.AppUtils
import app.media2.TextValidator
import app.pin.ClickDispatcher as ViewClickHandler
import media.MediaItem
import progress.UploadProgressTracker
import app.callback.ResponseCallback
import app.filter.SwitchingTextWatcher

import java.io.File
import java.util.Locale

import okhttp3.MultipartBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click, touch, upload and image-selection listener, so many callbacks arrive
 * here. Most view fields are lateinit and are bound in onCreate, so no method that touches them
 * may run before onCreate has passed the findViewById calls.
 */
class AddEditAdvertiseActivity : BaseActivity(), View.OnClickListener, UploadListener,
    View.OnTouchListener, ImageSelectionListener {
    @JvmField var pendingDialog: Dialog? = null
    lateinit var rootLayout: RelativeLayout
    /**
     * Created by onUploadStart. onUploadProgress, onUploadFinish and onRegisterCompany dereference
     * it with !!, so they expect onUploadStart to have run first. onUserBlocked and onUploadFailed
     * check it for null before dismissing.
     */
    var uploadDialog: Dialog? = null
    
    /**
     * Read from the FROM_MYAD intent extra. When an upload reaches 100 percent, true reloads the
     * listing details and false opens the update-success screen.
     */
    @JvmField var fromMyAd = false
    /**
     * Read from the PRODUCT_ID extra, with 0 when the extra is absent, and sent to
     * getProductDetails as a Long.
     */
    var productId = 0
    @JvmField var originalProductLanguage: String = ""
    /**
     * Holds one of "ar", "en", "aren" or the empty string. Empty means no language is chosen yet,
     * and onClick then refuses to submit. applyLanguage is the only place in this class that
     * assigns it.
     */
    @JvmField var productLanguage: String = ""
    /**
     * Read from the PRODUCT_ISAD extra. When it equals "1", every language branch in onClick
     * rejects a price of "0".
     */
    var productIsAd: String? = ""

    /**
     * The copy of the listing as loaded. updateSubmitButtonState compares the form against it,
     * removeAttachment edits its attachment list, and submitProduct copies its id and category
     * name. It must be assigned before populateFromProduct or updateSubmitButtonState runs.
     */
    lateinit var product: Product
    /**
     * Holds the media paths shown in the grid and the category list. It is parcelled under
     * KEY_ADD_ADV in onSaveInstanceState and restored at the start of onCreate. A fresh one is
     * built only when nothing was restored.
     */
    lateinit var controller: AddAdvertiseController
    /**
     * These four limits are filled at the end of onCreate from AppUtility.getTextLimit. The pairs
     * passed are (false, true) for the small image limit, (true, true) for the small video limit,
     * (false, false) for the large image limit and (true, false) for the large video limit.
     */
    @JvmField var smallImageSize: Int = 0
    @JvmField var largeImageSize: Int = 0
    @JvmField var smallVideoSize: Int = 0
    @JvmField var largeVideoSize: Int = 0
    /**
     * Counts videos. populateFromProduct adds one for each video already on the listing, and
     * onUriSelected adds one per pick, accepting the pick only when the count becomes exactly 1.
     * removeAttachment resets it to 0 when a video is removed.
     */
    @JvmField var uploadCount: Int = 0

    /**
     * Opens the image picker and receives permission results. onActivityResult recreates it when
     * it or its imagePicker is null.
     */
    @JvmField var mediaPicker: ImagePickerDialog? = null

    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var categoryButton: CustomButton
    lateinit var autoRenewIcon: ImageView
    lateinit var helperText: CustomTextView
    lateinit var helpLink: TextView
    lateinit var infoText: TextView

    /**
     * onClick refuses to submit while this is false and shows the video-not-uploaded toast.
     */
    @JvmField var trueFlag: Boolean = true
    @JvmField var falseFlag: Boolean = false
    /**
     * Set to true by populateFromProduct when the listing has a non-empty
     * categoryAdvertiseTypeName. While it is false, onClick stops with the no-ad-type message.
     */
    @JvmField var hasCategoryAdvertiseType: Boolean = false
    lateinit var languageButton: CustomButton
    lateinit var subCategoryButton: CustomButton

    lateinit var priceField: CustomCardEditText
    lateinit var backButton: ImageView
    lateinit var submitButton: CustomCardButton

    /**
     * Set by image picks, path picks and image removals. Passed to ProductUploadTask so the task
     * knows the attachment set changed.
     */
    var isAttachmentUpdated = false
    /**
     * Set when a video is picked or removed. submitProduct uses it to block submission while a
     * video upload is partway through, and it also passes it to ProductUploadTask.
     */
    var isVideoUpdated = false
    var isImageUpdated = false

    /**
     * Copied from the listing in populateFromProduct and passed to ProductUploadTask. A value of 0
     * shows the aon icon and any other value shows aoff.
     */
    @JvmField var autoRenew: Int = 0

    /**
     * updateSubmitButtonState compares it, ignoring case, with the first media path, so a
     * reordered first item still counts as a change when the list otherwise matches.
     */
    lateinit var initialFirstAttachment: String
    /**
     * JSON of filterId to selected value for each property, built once in populateFromProduct. It
     * is the baseline for change detection and is the properties payload that onClick passes to
     * submitProduct.
     */
    @JvmField var originalPropertiesJson: String? = ""
    /**
     * Starts equal to the original snapshot. updateSubmitButtonState parses it with JSONObject and
     * compares it structurally against originalPropertiesJson.
     */
    var currentPropertiesJson: String? = ""

    lateinit var arabicNameField: CustomCardEditText
    lateinit var englishNameField: CustomCardEditText
    lateinit var arabicDescriptionField: CustomCardEditText
    lateinit var englishDescriptionField: CustomCardEditText
    lateinit var attachmentAdapter: ImageAdapter
    /**
     * Assigned `this` in onCreate and used as the context for toasts and strings throughout.
     */
    lateinit var activityRef: AddEditAdvertiseActivity
    /**
     * Only showToast writes this, so that each new toast cancels the previous one.
     */
    var toast: Toast? = null
    /**
     * The listing's properties from populateFromProduct. submitProduct searches it for the
     * subcategory entry.
     */
    @JvmField var properties: List<Property> = ArrayList()
    /**
     * A value of -1 means no category. populateFromProduct copies the listing's category, and
     * onClick stops with an error while the value is still -1.
     */
    @JvmField var categoryId = -1
    
    lateinit var arabicNameLayout: LinearLayout
    lateinit var englishNameLayout: LinearLayout
    lateinit var arabicDescriptionLayout: LinearLayout
    lateinit var englishDescriptionLayout: LinearLayout
    lateinit var scrollView: ScrollView

    /**
     * Passed to every ImageAdapter that is built, so the grid's item events reach this activity
     * through one dispatcher.
     */
    val itemListener = CallbackDispatcher(this, 13)
    /**
     * Shows all four language layouts first, then hides the pair that does not belong to the
     * chosen language. This makes a switch from "ar" to "en" show the English fields again. Any
     * value other than "ar" or "en" selects "aren" and leaves all four visible. If any view access
     * throws, the language is cleared to "" and the button shows the generic language label, so
     * onClick will ask the user to choose again.
     */
    fun applyLanguage(language: String) {
        try {
            arabicNameLayout.visibility = View.VISIBLE
            arabicDescriptionLayout.visibility = View.VISIBLE
            englishNameLayout.visibility = View.VISIBLE
            englishDescriptionLayout.visibility = View.VISIBLE

            when(language) {
                "ar" -> {
                    productLanguage = "ar"
                    englishNameLayout.visibility = View.GONE
                    englishDescriptionLayout.visibility = View.GONE
                    languageButton.setText(AppUtility.translate(this, getString(R.string.language_arabic)))
                }
                "en" -> {
                    productLanguage = "en"
                    arabicNameLayout.visibility = View.GONE
                    arabicDescriptionLayout.visibility = View.GONE
                    languageButton.setText(AppUtility.translate(this, getString(R.string.language_english)))
                }
                else -> {
                    productLanguage = "aren"
                    languageButton.setText(AppUtility.translate(this, getString(R.string.language_arabic_english)))
                }
            }
        } catch (e: Exception) {
            productLanguage = ""
            languageButton.setText(AppUtility.translate(this, getString(R.string.mz_text_language)))
        }
    }

    /**
     * Its only use shown here is copyVideoToStorage in onUriSelected, for videos that are not sent
     * straight to uploadVideo.
     */
    val languageHelper: MultiRoleHandler = MultiRoleHandler(6)

    /**
     * Copies the validated form into the static currentProduct, which onCreate creates, and starts
     * ProductUploadTask with this activity as the context and as the upload listener. The task's
     * progress then comes back through onUploadStart, onUploadProgress and the other
     * UploadListener methods. Without a network it only shows the no-internet toast. It returns
     * early, without uploading, while a changed video is partway through its upload.
     */
    fun submitProduct(
        nameAr: String,
        nameEn: String,
        descAr: String,
        descEn: String,
        catId: Int,
        price: String,
        propertiesJson: String?
    ) {
        if (AppUtility.isNetworkAvailable()) {
            val product = currentProduct!!

            // Sets the primary name and description. "en" takes the English pair, and "ar" or any
            // other value takes the Arabic pair. For "aren" the Arabic pair is used when
            // a_2.y("ar") returns true and the English pair otherwise. Both language pairs are
            // always stored as well, in the next block.
            if (productLanguage == "aren") {
                if (a_2.y("ar")) {
                    product.productName = nameAr
                    product.productDescription = descAr
                } else {
                    product.productName = nameEn
                    product.productDescription = descEn
                }
            } else if (productLanguage == "en") {
                product.productName = nameEn
                product.productDescription = descEn
            } else {
                product.productName = nameAr
                product.productDescription = descAr
            }

            product.productNameArabic = nameAr
            product.productNameEnglish = nameEn
            product.productPrice = price
            product.productDescriptionArabic = descAr
            product.productDescriptionEnglish = descEn
            product.productLanguageParam = productLanguage
            product.categoryId = catId
            // The category name comes from the loaded listing and not from the form. The category
            // id comes from the catId argument.
            product.categoryName = this.product.categoryName

            // The subcategory travels as a property whose filterId is "subCategoryId". If that
            // property is missing or its value is empty, the subcategory id keeps whatever value
            // it had and the name becomes "". A non-empty value must be numeric text, because
            // Integer.parseInt throws NumberFormatException on anything else.
            val subcatProperty = properties.firstOrNull { it.filterId == "subCategoryId" }
            val subcatId = subcatProperty?.selectedIdValue ?: ""
            
            if (subcatId.isNotEmpty()) {
                product.subcategoryId = Integer.parseInt(subcatId)
            }

            product.productSubCategoryName = subcatProperty?.value ?: ""
            product.id = this.product.id

            // Rebuilds the attachment list from the grid's paths.
            val attachments = ArrayList<Attachments>()
            for (i in controller.mediaPaths.indices) {
                val attachment = Attachments()
                // The extension is the text after the last dot. For example, "/x/clip.MP4" gives
                // "MP4", which is a video because the test ignores case.
                val ext = controller.mediaPaths.get(i).substring(controller.mediaPaths.get(i).lastIndexOf(".") + 1)
                val file = File(controller.mediaPaths.get(i))

                // Video paths are added without checking that the file exists.
                if (ext.equals("mp4", ignoreCase = true)) {
                    attachment.setAttachmentType("video")
                    attachment.setAttachmentUrl(controller.mediaPaths.get(i))
                    attachments.add(attachment)
                } else if (controller.mediaPaths.get(i).contains("http") || (file.exists() && file.length() > 0)) {
                    attachment.setAttachmentType("image")
                    attachment.setAttachmentUrl(controller.mediaPaths.get(i))
                    attachments.add(attachment)
                }
            }

            product.productAttachments = attachments

            // The adapter's progress blocks submission only when it is strictly between 0 and 100.
            // For example, 45 stops here with a toast, while 0 or 100 lets the submit continue.
            if (isVideoUpdated) {
                val progress = attachmentAdapter.uploadProgress
                if (progress > 0 && progress < 100) {
                    Toast.makeText(activityRef, AppUtility.translate(activityRef, activityRef.getString(R.string.video_upload_in_progress)), Toast.LENGTH_LONG).show()
                    return
                }
            }

            // Local videos are uploaded separately, so only remote ones stay in the list
            var i = 0
            while (i < controller.mediaPaths.size) {
                if (controller.mediaPaths.get(i).contains("mp4") && !controller.mediaPaths.get(i).contains("http")) {
                    controller.mediaPaths.removeAt(i)
                }
                i++
            }

            // productAttachments was built above as a separate list, so removing local videos from
            // mediaPaths in the loop does not remove them from the product being sent.
            // propertiesJson is dereferenced with !!, and the caller passes
            // originalPropertiesJson, which starts as "" and not null.
            ProductUploadTask(this, product, this, isAttachmentUpdated, isVideoUpdated, true, propertiesJson!!, autoRenew).submitAdvertisement()
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * All five result launchers are created as field initializers, so they register during
     * construction, before the activity starts, which registerForActivityResult requires. Each
     * shares AddEditAdvertiseResultCallback, and the mode number 0 to 4 selects its behaviour.
     */
    @JvmField
    val categoryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AddEditAdvertiseResultCallback(this, 0)
    )

    /**
     * Receives the answer from the delete confirmation launched by showDeleteConfirmation.
     */
    val confirmationLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AddEditAdvertiseResultCallback(this, 1)
    )

    @JvmField
    val languageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AddEditAdvertiseResultCallback(this, 2)
    )

    @JvmField
    val filterLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AddEditAdvertiseResultCallback(this, 3)
    )

    /**
     * Launched by onUploadProgress when an upload finishes and fromMyAd is false.
     */
    val updateSuccessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AddEditAdvertiseResultCallback(this, 4)
    )

    /**
     * Handles the submit and back buttons only. helpLink also has this listener, but it matches
     * neither branch, so tapping it does nothing here.
     */
    override fun onClick(view: View) {
        if (view === submitButton) {
            // The price is trimmed, an empty price becomes "0", and it must parse as a Long. For
            // example, "1500" passes, while "15.5" or "1,500" stops with the contains-character
            // toast.
            var price = priceField!!.text.toString().trim { it <= ' ' }
            if (price.isEmpty()) {
                price = "0"
            }
            try {
                price.toLong()
            } catch (e: Exception) {
                Toast.makeText(
                    activityRef, AppUtility.translate(
                        activityRef, getString(
                            R.string.error_contain_character
                        )
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Names are trimmed but descriptions are not, so the isEmpty checks below treat a
            // description made only of spaces as filled in.
            val nameAr = arabicNameField!!.text.toString().trim()

            val descAr = arabicDescriptionField.text.toString()

            val nameEn = englishNameField.text.toString().trim()

            val descEn = englishDescriptionField.text.toString()

            // The checks run in a fixed order and stop at the first failure: media present,
            // language chosen, category set, ad type present, trueFlag, and then the per-language
            // fields. Only the per-language branches call submitProduct.
            if (controller.mediaPaths.isEmpty()) {
                Toast.makeText(
                    activityRef, AppUtility.translate(
                        activityRef, activityRef.getString(
                            R.string.attachments_cannot_null
                        )
                    ), Toast.LENGTH_SHORT
                ).show()
            } else if (productLanguage.isEmpty()) {
                Toast.makeText(
                    activityRef, AppUtility.translate(
                        activityRef, activityRef.getString(
                            R.string.mz_choose_listing_language
                        )
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            } else if (categoryId == -1) {
                Toast.makeText(
                    activityRef, AppUtility.translate(
                        activityRef, activityRef.getString(
                            R.string.category_cannot_null
                        )
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            } else if (!hasCategoryAdvertiseType) {
                Toast.makeText(
                    activityRef, AppUtility.translate(
                        activityRef, activityRef.getString(
                            R.string.mz_no_category_ad_type
                        )
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            } else if (!trueFlag) {
                Toast.makeText(
                    activityRef, AppUtility.translate(
                        this, getString(
                            R.string.video_yet_uploaded
                        )
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            } else if (productLanguage == "aren") {
                if (TextUtils.isEmpty(nameAr)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.error_field_required
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else if (TextUtils.isEmpty(descAr)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.description_cannot_null
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else if (TextUtils.isEmpty(nameEn)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.error_field_required
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                    englishNameField!!.requestFocus()
                } else if (price == "0" && productIsAd == "1") {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.mzad_text_price_required
                            )
                        ), Toast.LENGTH_LONG
                    ).show()
                } else if (TextUtils.isEmpty(descEn)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.description_cannot_null
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    submitProduct(nameAr, nameEn, descAr, descEn, categoryId, price, originalPropertiesJson)
                }
            } else if (productLanguage == "en") {
                if (TextUtils.isEmpty(nameEn)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.error_field_required
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else if (price == "0" && productIsAd == "1") {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.mzad_text_price_required
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else if (TextUtils.isEmpty(descEn)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.description_cannot_null
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    submitProduct(nameAr, nameEn, descAr, descEn, categoryId, price, originalPropertiesJson)
                }
            } else if (productLanguage == "ar") {
                if (TextUtils.isEmpty(nameAr)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.error_field_required
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else if (price == "0" && productIsAd == "1") {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.mzad_text_price_required
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else if (TextUtils.isEmpty(descAr)) {
                    Toast.makeText(
                        activityRef, AppUtility.translate(
                            this, getString(
                                R.string.description_cannot_null
                            )
                        ), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    submitProduct(nameAr, nameEn, descAr, descEn, categoryId, price, originalPropertiesJson)
                }
            }
            // Hides the keyboard after a per-language outcome or a missing-media toast. The
            // branches above that return early leave the keyboard as it is.
            val view1 = this.currentFocus
            if (view1 != null) {
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view1.windowToken, 0)
            }
        } else if (view === backButton) {
            // Goes through the dispatcher, so the BackPressHandler registered at the end of
            // onCreate handles it.
            onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * The order matters: the layout is set before any findViewById, the controller is restored or
     * created before the adapter reads its paths, and getProductDetails is started only after
     * every field is bound, because its callback fills those fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // Draws the bottom inset in the dark background colour when night mode is on and in white
        // otherwise.
        setContentView(R.layout.activity_add_edit_advertise)
        AppUtility.applyBottomInset(this, if (AppUtility.isNightMode(this)) R.color.dark_background else R.color.White)
        findViewById<View>(R.id.ivLogo).visibility = View.VISIBLE
        (findViewById<View>(R.id.ivLogo) as TextView).text =
            AppUtility.translate(this, getString(R.string.what_to_do_edit))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Only a controller saved by onSaveInstanceState is restored. A missing key or a null
        // parcel leaves `controller` uninitialised, and the isInitialized check below then creates
        // a new one.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_ADD_ADV")) {
            val savedController = savedInstanceState.getParcelable<AddAdvertiseController>("KEY_ADD_ADV")
            if (savedController != null) {
                controller = savedController
            }
        }

        val uploadhint = findViewById<CustomTextView>(R.id.tvUploadHint)
        // The hint's format string receives the current maximum attachment count from the app
        // settings.
        uploadhint.setText(String.format(AppUtility.translate(this, getString(R.string.upload_hint)), getMaxAttachmentCount()))
        // initNotificationData comes from BaseActivity. The notification layout is hidden right
        // after it because this screen does not show it.
        this.initNotificationData()
        this.notificationLayout!!.visibility = View.GONE
        this.recyclerView = findViewById(R.id.rvHorizontalMoviesList)
        this.rootLayout = findViewById(R.id.rl)
        autoRenewIcon = findViewById(R.id.auto_renew)
        helperText = findViewById(R.id.autoRenewHelperText)
        // The media grid has five columns.
        this.recyclerView!!.setLayoutManager(GridLayoutManager(this, 5))

        //permission for upload image from gallery .

        mediaPicker = ImagePickerDialog.create(this, this, true)
        // A new, empty static product for each screen instance. submitProduct fills it in and
        // onDestroy clears it.
        currentProduct = Product()

        activityRef = this

        // Categories come from the cached "Categories" preference when it exists. Only entries
        // with isAllowToAdd == 1 are kept. With no cache, the list stays empty until the server
        // response reaches AddEditAdvertiseResponseHandler mode 0. A JSONException leaves whatever
        // was added before the failure.
        if (!::controller.isInitialized) {
            controller = AddAdvertiseController()
            controller.categories = ArrayList()
            val categoriesJson = SharedPreferencesHelper.getInstance()
                .getString("Categories", null)

            if (categoriesJson == null) {
                ServerRequests.getCategoriesForAllProjects(
                    this,
                    AddEditAdvertiseResponseHandler(this, 0)
                )
            } else {
                try {
                    val categories = ResponseParser.parseGroupProducts(JSONObject(categoriesJson))

                    for (i in categories.indices) {
                        if ((categories[i] as Category).isAllowToAdd == 1) {
                            controller.categories.add(categories[i] as Category)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Starts empty. populateFromProduct later replaces it with the listing's attachment
            // URLs.
            controller.mediaPaths = ArrayList()
        }

        categoryButton = findViewById(R.id.categories_button_selected)
        categoryButton!!.setOnClickListener(
            AddEditAdvertiseClickListener(
                this,
                0
            )
        )

        subCategoryButton = findViewById(R.id.sub_categories_button_selected)
        subCategoryButton!!.setOnClickListener(AddEditAdvertiseClickListener(this, 1))

        languageButton = findViewById(R.id.language_button_selected)
        languageButton!!.setOnClickListener(AddEditAdvertiseClickListener(this, 2))

        submitButton = findViewById(R.id.submitButton)
        submitButton!!.setOnClickListener(this)

        arabicNameField = findViewById(R.id.addEditAdDetailViewModelAdvertiseNameAr)

        englishNameField = findViewById(R.id.addEditAdDetailViewModelAdvertiseNameEn)

        priceField = findViewById(R.id.addEditAdDetailViewModelAdvertisePrice)

        priceField.setEndTextViewString(AppUtils.getDefaultCurrencyName())

        arabicDescriptionField = findViewById(R.id.addEditAdDetailViewModelAdvertiseDescriptionAr)

        englishDescriptionField = findViewById(R.id.addEditAdDetailViewModelAdvertiseDescriptionEn)

        arabicNameLayout = findViewById(R.id.arabic_name_layout)
        englishNameLayout = findViewById(R.id.english_name_layout)
        arabicDescriptionLayout = findViewById(R.id.arabic_description_layout)
        englishDescriptionLayout = findViewById(R.id.english_description_layout)

        backButton = findViewById(R.id.backArrow)
        backButton!!.setOnClickListener(this)

        englishDescriptionField!!.setOnTouchListener(this)
        scrollView = findViewById(R.id.add_advertise_scroll_view)
        progressBar = findViewById(R.id.pb)

        helpLink = findViewById(R.id.para)
        helpLink!!.setPaintFlags(helpLink!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        helpLink!!.setOnClickListener(this)
        infoText = findViewById(R.id.infoText)

        AppUtility.setRenewalPeriodText(helperText)

        // Each of the four text fields receives an empty filter array.
        val defaultFilter = arrayOf<InputFilter>()

        englishNameField!!.setFilters(defaultFilter)
        englishDescriptionField!!.setFilters(defaultFilter)
        arabicNameField!!.setFilters(defaultFilter)
        arabicDescriptionField!!.setFilters(defaultFilter)

        // Each text field gets its own watcher mode from 0 to 3, in the order English name,
        // English description, Arabic name, Arabic description. The price field gets
        // SwitchingTextWatcher mode 20.
        englishNameField!!.addTextWatcher(
            AdvertiseFieldWatcher(this, 0)
        )

        englishDescriptionField!!.addTextWatcher(
            AdvertiseFieldWatcher(this, 1)
        )

        arabicNameField!!.addTextWatcher(
            AdvertiseFieldWatcher(this, 2)
        )

        arabicDescriptionField!!.addTextWatcher(
            AdvertiseFieldWatcher(this, 3)
        )

        priceField!!.addTextWatcher(SwitchingTextWatcher(this, 20))


        // autoRenew is still at its default of 0 here, so the aon icon shows until
        // populateFromProduct applies the listing's real value.
        if (this.autoRenew == 0) {
            this.autoRenewIcon.setImageResource(R.drawable.aon)
        } else {
            this.autoRenewIcon.setImageResource(R.drawable.aoff)
        }
        this.autoRenewIcon.setOnClickListener(ViewClickHandler(this, 12))

        productId = getIntent().getIntExtra("PRODUCT_ID", 0)

        // A missing PRODUCT_ISAD extra leaves this null, and the getProductDetails call below
        // dereferences it with !!.
        productIsAd = getIntent().getStringExtra("PRODUCT_ISAD")
        if (getIntent().hasExtra("FROM_MYAD")) {
            fromMyAd = getIntent().getBooleanExtra("FROM_MYAD", false)
        }
        // Uses the same subList trimming as refreshAttachmentGrid, for paths restored from saved
        // state.
        if (controller.mediaPaths.size > getMaxAttachmentCount()) {
            controller.mediaPaths = controller.mediaPaths.subList(
                0, getMaxAttachmentCount()
            )
        }
        attachmentAdapter = ImageAdapter(
            this,
            controller.mediaPaths,
            true,
            getMaxAttachmentCount(),
            itemListener
        )
        recyclerView!!.setAdapter(attachmentAdapter)

        controller.mediaPaths.isEmpty()

        val needRefresh = false
        val user = UserHelper.getStoredUser()
        // Passes needRefresh as false on this first load. onUploadProgress makes the same request
        // with fromMyAd as needRefresh.
        ServerRequests.getProductDetails(
            this,
            productId.toLong(),
            productIsAd!!,
            user.currentUserProductsLanguage,
            true,
            ResponseCallback(3, this, needRefresh)
        )

        // Shows the warning screen only on the first visit. The preference is set to false before
        // the screen is started, so a later visit skips it even if this one is closed at once.
        if (SharedPreferencesHelper.getInstance().getBoolean("editAdInfoDialog", true)) {
            SharedPreferencesHelper.getInstance().setBoolean("editAdInfoDialog", false)
            val intent = Intent(this, InfoWarningActivity::class.java)
            intent.putExtra(
                "title_dialog", AppUtility.translate(
                    this, getString(
                        R.string.warning_title
                    )
                )
            )
            intent.putExtra(
                "msg_dialog", AppUtility.translate(
                    this, getString(
                        R.string.edit_adv_warning_text
                    )
                )
            )
            startActivity(intent)
        }

        // This replaces the default handler for every thread in the process, not just for this
        // screen, until onDestroy puts the previous one back.
        installExceptionHandler(CrashHandler(this))

        // The thread policy permits every operation and the VM policy is built with no checks
        // enabled.
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        )
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        smallImageSize = AppUtility.getTextLimit(false, true)
        smallVideoSize = AppUtility.getTextLimit(true, true)
        largeImageSize = AppUtility.getTextLimit(false, false)
        largeVideoSize = AppUtility.getTextLimit(true, false)

        // Registers the back handler, which receives both the system back gesture and the back
        // arrow in onClick.
        onBackPressedDispatcher.addCallback(BackPressHandler(this, 3))
    }

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity reads any resources,
     * so strings resolve for that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    fun removeAttachment(position: Int, isVideo: Boolean) {
        var url: String? = ""
        for (j in product.productAttachments.indices) {
            if (isVideo) {
                isVideoUpdated = true
                // Removing a video resets uploadCount to 0, which lets onUriSelected accept the
                // next video pick.
                if (position == (product.productAttachments[j] as Attachments).videoId) {
                    url = (product.productAttachments[j] as Attachments).attachmentUrl
                    // The loop breaks right after removeAt, so the shifted indices are never read.
                    product.productAttachments.removeAt(j)
                    falseFlag = false
                    uploadCount = 0
                    break
                }
            } else {
                isAttachmentUpdated = true
                if (position == (product.productAttachments[j] as Attachments).imgId) {
                    url = (product.productAttachments[j] as Attachments).attachmentUrl
                    product.productAttachments.removeAt(j)
                    break
                }
            }
        }
        // An empty URL means nothing matched, and then the grid paths are left as they are.
        if (!TextUtils.isEmpty(url)) {
            for (i in controller.mediaPaths.indices) {
                if (url == controller.mediaPaths.get(i)) {
                    controller.mediaPaths.removeAt(i)
                    break
                }
            }
        }
        refreshAttachmentGrid()
    }

    /**
     * Besides rebinding the grid, this is the main route into updateSubmitButtonState after the
     * media change.
     */
    fun refreshAttachmentGrid() {
        // subList keeps the first N entries. For example, 12 paths with a limit of 10 keep indices
        // 0 to 9. The adapter is then rebuilt so it is bound to whatever list
        // controller.mediaPaths now refers to.
        if (controller.mediaPaths.size > getMaxAttachmentCount()) {
            controller.mediaPaths = controller.mediaPaths.subList(
                0, getMaxAttachmentCount()
            )
        }
        attachmentAdapter = ImageAdapter(
            this, controller.mediaPaths, true,
            getMaxAttachmentCount(), itemListener
        )
        recyclerView!!.setAdapter(attachmentAdapter)
        updateSubmitButtonState()
    }

    /**
     * Decides whether the form differs from the loaded listing and sets the submit button's
     * enabled look and clickability to that result. Media are compared first, then the text
     * fields, the language and the properties.
     */
    fun updateSubmitButtonState() {
        // Media count as changed when the counts differ, when any path differs from the listing's
        // URL at the same index ignoring case, or when there are no paths at all. For example, [a,
        // b] against [b, a] has equal counts but counts as changed.
        var changed = controller.mediaPaths.size != product.productAttachments.size
        if (!changed) {
            for (i in product.productAttachments.indices) {
                if (!(product.productAttachments[i] as Attachments)
                        .attachmentUrl.equals(controller.mediaPaths.get(i), ignoreCase = true)
                ) {
                    changed = true
                    break
                }
            }
        }
        if (!changed) {
            if (controller.mediaPaths.isEmpty()) {
                changed = true
            } else {
                changed = !initialFirstAttachment.equals(controller.mediaPaths.get(0), ignoreCase = true)
            }
        }

        // Text comparisons ignore case, so changing only "Car" to "car" does not enable submit. An
        // empty originalPropertiesJson makes `unchanged` false and so enables submit. If any
        // compared value is null or either JSON fails to parse, the exception is caught and only
        // the media result decides.
        try {
            val unchanged =
                product.productNameEnglish!!.equals(englishNameField!!.text.toString(), ignoreCase = true)
                && product.productNameArabic!!.equals(arabicNameField!!.text.toString(), ignoreCase = true)
                && product.productDescriptionEnglish!!.equals(
                englishDescriptionField!!.text.toString(),
                ignoreCase = true
            )
                && product.productDescriptionArabic!!.equals(
                arabicDescriptionField!!.text.toString(),
                ignoreCase = true
            )
                && product.productPrice!!.equals(priceField!!.text.toString(), ignoreCase = true)
                && product.productLanguageParam!!.equals(productLanguage, ignoreCase = true)
                && !TextUtils.isEmpty(originalPropertiesJson)
                && jsonObjectsEqual(
                JSONObject(currentPropertiesJson),
                JSONObject(originalPropertiesJson)
            )

            if (!unchanged) {
                changed = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The button's look and clickability always follow the same flag.
        submitButton!!.setBackgroundEnable(changed)
        submitButton!!.isClickable = changed
    }

    /**
     * Copies the loaded `product` into the form. The media paths must be replaced before
     * refreshAttachmentGrid, and the properties snapshot must be built before the final
     * updateSubmitButtonState, because that call compares the form against both. It expects
     * `product` and every view field to be set.
     */
    fun populateFromProduct() {
        autoRenew = product.autoRenew
        if (autoRenew == 0) {
            autoRenewIcon!!.setImageResource(R.drawable.aon)
        } else {
            autoRenewIcon!!.setImageResource(R.drawable.aoff)
        }

        priceField!!.setText(product.productPrice)

        categoryButton!!.setText("" + product.productCategoryName)

        categoryId = product.categoryId

        subCategoryButton!!.setText("" + product.productSubCategoryName)

        if (TextUtils.isEmpty(product.productSubCategoryName)) subCategoryButton!!.setText(
            AppUtility.translate(this, getString(R.string.choose_subcategory)))

        // Each existing video adds one to uploadCount, so a listing that already has a video makes
        // the next pick in onUriSelected push the count to 2 and be refused. videoThumb ends up as
        // the thumbnail of the last video.
        val attachmentUrls: MutableList<String> = ArrayList()
        for (i in product.productAttachments.indices) {
            if ((product.productAttachments[i] as Attachments)
                    .attachmentType.equals("video", ignoreCase = true)
            ) {
                uploadCount++
                videoThumb = (product.productAttachments[i] as Attachments).attachmentThumb
            } else {
                isImageUpdated = true
                if (!AppConfig.loggingDisabled) Log.d("images_edited", "|" + isImageUpdated)
            }
            attachmentUrls.add((product.productAttachments[i] as Attachments).attachmentUrl)
        }
        // Replaces the controller's list object, so refreshAttachmentGrid below must rebuild the
        // adapter to bind it.
        controller.mediaPaths = attachmentUrls

        if (!TextUtils.isEmpty(product.productDescriptionArabic)) {
            TextValidator.isArabic(product.productDescriptionArabic)
        }
        if (!TextUtils.isEmpty(product.productDescriptionEnglish)) {
            TextValidator.isEnglish(product.productDescriptionEnglish)
        }
        if (!TextUtils.isEmpty(product.productNameArabic)) {
            TextValidator.isArabic(product.productNameArabic)
        }
        if (!TextUtils.isEmpty(product.productNameEnglish)) {
            TextValidator.isEnglish(product.productNameEnglish)
        }

        // Only "en", "ar" and "aren" fill text fields. applyLanguage then handles visibility, and
        // it maps any other non-null value to "aren" with all fields left blank. A null language
        // skips both, so productLanguage stays "".
        if (product.productLanguageParam != null) {
            when (product.productLanguageParam) {
                "en" -> {
                    languageButton!!.setText(AppUtility.translate(this, getString(R.string.language_english)))
                    englishNameField!!.setText(product.productNameEnglish)
                    englishDescriptionField!!.setText(product.productDescriptionEnglish)
                }
                "ar" -> {
                    languageButton!!.setText(AppUtility.translate(this, getString(R.string.language_arabic)))
                    arabicNameField!!.setText(product.productNameArabic)
                    arabicDescriptionField!!.setText(product.productDescriptionArabic)
                }
                "aren" -> {
                    languageButton!!.setText(AppUtility.translate(this, getString(R.string.language_arabic_english)))
                    arabicNameField!!.setText(product.productNameArabic)
                    englishNameField!!.setText(product.productNameEnglish)
                    arabicDescriptionField!!.setText(product.productDescriptionArabic)
                    englishDescriptionField!!.setText(product.productDescriptionEnglish)
                }
            }
            applyLanguage(product.productLanguageParam)
        }

        // Only an empty name leaves the flag false. A true value is never reset here.
        if (!product.categoryAdvertiseTypeName.equals("")) {
            hasCategoryAdvertiseType = true
        }

        refreshAttachmentGrid()

        properties = product.productproperty

        // Builds the properties snapshot as filterId to selectedIdValue. Type "5" entries also add
        // "latitude" and "longitude" keys. For example, {filterId "rooms", selected "3"} gives
        // {"rooms":"3"}. Properties that share a filterId overwrite one another, and a
        // JSONException skips only that entry.
        val originalProperties = JSONObject()
        for (item in properties) {
            try {
                originalProperties.put(item.filterId, item.selectedIdValue)
                if (item.filterType == "5") {
                    originalProperties.put("latitude", item.latitude)
                    originalProperties.put("longitude", item.longitude)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Both copies start identical, so the properties part of the comparison begins equal, and
        // only later edits to currentPropertiesJson can make it differ.
        originalPropertiesJson = originalProperties.toString()
        currentPropertiesJson = originalProperties.toString()

        updateSubmitButtonState()
    }

    /**
     * Closes the upload dialog if it is showing, then shows the blocked-upload message with a
     * single OK button.
     */
    override fun onUserBlocked() {
        if (uploadDialog != null && uploadDialog!!.isShowing) {
            uploadDialog!!.dismiss()
        }
        PriceFormatter.showMessageDialog(
            this,
            AppUtility.translate(this, getString(R.string.warning_title)),
            AppUtility.translate(this, getString(R.string.upload_block)),
            AppUtility.translate(this, getString(R.string.ok_btn))
        )
    }

    /**
     * Replaces the upload dialog with a full-screen popup. The register button is routed to
     * ClickDispatcher mode 10 with the popup, so that handler can dismiss it. The upload-video and
     * close buttons only dismiss the popup.
     */
    override fun onRegisterCompany() {
        if (uploadDialog!!.isShowing) {
            uploadDialog!!.dismiss()
        }
        val layoutInflater =
            getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View =
            layoutInflater.inflate(R.layout.upload_message_popup, findViewById<ViewGroup>(R.id.popup_element))
        val popupWindow =
            PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true)
        // A background is set before showAtLocation so that outside touches are delivered and can
        // dismiss the popup. After the popup is shown, the background is replaced with a
        // translucent colour.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.parseColor("#aa121212")))
        val registerCompanyBtn = popupView.findViewById<Button>(R.id.register_company_btn)
        val uploadVideoBtn = popupView.findViewById<Button>(R.id.upload_video_btn)
        val closeButton = popupView.findViewById<ImageButton>(R.id.btn_cancel)
        // The register button is drawn in its pressed state from the start.
        registerCompanyBtn.isPressed = true
        registerCompanyBtn.setOnClickListener(ClickDispatcher(10, this, popupWindow))
        uploadVideoBtn.setOnClickListener { popupWindow.dismiss() }
        closeButton.setOnClickListener { popupWindow.dismiss() }
    }

    override fun onResume() {
        super.onResume()
        val appContext: Context? = App.appContext
        // Logs a screen view on each resume, including returns from the launched screens.
        AnalyticsLogger.logScreenView(this, "MzadEditAdvPage")
    }

    /**
     * Returns false so the touch on the English description still reaches the field's normal
     * handling.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }

    /**
     * Clears the bundle before adding the controller, so anything put in earlier is dropped. super
     * then adds the view state on top.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
        outState.putParcelable("KEY_ADD_ADV", controller)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        val appContext: Context? = App.appContext
    }

    /**
     * Builds a new non-cancelable progress dialog each time an upload starts. The other upload
     * callbacks update and dismiss whichever dialog was built last.
     */
    override fun onUploadStart() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_dialog_upload, null)
        uploadDialog = Dialog(this, R.style.Dialog_MinWidth)
        uploadDialog!!.requestWindowFeature(1)
        uploadDialog!!.setContentView(view)
        b_2.x(uploadDialog!!.window, 0)
        val message = uploadDialog!!.findViewById<MaterialTextView>(R.id.progress_message)
        message.text =
            AppUtility.translate(this, getString(R.string.uploading_message))
        uploadDialog!!.setCancelable(false)
        uploadDialog!!.show()
    }

    override fun onUploadFailed() {
        if (uploadDialog != null && uploadDialog!!.isShowing) {
            uploadDialog!!.dismiss()
        }
        // The failure text is a format string that receives AppConstants.email_us_number.
        PriceFormatter.showMessageDialog(
            this,
            AppUtility.translate(this, getString(R.string.warning_title)),
            String.format(
                AppUtility.translate(
                    this, getString(R.string.upload_error_listing)
                ), AppConstants.email_us_number
            ),
            AppUtility.translate(this, getString(R.string.ok_btn))
        )
    }

    /**
     * Updates the bar, the count and the percent label only while the dialog is showing. Calls
     * after it is dismissed are ignored.
     */
    override fun onUploadProgress(progress: Int, uri: String) {
        if (uploadDialog!!.isShowing) {
            val progressBar = uploadDialog!!.findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.progress = progress
            (uploadDialog!!.findViewById<View>(R.id.progressCount) as MaterialTextView).text =
                "" + progress
            (uploadDialog!!.findViewById<View>(R.id.progress_message_pos) as MaterialTextView).text =
                "$progress%"
            // At exactly 100 the dialog closes and the flow ends. With fromMyAd the listing is
            // fetched again with needRefresh true; otherwise the success screen opens through
            // updateSuccessLauncher. For example, progress 100 with fromMyAd false launches
            // UpdateAdSuccessDialog.
            if (progress == 100) {
                uploadDialog!!.dismiss()
                if (fromMyAd) {
                    val needRefresh = fromMyAd
                    val user = UserHelper.getStoredUser()
                    ServerRequests.getProductDetails(
                        this,
                        productId.toLong(),
                        productIsAd!!,
                        user.currentUserProductsLanguage,
                        true,
                        ResponseCallback(3, this, needRefresh)
                    )
                } else {
                    val updateIntent = Intent(this, UpdateAdSuccessDialog::class.java)
                    updateSuccessLauncher.launch(updateIntent)
                }
            }
        }
    }

    override fun onUploadFinish() {
        if (uploadDialog!!.isShowing) {
            uploadDialog!!.dismiss()
        }
    }

    /**
     * Posts ToastOrProgressRunnable mode 0 with the failed index to the main thread, whatever
     * thread called this.
     */
    override fun onUploadImageFailed(index: Int) {
        runOnUiThread(ToastOrProgressRunnable(this, index, 0))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_edit_advertise, menu)
        return true
    }

    /**
     * Drops the first category, if there is one, before the activity closes.
     */
    override fun finish() {
        if (controller.categories.isNotEmpty()) controller.categories.removeAt(0)
        super.finish()
    }

    /**
     * Clears the static product so it does not outlive this screen.
     */
    override fun onDestroy() {
        currentProduct = null
        super.onDestroy()
    }

    /**
     * Makes a thumbnail for the video and, when no frame can be read, falls back to the play_btn
     * drawable. The thumbnail is encoded into videoThumb before the network check, so it changes
     * even when no upload follows. Remote paths send only the path string as form data, while
     * local files stream through sendUploadRequest. Upload responses go to
     * AddEditAdvertiseResponseHandler mode 1 for remote paths and to ColorAdapter for local files.
     */
    fun uploadVideo(str: String) {
        var bm = ThumbnailUtils.createVideoThumbnail(
            File(str).absolutePath,
            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
        )
        if (bm == null) bm = BitmapFactory.decodeResource(
            resources, R.drawable.play_btn
        )
        videoThumb = AppUtility.encodeBitmap(bm)
        falseFlag = false
        val callback = AddEditAdvertiseResponseHandler(this, 1)

        if (!AppUtility.isNetworkAvailable()) return AppUtility.showNoInternetToast()

        try {

            // A path containing "http" is posted with ApiClient.postMultipartWithTokenRefresh as a
            // "video" field holding the URL itself, not file content.
            if (str.contains("http")) {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("video", str)

                if (body == null) {
                    Toast.makeText(
                        this, AppUtility.translate(
                            this, getString(
                                R.string.uploading_video_failed
                            )
                        ), Toast.LENGTH_LONG
                    ).show()
                    return
                }

                ApiClient.postMultipartWithTokenRefresh(
                    this@AddEditAdvertiseActivity,
                    "/upload-video",
                    body.build(), callback
                )
            } else {
                // Keeps the screen on while the local file is being sent.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                val file = File(str)

                // TitleTextWatcher wraps the file and serves as the request body for the "video"
                // part. The part name comes from the file's own name.
                val requestBody = TitleTextWatcher(this, file)

                val part = MultipartBody.Part.createFormData("video", File(str).name, requestBody)


                if (part == null) {

                    Toast.makeText(
                        this, AppUtility.translate(
                            this, getString(
                                R.string.uploading_video_failed
                            )
                        ), Toast.LENGTH_LONG
                    ).show()
                    return
                }

                sendUploadRequest(part)
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends one multipart "video" part through UploadApi with headers chosen by account type. The
     * call is enqueued, so it returns at once and ColorAdapter receives the result.
     */
    fun sendUploadRequest(part: MultipartBody.Part){

        val api: UploadApi = ApiClientProvider.getUploadApi()

        val headers = a_2.n("X-Requested-With", "XMLHttpRequest")

        val token: String?
        val headerKey: String

        // A registered user sends the access token under "Authorization", and anyone else sends
        // the guest token under "Guest-Token".
        if (UserHelper.isRegistered()) {
            token = UserHelper.getAccessToken()
            headerKey = "Authorization"
            headers[headerKey] = token
        } else {
            token = UserHelper.getGuestToken(this@AddEditAdvertiseActivity)
            headerKey = "Guest-Token"
            headers[headerKey] = token
        }

        // Only an Arabic default locale sends "ar". Every other language, for example "fr", sends
        // "en".
        val lang = if (Locale.getDefault().language.equals("ar")) "ar" else "en"
        headers["Accept-Language"] = lang

        // The token itself is never written to the log
        val tknLog = " | " + (if (token.isNullOrEmpty()) "" else "****")
        // Logs only the header names, not their values.
        val headersLog = " HEADERS " + headers.keys

        if (!AppConfig.loggingDisabled) Log.d("REQUEST_TKN", tknLog)
        if (!AppConfig.loggingDisabled) Log.d("REQUEST_TKN", headersLog)

        val call = api.uploadVideo(part, headers)

        call.enqueue(ColorAdapter(this@AddEditAdvertiseActivity))
    }


    /**
     * Marks attachments as changed and hands the picked paths to AdvertiseImageLoadTask, which
     * runs outside this method.
     */
    override fun onImagesSelected(paths: ArrayList<*>?) {
        isAttachmentUpdated = true
        AdvertiseImageLoadTask(
            this@AddEditAdvertiseActivity
        ).execute(paths)
    }

    /**
     * The change flag is set even when the path is null, but only a non-null path is added to the
     * grid.
     */
    override fun onPathSelected(path: String?) {
        isAttachmentUpdated = true
        if (path != null) {
            controller.mediaPaths.add(path)
            attachmentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Accepts one video per round. Every pick increments uploadCount first, so a rejected pick
     * still raises it and later picks keep failing until removeAttachment resets it. Files of the
     * limit size or larger, and files whose path lacks "mp4", go to copyVideoToStorage with
     * FileUploadListener mode 0. Only smaller mp4 files upload at once and appear in the grid
     * here.
     */
    override fun onUriSelected(uri: Uri) {
        if (++uploadCount == 1) {
            isVideoUpdated = true

            val videoFile = File(uri.path)
            val videoLength = videoFile.length()
            lateinit var videoPath: String

            val helper: MultiRoleHandler = languageHelper

            // Videos of 50 MB or more, and non-mp4 files, go through the helper first
            if (videoLength >= 52428800L) helper.copyVideoToStorage(uri.path!!, this, FileUploadListener(this, 0))
            else {
                // The test looks at the whole path string, so "mp4" anywhere in it counts, not
                // only in the extension.
                if (videoFile.toString().contains("mp4")) {
                    videoPath = uri.path!!
                    uploadVideo(videoPath)
                    val u1 = uri.path
                    if (u1 != null) {
                        controller.mediaPaths.add(u1)
                        attachmentAdapter.notifyDataSetChanged()
                    }
                }
                else helper.copyVideoToStorage(uri.path!!, this, FileUploadListener(this, 0))
            }
            // Rechecks the submit button after a video is accepted, whether it was queued for
            // copying or uploaded directly.
            updateSubmitButtonState()
            return
        }

        // Reached when uploadCount goes past 1. The toast uses the application context, with text
        // taken from activityRef.
        val application = applicationContext
        Toast.makeText(
            application, AppUtility.translate(
                activityRef,
                activityRef.getString(R.string.already_one_video)
            ), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Marks the shared tracker inactive and sets its progress to 100 before notifying, so
     * listeners see a finished state.
     */
    override fun onCancelled() {
        UploadProgressTracker.getInstance().isActive = false
        val tracker = UploadProgressTracker.instance
        tracker.progress = 100
        tracker.notifyProgress(this)
    }

    /**
     * Results other than RESULT_OK are ignored. Request 956 with data carries a "media" extra, and
     * when that extra is a MediaItem its path goes to onUriSelected as a video pick. Every other
     * OK result goes to the image picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 956 && data != null) {
            val item = data.getSerializableExtra("media")
            if (item is MediaItem)
                onUriSelected(Uri.parse(item.path))
            return
        }
        else if (resultCode == RESULT_OK) {

            // A missing picker, or one without an imagePicker, is rebuilt and then uses
            // forwardActivityResult instead of handleActivityResult.
            if (mediaPicker == null || mediaPicker!!.imagePicker == null) {
                mediaPicker = ImagePickerDialog.create(this, this, true)
                mediaPicker!!.forwardActivityResult(this, requestCode, resultCode, data)
            } else {
                mediaPicker!!.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Opens the repost-and-boost dialog for the given source, using the already-posted title and
     * message and the "ADVERT" tag.
     */
    override fun onAlreadyAdded(source: String) {
        AppUtility.openRepostBoostDialog(
            this,
            source,
            AppUtility.translate(this, getString(R.string.already_posted_title)),
            AppUtility.translate(this, getString(R.string.already_posted_message)),
            "ADVERT"
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results reach the picker only when it exists; otherwise only the super call
        // runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mediaPicker != null) {
            mediaPicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        /**
         * Shared across instances: onCreate sets it to a new Product, submitProduct fills and
         * uploads it, and onDestroy nulls it. Only one edit screen at a time can use it.
         */
        @JvmField var currentProduct: Product? = null
        /**
         * Set by populateFromProduct from the last existing video and by uploadVideo from the new
         * file's thumbnail.
         */
        var videoThumb: String = ""

        /**
         * Shows a localized toast, cancelling the previous one.
         */
        @JvmStatic
        fun showToast(activity: AddEditAdvertiseActivity, messageResId: Int) {
            try {
                // Any exception while building or showing the toast is swallowed, so a failure
                // shows nothing.
                activity.toast?.cancel()
                activity.toast = Toast.makeText(
                    activity,
                    AppUtility.translate(activity, activity.getString(messageResId)),
                    Toast.LENGTH_SHORT
                )
                activity.toast?.show()
            } catch (_: Exception) {}
        }


        /**
         * Shows a localized delete confirmation dialog.
         */
        @JvmStatic
        fun showDeleteConfirmation(activity: AddEditAdvertiseActivity, position: Int, filePosition: Int, isVideo: Boolean) {
            // The adapter position, the file position and the video flag travel as extras, so the
            // confirmation result handled by AddEditAdvertiseResultCallback mode 1 can act on
            // them.
            val intent = Intent(activity, ConfirmationDialog::class.java)
            intent.putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.delete_img_title)))
            intent.putExtra("msg_dialog", AppUtility.translate(activity, activity.getString(R.string.delete_img_msg)))
            intent.putExtra("filePosition", filePosition)
            intent.putExtra("position", position)
            intent.putExtra("is_video_delete", isVideo)
            activity.confirmationLauncher.launch(intent)
        }

        /**
         * Moves the cursor of [field] to [pos], clamped to the text length.
         */
        @JvmStatic
        fun setCursorPosition(activity: AddEditAdvertiseActivity, field: CustomCardEditText, pos: Int) {
            try {
                // For example, pos 15 on a 10-character text gives 10, and -3 gives 0. If
                // setSelection throws anyway, it retries at the end of the text and then gives up
                // without an error.
                field.setSelection(maxOf(0, minOf(pos, field.text.toString().length)))
            } catch (e: Exception) {
                try {
                    field.setSelection(field.text.length)
                } catch (inner: Exception) {
                }
            }
        }

        /**
         * Reads the app setting on every call and caches nothing, so a changed setting applies at
         * the next grid rebuild.
         */
        @JvmStatic
        fun getMaxAttachmentCount(): Int {
            return SharedPreferencesHelper.getInstance().parseAppSettingModel()
                .mzad_classified_attachment_count
        }

        /**
         * Two objects are equal when they have the same key set and equal values for each key.
         * Nested objects and arrays are compared recursively, and other values use ==, so values
         * must also have the same type. For example, {"a":"1"} against {"a":1} compares a String
         * with an Integer and returns false. A JSONException while reading counts as equal.
         */
        fun jsonObjectsEqual(jsonObj1: JSONObject, jsonObj2: JSONObject): Boolean {
            try {
                val keys_1: MutableSet<String?> = HashSet()
                val it_1 = jsonObj1.keys()
                while (it_1.hasNext()) keys_1.add(it_1.next() as String)

                val keys_2: MutableSet<String?> = HashSet()
                val it_2 = jsonObj2.keys()
                while (it_2.hasNext()) keys_2.add(it_2.next() as String)

                // Checking the key sets first means a key present on only one side fails before
                // any value is read.
                if (keys_1 != keys_2) return false

                for (key in keys_1) {
                    val objValue1 = jsonObj1[key]
                    val objValue2 = jsonObj2[key]
                    val objValueEquals: Boolean = if (objValue1 is JSONObject && objValue2 is JSONObject)
                            jsonObjectsEqual(objValue1, objValue2)
                        else if (objValue1 is JSONArray && objValue2 is JSONArray)
                            jsonArraysEqual(objValue1, objValue2)
                        else
                            objValue1 == objValue2
                    if (!objValueEquals) return false
                }
            } catch (_: JSONException) {
                return true
            }
            return true
        }

        /**
         * Arrays match only with the same length and element by element in the same order, so [1,
         * 2] against [2, 1] is false. Elements use the same recursive rules as jsonObjectsEqual,
         * and a JSONException counts as equal.
         */
        fun jsonArraysEqual(array1: JSONArray, array2: JSONArray): Boolean {
            try {
                if (array1.length() != array2.length()) return false
                for (i in 0 until array1.length()) {
                    val o1 = array1[i]
                    val o2 = array2[i]
                    val o1Equals: Boolean = if (o1 is JSONObject && o2 is JSONObject) jsonObjectsEqual(o1, o2)
                            else if (o1 is JSONArray && o2 is JSONArray) jsonArraysEqual(o1, o2)
                            else o1 == o2
                    if (!o1Equals) return false
                }
            } catch (_: JSONException) {
                return true
            }
            return true
        }
    }
}
