/*
 * Runs the media-and-details step of adding an advertisement. It collects photos and at most one
 * video, Arabic and English titles and descriptions, and a price. On submit it validates them,
 * fills the host activity's Product and starts a ProductUploadTask. Photos and the video path
 * share the controller's mediaPaths list, which feeds both the grid adapter and the attachment
 * list built at submit time. Video arrives either from recording (request 13, sent as Base64 JSON)
 * or from a picker, which ends up in onUriSelected. Upload callbacks then drive a progress dialog
 * that onUploadStart must create before any progress arrives. onViewCreated must run before any
 * click or submit, because it creates the Product on the host and the controller.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.ImageAdapter
import app.analytics2.AnalyticsLogger
import app.pin.ClickDispatcher
import app.media2.ApiClientProvider
import app.media2.AppUtils
import app.callbacks3.CallbackDispatcher
import app.media.AppConfig
import media.MediaItem
import app.clicks.ClickDispatcher as PopupActionListener
import progress.UploadProgressTracker
import format.PriceFormatter

import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.textview.MaterialTextView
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
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.dravemex.activities.AddEditAdvertiseSuccessActivity
import com.dravemex.dravemex.activities.FileUploadListener
import com.dravemex.dravemex.models.AddAdvertiseController
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ProductUploadTask
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody

import org.json.JSONException
import org.json.JSONObject

/**
 * The host must be AddEditAdvertiseActivityNew, because almost every method casts baseActivity to
 * it and reads or writes its product, language, category and filter state.
 */
class AddAdvertiseFragment : BaseFragment(), View.OnClickListener, UploadListener,
    View.OnTouchListener, ImageSelectionListener {
    /**
     * Shows the imageMode state: switch_off when imageMode is 0, switch_on otherwise. Its click is
     * routed through a ClickDispatcher built with code 13.
     */
    var toggleView: ImageView? = null
    /**
     * Passed as the last argument to ProductUploadTask at submit time. It starts at 0, so the
     * toggle first shows switch_off.
     */
    var imageMode = 0
    var photoRecycler: RecyclerView? = null
    @JvmField
    var advertiseController: AddAdvertiseController? = null
    lateinit var titleText: CustomTextView

    lateinit var progressLayout: LinearLayout
    /**
     * Set by onUriSelected and read with !! in the request-13 branch of onActivityResult, so a
     * recording result is only handled after a URI has been stored here.
     */
    var videoUri: Uri? = null
    /**
     * Built with 6. The shown code uses it only for copyVideoToStorage, for videos that are too
     * large or not detected as mp4.
     */
    val roleHandler = MultiRoleHandler(6)

    lateinit var priceEditText: CustomCardEditText
    /**
     * Replaced wholesale by refreshAdapter. onPathSelected and onUriSelected call
     * notifyDataSetChanged on it with !!, so it must exist before a selection is reported.
     */
    @JvmField var adapter: ImageAdapter? = null
    lateinit var titleEditText: CustomCardEditText
    lateinit var descriptionEditText: CustomCardEditText
    lateinit var subtitleEditText: CustomCardEditText
    lateinit var notesEditText: CustomCardEditText
    lateinit var submitButton: CustomCardButton
    lateinit var imageCountText: CustomTextView
    lateinit var imageUploadLayout: LinearLayout
    /**
     * Created in onViewCreated, and recreated in onActivityResult if it is null. It receives
     * picker activity results and permission results.
     */
    @JvmField var mediaPickerHelper: ImagePickerDialog? = null
    /**
     * Remembers the last path given to uploadVideo, whether that is a remote URL or a local file.
     */
    @JvmField var videoPath = ""
    /**
     * Kept so that showToast can cancel the previous toast before showing a new one, instead of
     * letting toasts queue up.
     */
    var toast: Toast? = null

    lateinit var rootView: View

    /** The host activity, set in BaseFragment.onAttach. */
    val baseActivity get() = mActivity
    /**
     * Created by onUploadStart. onUploadProgress and onRegisterCompany dereference it with !!, so
     * both rely on onUploadStart having run first.
     */
    var uploadDialog: Dialog? = null
    @JvmField var confirmDialog: Dialog? = null

    /**
     * Handed to every ImageAdapter that refreshAdapter builds, as the callback used when an image
     * is removed from the grid.
     */
    val removeImageListener = CallbackDispatcher(this, 25)

    override fun onResume() {
        super.onResume()
        val context = App.context
    }

    override fun onPause() {
        super.onPause()
        val context = App.context
    }

    /**
     * Three cases are handled. Request 13 is a camera recording, handled for every result code.
     * Request 956 with OK and data carries a MediaItem under "media". Any other OK result is
     * forwarded to the picker helper. Results that are not OK for codes other than 13 are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                // The recorded file is located through the URI stored in videoUri before the
                // camera was launched.
                val videoFile = File(videoUri!!.path)
                var fis: FileInputStream? = null
                try {
                    fis = FileInputStream(videoFile)
                } catch (e: Exception) {
                    Toast.makeText(baseActivity, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show()
                    return
                }
                // The whole video is loaded into memory in 8 KiB chunks. A 20 MB file becomes a 20
                // MB byte array plus Base64 text about 4/3 as long (roughly 26.7 MB), and
                // Base64.DEFAULT also inserts line breaks.
                val bArray = ByteArray(1024 * 8)
                var bytesRead = 0
                val bos = ByteArrayOutputStream()
                try {
                    // read returns -1 at end of stream. The also block captures each chunk's byte
                    // count so that only those bytes are written.
                    while (fis!!.read(bArray).also { bytesRead = it } != -1) {
                        bos.write(bArray, 0, bytesRead)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(baseActivity, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show()
                    return
                } finally {
                    // The stream is closed both after a full read and on the IOException path,
                    // which returns from inside the try.
                    fis?.close()
                }
                val base64String = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
                val activity: Activity? = baseActivity
                val productId = (baseActivity as AddEditAdvertiseActivityNew).productId
                // This handler is tagged 0, while the category request uses 1 and the video upload
                // uses 2.
                val responseHandler = ApiResponseHandler(this@AddAdvertiseFragment, 0)
                // When offline, nothing is sent and only the no-internet toast is shown.
                if (AppUtility.isNetworkAvailable()) {
                    val json = JSONObject()
                    try {
                        json.put("productId", productId)
                        json.put("videoData", base64String)
                    } catch (e: java.lang.Exception) {

                    }
                    // Posts productId and videoData to the addVideoToProduct action through the
                    // token-refreshing client.
                    ApiClient.postWithTokenRefresh(
                        activity,
                        "?action=addVideoToProduct",
                        json,
                        responseHandler
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(baseActivity, "User cancelled video recording", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(baseActivity, "Sorry! Failed to record video", Toast.LENGTH_SHORT).show()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 956 && data != null) {
            // The type check guards the cast. The same extra is read twice, once to test it and
            // once to use it.
            if (data.getSerializableExtra("media") is MediaItem) {
                onUriSelected(Uri.parse((data.getSerializableExtra("media") as MediaItem).path))
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (mediaPickerHelper != null) {
                mediaPickerHelper!!.handleActivityResult(requestCode, resultCode, data)
            } else {
                // When the helper is missing here, it is rebuilt, and the result goes through
                // forwardActivityResult with the activity, not through handleActivityResult.
                mediaPickerHelper = ImagePickerDialog.create(this@AddAdvertiseFragment, baseActivity, true)
                mediaPickerHelper!!.forwardActivityResult(baseActivity, requestCode, resultCode, data)
            }
        }
    }

    /**
     * hasImages becomes true even when the path is null. A null path leaves mediaPaths and the
     * adapter unchanged.
     */
    override fun onPathSelected(mediaPath: String?) {
        hasImages = true
        if (mediaPath != null) {
            advertiseController!!.mediaPaths.add(mediaPath)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The host's currentStep is incremented before it is checked, so only the call that brings it
     * to 1 is accepted as the video. Starting from 0, the first video gives 1 and is handled. A
     * second one gives 2 and shows max_video_error, and the counter still advances.
     */
    override fun onUriSelected(uri: Uri?) {
        val activity: Activity = baseActivity
        (baseActivity as AddEditAdvertiseActivityNew).currentStep++
        val currentStep = (baseActivity as AddEditAdvertiseActivityNew).currentStep
        if (currentStep == 1) {
            hasVideo = true
            // uri is dereferenced with !!, so a null URI at step 1 throws here.
            val file = File(uri!!.path)
            val fileSize = file.length()
            // The threshold is 50 × 1024 × 1024 = 52,428,800 bytes. Files of that size or larger
            // skip the direct upload and go to copyVideoToStorage with a FileUploadListener tagged
            // 1.
            if (fileSize >= 50 * 1024 * 1024) {
                roleHandler.copyVideoToStorage(
                    uri.path!!, requireActivity(), FileUploadListener(
                        this@AddAdvertiseFragment, 1
                    )
                )
            } else {
                // The test is a case-sensitive search of the whole path text. "/x/clip.mp4" is
                // uploaded directly, while "/x/clip.MP4" goes to copyVideoToStorage.
                if (file.toString().contains("mp4")) {
                    // Starts the upload first. The path is then added to mediaPaths so it shows in
                    // the grid and later becomes a "video" attachment in submitProduct.
                    uploadVideo(uri.path!!)
                    uri.path?.let {
                        advertiseController!!.mediaPaths.add(it)
                        adapter!!.notifyDataSetChanged()
                    }
                } else {
                    roleHandler.copyVideoToStorage(
                        uri.path!!, requireActivity(), FileUploadListener(
                            this@AddAdvertiseFragment, 1
                        )
                    )
                }
            }
            videoUri = uri
        } else {
            ActivityUtils.showToast(hostActivity, R.string.max_video_error, hostActivity, activity, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Requires the host's product to be non-null, which onViewCreated ensures, and extra to be
     * non-null, because of the !! below. Callers reach it only after onClick's validation. The
     * fields are copied into the Product, the attachments are built from mediaPaths, and
     * ProductUploadTask reports back through this fragment's UploadListener methods.
     */
    fun submitProduct(
        name: String, nameEn: String, description: String, descriptionEn: String,
        categoryId: Int, price: String, extra: String?
    ) {
        if (AppUtility.isNetworkAvailable()) {
            //will contain name of product, description, category id, sub category id and all image paths.
            if ((baseActivity as AddEditAdvertiseActivityNew).productLang == "aren") {
                if (androidx.navigation.a_2.y("ar")) {
                    (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductName(name)
                    (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductDescription(description)
                } else {
                    (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductName(nameEn)
                    (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductDescription(
                        descriptionEn
                    )
                }
            } else if ((baseActivity as AddEditAdvertiseActivityNew).productLang == "en") {
                (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductName(nameEn)
                (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductDescription(
                    descriptionEn
                )
            } else {
                (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductName(name)
                (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductDescription(description)
            }
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductNameArabic(name)
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductNameEnglish(nameEn)
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductPrice(price)
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductDescriptionArabic(description)
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductDescriptionEnglish(
                descriptionEn
            )
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductLanguageParam((baseActivity as AddEditAdvertiseActivityNew).productLang)
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setCategoryId(categoryId)
            // The category is found by comparing catId with selectedCategoryIndex, so that value
            // is matched as an id. When nothing matches, the category name is set to "".
            val selectedCategory = (baseActivity as AddEditAdvertiseActivityNew).adCategories
                ?.firstOrNull { c -> c.catId == (baseActivity as AddEditAdvertiseActivityNew).selectedCategoryIndex }
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setCategoryName(
                if (selectedCategory != null) selectedCategory.bidCategoryName else ""
            )
            // The subcategory comes from the property whose filterId is "subCategoryId". With no
            // such property, the id stays "" and setSubcategoryId is skipped.
            val subCatIdProperty = (baseActivity as AddEditAdvertiseActivityNew).propertyList
                ?.firstOrNull { p -> (p as Property).filterId == "subCategoryId" } as Property?
            val subCategoryId = if (subCatIdProperty != null) subCatIdProperty.selectedIdValue else ""
            // toInt needs a plain integer string. For example, "12" sets 12.
            if (!subCategoryId.isEmpty()) {
                (baseActivity as AddEditAdvertiseActivityNew).product!!.setSubcategoryId(
                    subCategoryId.toInt()
                )
            }
            // The same property is searched again, this time for its display value, which becomes
            // the subcategory name ("" when absent).
            val subCategoryProperty = (baseActivity as AddEditAdvertiseActivityNew).propertyList
                ?.firstOrNull { p -> (p as Property).filterId == "subCategoryId" } as Property?
            val subCategoryName = if (subCategoryProperty != null) subCategoryProperty.value else ""
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductSubCategoryName(
                subCategoryName
            )
            // Attachments keep the order of mediaPaths.
            val imageAttachmentList = ArrayList<Attachments?>()
            for (i in 0 until advertiseController!!.mediaPaths.size) {
                val attachments = Attachments()
                // The extension is the text after the last dot. A path with no dot gives
                // lastIndexOf -1, so the substring starts at 0 and the whole path is compared. For
                // example, "/a/b.MP4" gives "MP4", which counts as video when case is ignored.
                val splitImagePath = (advertiseController!!.mediaPaths.get(i) as String)
                    .substring((advertiseController!!.mediaPaths.get(i) as String).lastIndexOf(".") + 1)
                val file = File(advertiseController!!.mediaPaths.get(i) as String)
                //determining if attachment is image or video.
                if (splitImagePath.equals("mp4", ignoreCase = true)) {
                    attachments.setAttachmentType("video")
                    attachments.setAttachmentUrl(advertiseController!!.mediaPaths.get(i) as String)
                    imageAttachmentList.add(attachments)
                } else {
                    //this is image.
                    if (file.exists()) {
                        // An image is kept only if its file exists and is longer than 0 bytes.
                        // Missing or empty files are dropped silently.
                        if (file.length() > 0) {
                            //valid image path.
                            attachments.setAttachmentType("image")
                            attachments.setAttachmentUrl(advertiseController!!.mediaPaths.get(i) as String)
                            imageAttachmentList.add(attachments)
                        }
                    }
                }
            }
            (baseActivity as AddEditAdvertiseActivityNew).product!!.setProductAttachments(
                imageAttachmentList
            )
            val isEditMode = (baseActivity as AddEditAdvertiseActivityNew).isEditMode
            // The hasImages and hasVideo flags and imageMode travel to the task alongside the
            // Product. isEditMode tells the task whether this is an edit.
            val uploadTask = ProductUploadTask(
                baseActivity,
                (baseActivity as AddEditAdvertiseActivityNew).product!!,
                this@AddAdvertiseFragment,
                hasImages,
                hasVideo,
                isEditMode,
                extra!!,
                imageMode
            )
            uploadTask.submitAdvertisement()

            //Analytics Event
            val eventPostAdvertise = HashMap<String, String?>()
            eventPostAdvertise["ProductName"] = (baseActivity as AddEditAdvertiseActivityNew).product!!.productName
            eventPostAdvertise["PoductDescription"] =
                (baseActivity as AddEditAdvertiseActivityNew).product!!.productDescription
            eventPostAdvertise["CategoryId"] =
                "" + (baseActivity as AddEditAdvertiseActivityNew).product!!.categoryId
        } else {
            AppUtility.showNoInternetToast()
        }
    }


    /**
     * Saves a thumbnail into the host's static videoThumb, then uploads by one of two routes. A
     * path containing "http" is sent as a plain form field to /upload-video. A local file is
     * streamed as a multipart part through uploadPart.
     */
    fun uploadVideo(filePath: String) {
        val bitmap =
            ThumbnailUtils.createVideoThumbnail(File(filePath).absolutePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
        AddEditAdvertiseActivityNew.videoThumb = AppUtility.saveBitmapToStorage(
            bitmap ?: BitmapFactory.decodeResource(
                resources, 2131820544
            )
        )
        videoPath = filePath
        val activity: Activity? = baseActivity
        val responseHandler =
            ApiResponseHandler(this@AddAdvertiseFragment, 2)
        if (AppUtility.isNetworkAvailable()) {
            val contentType = "video/mp4"
            contentType.toMediaTypeOrNull()
            try {
                // A path containing "http" is treated as already remote, so only the text of the
                // path is sent, not file bytes.
                if (filePath.contains("http")) {
                    val builder: MultipartBody.Builder? = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(
                            "video", filePath
                        )
                    if (builder == null) {
                        Toast.makeText(
                            activity,
                            AppUtility.translate( activity!!, activity.getString(R.string.video_err)),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    } else {
                        ApiClient.postMultipartWithTokenRefresh(
                            activity,
                            "/upload-video",
                            builder.build(),
                            responseHandler
                        )
                    }
                } else {
                    val file = File(filePath)
                    // The request body wraps the file together with this fragment. The part uses
                    // the file's own name as its filename under the field "video".
                    val reqBody = VideoUploadBody(this@AddAdvertiseFragment, file)
                    val multifileBuilder: MultipartBody.Part? =
                        MultipartBody.Part.createFormData(
                            "video", File(filePath).name, reqBody
                        )
                    if (multifileBuilder == null) {
                        Toast.makeText(
                            activity,
                            AppUtility.translate( activity!!, activity.getString(R.string.video_err)),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        uploadPart(multifileBuilder)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Sends the video part through the upload API with headers built here. The call is
     * asynchronous, and its result arrives in VideoUploadCallback.
     */
    fun uploadPart(multifileBuilder: MultipartBody.Part){
        val uploadApi = ApiClientProvider.getUploadApi()
        val context = requireContext()

        // The map is typed mutable because the token and language entries are put into it below.
        val head: MutableMap<String, String?> = androidx.navigation.a_2.n(
            "X-Requested-With", "XMLHttpRequest"
        )
        val accesstoken: String?

        if (UserHelper.isRegistered()){
            accesstoken = UserHelper.getAccessToken()
            head["Authorization"] = accesstoken
        }else{
            accesstoken = UserHelper.getGuestToken(context)
            head["Guest-Token"] = accesstoken
        }

        val locale = Locale.getDefault()
        val lang = locale.language
        // Only Arabic is passed through. A device language of "fr" or "de" sends "en".
        head["Accept-Language"] = if (lang == "ar") "ar" else "en"
        // Only header names are logged; the values carry the auth token
        if (!AppConfig.loggingDisabled) {
            Log.d("REQUEST_TKN", " HEADERS " + head.keys)
        }
        val reqCall = uploadApi.uploadVideo( multifileBuilder,head)
        reqCall.enqueue(VideoUploadCallback(this))
    }

    /**
     * Updates the dialog only while it is showing. For example, progress 42 sets the bar to 42,
     * progress_text2 to "42" and progress_text to "42%". At 100, if the fragment is still added,
     * the dialog closes and the success screen opens through the host's resultLauncher.
     */
    override fun onUploadProgress(progress: Int, productId: String?) {
        if (uploadDialog!!.isShowing) {
            (uploadDialog!!.findViewById<View>(R.id.progressBar) as ProgressBar).progress =
                progress
            (uploadDialog!!.findViewById<View>(R.id.progress_text2) as MaterialTextView).text =
                progress.toString() + ""
            (uploadDialog!!.findViewById<View>(R.id.progress_text) as MaterialTextView).text =
                progress.toString() + "%"
            if (isAdded && progress == 100) {
                uploadDialog!!.dismiss()
                val activity1 = baseActivity as AddEditAdvertiseActivityNew
                val intent = Intent(
                    activity1,
                    AddEditAdvertiseSuccessActivity::class.java
                )
                intent.putExtra(
                    "CAT_ID",
                    activity1.selectedCategoryIndex.toString() + ""
                )
                intent.putExtra("PRODUCT_ID", productId)
                activity1.resultLauncher.launch(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is applied to the host before the layout is inflated, and the view is kept in
        // rootView for the lookups in onViewCreated.
        AppUtility.setActivityTheme(baseActivity)
        rootView = inflater.inflate(R.layout.fragment_add_advertise_, parent, false)
        return rootView
    }
    @JvmField var subtitleFlag = true
    @JvmField var titleFlag = true
    @JvmField var notesFlag = true
    @JvmField var descriptionFlag = true


    /**
     * The order matters. The Product and hostActivity must be set and the controller must exist
     * before any click reaches submitProduct, and all lateinit views must be bound here before
     * onClick reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records this step as a screen view under its analytics screen name before any UI work.
        AnalyticsLogger.logScreenView(requireActivity(), "MzadAddAdvStep3")
       val txtMediaCount: CustomTextView = rootView.findViewById<CustomTextView>(R.id.txtMediaCount)
        txtMediaCount.text = String.format(
            AppUtility.translate(requireContext(), requireContext().getString(R.string.media_count_title)), getMaxAttachmentCount()
        )
        toggleView = rootView.findViewById(R.id.toggle2)
        mediaPickerHelper = ImagePickerDialog.create(this@AddAdvertiseFragment, baseActivity, true)
        (baseActivity as AddEditAdvertiseActivityNew).product = Product()
        hostActivity = baseActivity
        if (advertiseController == null) {
            advertiseController = AddAdvertiseController()
            advertiseController!!.categories = ArrayList()
            val categories =
                SharedPreferencesHelper.getInstance().getString("Categories", null)
            // Categories come from the cached "Categories" JSON when present. Otherwise a server
            // request is made with a handler tagged 1, and the list stays empty here.
            if (categories == null) {
                ServerRequests.getCategoriesForAllProjects(
                    baseActivity, ApiResponseHandler(
                        this@AddAdvertiseFragment, 1
                    )
                )
            } else {
                try {
                    val jsonObjectForCategories = JSONObject(categories)
                    val mainCategories =
                        ResponseParser.parseGroupProducts(jsonObjectForCategories)
                    for (i in mainCategories.indices) {
                        // Only categories with isAllowToAdd equal to 1 are kept. A JSON parse
                        // error leaves the list empty.
                        if ((mainCategories[i] as Category).isAllowToAdd == 1) {
                            advertiseController!!.categories.add(mainCategories[i] as Category)
                        }
                    }
                } catch (err: JSONException) {
                    err.printStackTrace()
                }
            }
            // mediaPaths is reset only together with a newly created controller. A recreated view
            // with an existing controller keeps the selected media.
            advertiseController!!.mediaPaths = ArrayList()
        }
        photoRecycler = rootView.findViewById(R.id.rv_photos)
        // The photo grid shows 5 cells per row.
        photoRecycler!!.setLayoutManager(
            GridLayoutManager(
                baseActivity,
                5
            )
        )
        imageUploadLayout = rootView.findViewById(R.id.multi_imlayout)
        imageCountText = rootView.findViewById(R.id.text_limit)
        imageUploadLayout.setVisibility(View.GONE)
        progressLayout = rootView.findViewById(R.id.progressBarHolder)
        progressLayout.setVisibility(View.GONE)
        rootView.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.addImage1).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.addVideo).setOnClickListener(this)
        rootView.findViewById<Button>(2131427996).setOnClickListener(this)
        submitButton = rootView.findViewById(R.id.submit)
        submitButton.setOnClickListener(this)
        priceEditText = rootView.findViewById(R.id.pruduct_price)
        titleEditText = rootView.findViewById(R.id.pruduct_title_arabic)
        descriptionEditText = rootView.findViewById(R.id.pruduct_description_arabic)
        subtitleEditText = rootView.findViewById(R.id.pruduct_title_english)
        notesEditText = rootView.findViewById(R.id.pruduct_description_english)

        priceEditText.setEndTextViewString(AppUtils.getDefaultCurrencyName())

        notesEditText.setOnTouchListener(this)
        val descriptionHolder: ScrollView = rootView.findViewById(R.id.descriptionHolder)
        val progressBar: ProgressBar = rootView.findViewById(2131429316)
        val progressText: TextView = rootView.findViewById(R.id.progressText)
        titleText = rootView.findViewById(R.id.title)
        AppUtility.setRenewalPeriodText(imageCountText);
        val mInputFilter = arrayOf<InputFilter>()
        subtitleEditText.setFilters(mInputFilter)
        // Each field gets a TextWatcherFieldValidator tagged by position: 0 subtitle (English
        // title), 1 title, 2 notes (English description), 3 description. Every field is given the
        // same empty filter array first.
        subtitleEditText.addTextWatcher(TextWatcherFieldValidator(this@AddAdvertiseFragment, 0))

        titleEditText.setFilters(mInputFilter);
        titleEditText.addTextWatcher(TextWatcherFieldValidator(this@AddAdvertiseFragment, 1))

        notesEditText.setFilters(mInputFilter);
        notesEditText.addTextWatcher(TextWatcherFieldValidator(this@AddAdvertiseFragment, 2))

        descriptionEditText.setFilters(mInputFilter);
        descriptionEditText.addTextWatcher(TextWatcherFieldValidator(this@AddAdvertiseFragment, 3))

        // The toggle image reflects imageMode as it stands at view creation, so a value set before
        // this point is shown correctly.
        if (imageMode == 0) {
            toggleView!!.setImageResource(R.drawable.switch_off)
        } else {
            toggleView!!.setImageResource(R.drawable.switch_on)
        }
        toggleView!!.setOnClickListener(ClickDispatcher(this, 13))

        // The two boolean flags select which dimension is returned: the first picks thumb or full
        // image, the second picks height or width.
        imageHeight = AppUtility.getTextLimit(false, true)
        thumbHeight = AppUtility.getTextLimit(true, true)
        imageWidth = AppUtility.getTextLimit(false, false)
        thumbWidth = AppUtility.getTextLimit(true, false)
    }

    @JvmField var imageWidth = 0
    @JvmField var imageHeight = 0
    @JvmField var thumbWidth = 0
    @JvmField var thumbHeight = 0
    @JvmField var cachedTitle = ""
    @JvmField var cachedDescription = ""
    @JvmField var cachedPriceText = ""
    @JvmField var cachedSubtitle = ""
    /**
     * Set to true when images are chosen and never reset in this class. Passed to
     * ProductUploadTask.
     */
    @JvmField var hasImages = false
    /**
     * Set to true when a video is accepted at step 1 and never reset in this class. Passed to
     * ProductUploadTask.
     */
    @JvmField var hasVideo = false

    /**
     * The list is handed to ImageSetRunner for processing. hasImages is set before the runner
     * finishes.
     */
    override fun onImagesSelected(imagePaths: ArrayList<*>?) {
        hasImages = true
        ImageSetRunner(this).execute(imagePaths)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permission results are dropped when no picker helper exists.
        if (mediaPickerHelper != null) {
            mediaPickerHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Posts a DeferredUiTask in mode 0 to the UI thread. Any exception from a missing host is
     * swallowed.
     */
    override fun onUploadImageFailed(position: Int) {
        try {
            baseActivity.runOnUiThread(DeferredUiTask(this, position, 0))
        } catch (e: Exception) {
            // Fragment might be detached, safely ignore
        }
    }

    /**
     * Must run before onUploadProgress and onRegisterCompany, because both use uploadDialog with
     * !!. The dialog has no title and cannot be cancelled, so the user cannot dismiss it while the
     * upload runs.
     */
    override fun onUploadStart() {
        val inflater1 = LayoutInflater.from(requireContext())
        val dialogView = inflater1.inflate(R.layout.layout_for_upload_progress_portrait, null)
        uploadDialog = Dialog(requireContext(), R.style.MyAlertDialogStyle)
        uploadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        uploadDialog!!.setContentView(dialogView)
        androidx.appcompat.widget.b_2.x(uploadDialog!!.window, 0)
        var textView = uploadDialog!!.findViewById<MaterialTextView>(R.id.progress_text_view)
        var translated = AppUtility.translate( requireContext(), requireContext().getString(R.string.upload_txt1))
        textView.text = translated
        uploadDialog!!.setCancelable(false)
        uploadDialog!!.show()
    }

    override fun onUploadFinish() {
        if (uploadDialog != null) {
            // The dialog is left alone while the activity is finishing. It is also skipped when
            // null or not showing.
            if (!baseActivity.isFinishing) {
                if (uploadDialog!!.isShowing) {
                    uploadDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Closes the dialog if it is showing. Then, only while the fragment is attached, it shows an
     * error alert whose message is the translated template formatted with the contact number.
     */
    override fun onUploadFailed() {
        if (uploadDialog != null && uploadDialog!!.isShowing) {
            uploadDialog!!.dismiss()
        }
        if (isAdded && baseActivity != null) {
            val emailTemplate = getString(R.string.check_your_email_js)
            val message = String.format(
                AppUtility.translate( requireContext() , emailTemplate), AppConstants.email_us_number
            )
            PriceFormatter.showAlert(
                baseActivity, AppUtility.translate( requireContext() , requireContext().getString(R.string.error_txt)), message,AppUtility.translate( requireContext() , requireContext().getString(R.string.ok_txt)))
        }
    }

    /**
     * Closes the progress dialog first, then shows the blocked-user alert only while the fragment
     * is attached.
     */
    override fun onUserBlocked() {
        onUploadFinish()
        if (isAdded && baseActivity != null) {
            val userBlockedMessage = AppUtility.translate(requireContext(), requireContext().getString(R.string.user_blocked_js))
            PriceFormatter.showAlert(
                baseActivity, AppUtility.translate( requireContext() , requireContext().getString(R.string.error_txt)), userBlockedMessage,AppUtility.translate( requireContext() , requireContext().getString(R.string.ok_txt)))
        }
    }

    /**
     * Closes the progress dialog, then shows the already-added dialog with the server message, two
     * translated labels and the "ADVERT" tag.
     */
    override fun onAlreadyAdded(message: String?) {
        onUploadFinish()
        AppUtility.showAlreadyAddedDialog(
            requireActivity(), message,
            AppUtility.translate(requireContext(), requireContext().getString(2132084999)),
            AppUtility.translate(requireContext(), requireContext().getString(2132084989)), "ADVERT"
        )
    }

    /**
     * Replaces the progress dialog with a full-screen, focusable popup. Confirm is wired to a
     * PopupActionListener built with 16, this fragment and the popup. Cancel and the cross button
     * each get a PopupDismissListener, with 0 and 1 respectively.
     */
    override fun onRegisterCompany() {
        if (uploadDialog!!.isShowing) {
            uploadDialog!!.dismiss()
        }
        val layoutInflater =
            baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflatedLayout =
            layoutInflater.inflate(R.layout.confirmation_company_layout, rootView.findViewById<ViewGroup>(R.id.R1))
        val pw = PopupWindow(
            inflatedLayout,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )
        pw.setBackgroundDrawable(BitmapDrawable())
        pw.setOutsideTouchable(true)
        pw.setFocusable(true)
        pw.showAtLocation(inflatedLayout, Gravity.CENTER, 0, 0)
        // After the popup is shown, its background is switched to a semi-transparent dark color
        // given in #AARRGGBB form.
        pw.setBackgroundDrawable(ColorDrawable(Color.parseColor("#aa121212")))
        val confirmBtn = inflatedLayout.findViewById<Button>(R.id.confirm2)
        val cancelBtn = inflatedLayout.findViewById<Button>(R.id.cancel3)
        val cross = inflatedLayout.findViewById<ImageButton>(R.id.cross)
        confirmBtn.isPressed = true
        confirmBtn.setOnClickListener(PopupActionListener(16, this, pw))
        cancelBtn.setOnClickListener(PopupDismissListener(pw, 0))
        cross.setOnClickListener(PopupDismissListener(pw, 1))
    }

    /**
     * Clears the tracker flag and sets its progress to 100 before starting it with the host
     * activity.
     */
    override fun onCancelled() {
        UploadProgressTracker.getInstance().flag = false
        val progressHelper = UploadProgressTracker.instance
        progressHelper.progress = 100
        progressHelper.start(baseActivity)
    }

    /**
     * Only the submit button is acted on. Clicks from the other views registered in onViewCreated
     * do not match and do nothing here.
     */
    override fun onClick(v: View) {
        if (v == submitButton) {
            // The price must parse as a Long. An empty field becomes "0", "1500" passes, and
            // "1,500" or "12.5" fail with product_price_error.
            var price = priceEditText.text.trim()
            if (price.isEmpty()) {
                price = "0"
            }
            var validPrice = true
            try {
                price.toLong()
            } catch (nfe: Exception) {
                validPrice = false
            }
            if (!validPrice) {
                Toast.makeText(hostActivity!!, R.string.product_price_error, Toast.LENGTH_SHORT)
                    .show()
            } else {
                val name = titleEditText.text.trim()
                val description = descriptionEditText.text
                val nameEn = subtitleEditText.text.trim()
                val descriptionEn = notesEditText.text
                // Checks run in this order: at least one media item, a non-empty productLang, a
                // selected category (not -1), completed filters, and then the fields for the
                // chosen language. Each failure shows one toast.
                if (advertiseController!!.mediaPaths.isEmpty()) {
                    ActivityUtils.showToast(
                        hostActivity, R.string.select_atleast_one_image_msg,
                        hostActivity, hostActivity, Toast.LENGTH_SHORT
                    )
                } else {
                    if ((baseActivity as AddEditAdvertiseActivityNew).productLang == "") {
                        ActivityUtils.showToast(
                            hostActivity, R.string.product_lang_error,
                            hostActivity, hostActivity, Toast.LENGTH_SHORT
                        )
                        return
                    }
                    if ((baseActivity as AddEditAdvertiseActivityNew).selectedCategoryIndex == -1) {
                        ActivityUtils.showToast(
                            hostActivity, R.string.select_category_error_msg,
                            hostActivity, hostActivity, Toast.LENGTH_SHORT
                        )
                        return
                    }
                    if (!(baseActivity as AddEditAdvertiseActivityNew).isFilterDone) {
                        ActivityUtils.showToast(
                            hostActivity, R.string.filterFirstMsg,
                            hostActivity, hostActivity, Toast.LENGTH_SHORT
                        )
                        return
                    }
                    // "aren" requires both titles and both descriptions. A price of "0" is
                    // rejected only when productIsAd is "1".
                    if ((baseActivity as AddEditAdvertiseActivityNew).productLang == "aren") {
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(
                                hostActivity!!,AppUtility.translate( requireContext() , requireContext().getString((R.string.enter_title_validation_literal))), Toast.LENGTH_SHORT
                            ).show()
                        } else if (TextUtils.isEmpty(description)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_description_error)),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (TextUtils.isEmpty(nameEn)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.enter_title_validation_literal)),
                                Toast.LENGTH_SHORT
                            ).show()
                            subtitleEditText.requestFocus()
                        } else if (price == "0" && (baseActivity as AddEditAdvertiseActivityNew).productIsAd == "1") {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_price_in_dollar_error)),
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (TextUtils.isEmpty(descriptionEn)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_description_error)),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            submitProduct(
                                name,
                                nameEn,
                                description,
                                descriptionEn,
                                (baseActivity as AddEditAdvertiseActivityNew).selectedCategoryIndex,
                                price,
                                (baseActivity as AddEditAdvertiseActivityNew).filterJson
                            )
                        }
                    } else if ((baseActivity as AddEditAdvertiseActivityNew).productLang == "en") {
                        if (TextUtils.isEmpty(nameEn)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.enter_title_validation_literal)),Toast.LENGTH_SHORT
                            ).show()
                        } else if (price == "0" && (baseActivity as AddEditAdvertiseActivityNew).productIsAd == "1") {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_price_in_dollar_error)),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (TextUtils.isEmpty(descriptionEn)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_description_error)),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            submitProduct(
                                name,
                                nameEn,
                                description,
                                descriptionEn,
                                (baseActivity as AddEditAdvertiseActivityNew).selectedCategoryIndex,
                                price,
                                (baseActivity as AddEditAdvertiseActivityNew).filterJson
                            )
                        }
                    } else if ((baseActivity as AddEditAdvertiseActivityNew).productLang == "ar") {
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.enter_title_validation_literal)), Toast.LENGTH_SHORT
                            ).show()
                        } else if (price == "0" && (baseActivity as AddEditAdvertiseActivityNew).productIsAd == "1") {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_price_in_dollar_error)),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (TextUtils.isEmpty(description)) {
                            Toast.makeText(
                                hostActivity!!, AppUtility.translate( requireContext() , requireContext().getString(R.string.product_description_error)),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            submitProduct(
                                name,
                                nameEn,
                                description,
                                descriptionEn,
                                (baseActivity as AddEditAdvertiseActivityNew).selectedCategoryIndex,
                                price,
                                (baseActivity as AddEditAdvertiseActivityNew).filterJson
                            )
                        }
                    }
                }
                // The keyboard is hidden only when this point is reached. The early returns for
                // language, category and filter skip it.
                val currentFocus = baseActivity.currentFocus
                if (currentFocus != null) {
                    val imm =
                        baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed, so the notes field still handles its own
        // scrolling and focus.
        return false
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getMaxAttachmentCount(): Int {
            return SharedPreferencesHelper.getInstance().parseAppSettingModel()
                .mzad_classified_attachment_count
        }

        @JvmStatic
        fun postOnUi(fragment: AddAdvertiseFragment, position: Int) {
            // Does nothing once the fragment is detached. Otherwise it posts a DeferredUiTask in
            // mode 1 to the UI thread.
            if (fragment.isAdded) {
                fragment.requireActivity().runOnUiThread(DeferredUiTask(fragment, position, 1))
            }
        }

        @JvmStatic
        fun setCursorSafely(fragment: AddAdvertiseFragment, editText: CustomCardEditText, position: Int) {
            try {
                // The position is clamped to the text bounds. With text length 5, position 12
                // becomes 5 and -3 becomes 0. If that still fails, the cursor goes to the end, and
                // any further failure is ignored.
                val safePosition =
                    Math.max(0, Math.min(position, editText.text.toString().length))
                editText.setSelection(safePosition)
            } catch (e: Exception) {
                try {
                    editText.setSelection(editText.text.length)
                } catch (ex: Exception) {
                    // Ignore
                }
            }
        }

        @JvmStatic
        fun refreshAdapter(fragment: AddAdvertiseFragment) {
            try {
                // Trims the list to the configured maximum. With 12 paths and a maximum of 10, the
                // first 10 are kept. subList returns a view backed by the original list, not a
                // copy.
                if (fragment.advertiseController!!
                        .mediaPaths.size > getMaxAttachmentCount()
                ) {
                    val controller = fragment.advertiseController!!
                    controller.mediaPaths = controller.mediaPaths.subList(
                        0, getMaxAttachmentCount()
                    )
                }
                val activity: Activity? = fragment.baseActivity
                // A fresh adapter is built on each refresh and attached to the grid, using the
                // host's edit mode and the same maximum count.
                fragment.adapter = ImageAdapter(
                    activity,
                    fragment.advertiseController!!.mediaPaths,
                    (activity as AddEditAdvertiseActivityNew?)!!.isEditMode,
                    getMaxAttachmentCount(),
                    fragment.removeImageListener
                )
                fragment.photoRecycler!!.setAdapter(fragment.adapter)
            } catch (e: Exception) {
                // Silently ignore
            }
        }

        @JvmStatic
        fun showToast(fragment: AddAdvertiseFragment, resId: Int) {
            try {
                // Cancels the previous toast so repeated messages replace each other. The text is
                // translated from the resource id, and all errors are ignored.
                if (fragment.toast != null) {
                    fragment.toast!!.cancel()
                }
                val activity: Activity? = fragment.baseActivity
                if (activity != null) {
                    var translation: String? = AppUtility.translate( activity , fragment.getString(resId))
                    fragment.toast = Toast.makeText(fragment.baseActivity, translation, Toast.LENGTH_SHORT)
                    fragment.toast!!.show()
                }
            } catch (e: Exception) {
                // Silently ignore
            }
        }
    }

}
