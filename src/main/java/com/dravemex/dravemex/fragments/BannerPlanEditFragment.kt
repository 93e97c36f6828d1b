package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2

import app.media.AppConfig
import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback

import com.dravemex.models.BannerSelectedList
import com.dravemex.models.SharedData
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.models.purchaseBanner.BannerPlanInfo
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.dravemex.databinding.FragmentBannerPlanEditBinding
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * The banner form page of the upload screen: the plan's info card, the Arabic and English banner
 * names and one image slot per banner size and language. Picked images wait in [bannerList] and
 * are sent with the names when the submit button is active.
 */
class BannerPlanEditFragment : BaseFragment(), View.OnClickListener {
    lateinit var binding: FragmentBannerPlanEditBinding
    var bannerPlanData: BannerPlanData? = null
    var bannerPlanInfo: BannerPlanInfo? = null

    // Names last taken from the fields; the InputTextWatchers keep them.
    var arabicTitle = ""
    var englishTitle = ""
    var arabicTextValid = false
    var englishTextValid = false
    var hasChanges = false

    // Slots that hold an image, whether saved on the server or picked here.
    var uploadedCount = 0
    // The slot the last image pick or remove was for.
    var currentBannerType = ""
    val bannerList = ArrayList<BannerSelectedList>()
    val selectionCleared = MutableLiveData<Boolean>()

    val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            onImagePicked(uri)
        }
    }

    // The remove confirmation; its RESULT_OK empties the current slot (MultiRoleCallback kind 7).
    val removeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        MultiRoleCallback(this, 7).onActivityResult(result)
    }

    fun hasChangesValue(): Boolean = hasChanges

    fun updateHasChanges() {
        hasChanges = true
        updateUi()
    }

    fun isSelectionEmpty(): Boolean = uploadedCount == 0

    /**
     * Every slot needs an image and both names must be filled.
     */
    fun areRequiredFieldsFilled(): Boolean {
        return uploadedCount >= SLOT_TYPES.size &&
            binding.amountInput.text.toString().trim().isNotEmpty() &&
            binding.sellerInput.text.toString().trim().isNotEmpty()
    }

    fun updateUi() {
        // The alpha is the submit button's enabled flag (1.0f active, 0.7f dimmed).
        binding.submitButton.alpha = if (areRequiredFieldsFilled()) 1.0f else 0.7f
    }

    /**
     * Shows the plan's saved banner: its names and the image of each slot it has.
     */
    fun populateFromPlan() {
        val banner = bannerPlanData?.plansData?.bannersData ?: return
        // A picked image that the server now holds is no longer waiting to be sent.
        bannerList.removeAll { !TextUtils.isEmpty(savedImageUrl(it.bannerType)) }
        arabicTitle = banner.bannerNameAr
        englishTitle = banner.bannerNameEn
        binding.amountInput.setText(arabicTitle)
        binding.sellerInput.setText(englishTitle)
        uploadedCount = 0
        for (type in SLOT_TYPES) {
            val url = savedImageUrl(type)
            val picked = bannerList.any { it.bannerType == type }
            if (!picked && !TextUtils.isEmpty(url)) {
                val image = slotImage(type)
                image.visibility = View.VISIBLE
                AppUtility.loadImage(url, image, null)
                slotPlaceholder(type).visibility = View.GONE
                slotRemove(type).visibility = View.VISIBLE
            }
            if (picked || !TextUtils.isEmpty(url)) {
                uploadedCount++
            }
        }
        hasChanges = bannerList.isNotEmpty()
        updateUi()
    }

    fun loadPlanInfo() {
        val plan = bannerPlanData ?: return
        if (AppUtility.isNetworkAvailable()) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("planId", plan.planId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postWithTokenRefresh(mActivity, "/get-plan-banner-info", jsonObject, BannerInfoHandler(this))
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Sends the names and the picked images; the reply (mode 0) shows the saved banner and clicks
     * submit again, which then goes on to the goal page.
     */
    fun submitBanner() {
        val plan = bannerPlanData ?: return
        val formData = MultipartBody.Builder().setType(MultipartBody.FORM)
        try {
            formData.addFormDataPart("planId", "" + plan.planId)
            formData.addFormDataPart("purchaseId", "" + plan.purchaseId)
            val bannerId = plan.plansData.bannersData.bannerId
            if (!TextUtils.isEmpty(bannerId.trim { it <= ' ' })) {
                formData.addFormDataPart("bannerId", bannerId)
            }
            formData.addFormDataPart("bannerNameAr", binding.amountInput.text.toString().trim())
            formData.addFormDataPart("bannerNameEn", binding.sellerInput.text.toString().trim())
            for (selected in bannerList) {
                val file = File(selected.bannerPath)
                formData.addFormDataPart(
                    partName(selected.bannerType), file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
            }
            SharedData.addAdditionalParams(mActivity, formData)
        } catch (e: Exception) {
            if (!AppConfig.loggingDisabled) {
                Log.d("Exception", "ERROR --> " + e.message)
            }
            e.printStackTrace()
            return
        }
        ApiClient.postMultipartWithTokenRefresh(
            mActivity, "/upload-banner", formData.build(),
            BannerPlanEditResponseHandler(this, 0)
        )
    }

    private fun onImagePicked(uri: Uri) {
        val type = currentBannerType
        // The picked image is copied into the cache, so it can still be sent after the picker
        // has let go of the uri.
        val file = File(requireContext().cacheDir, "banner_$type.jpg")
        try {
            requireContext().contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            } ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val slotWasEmpty = slotImage(type).visibility != View.VISIBLE
        bannerList.removeAll { it.bannerType == type }
        bannerList.add(BannerSelectedList(type, file.absolutePath))
        val image = slotImage(type)
        image.visibility = View.VISIBLE
        image.setImageURI(null)
        image.setImageURI(Uri.fromFile(file))
        slotPlaceholder(type).visibility = View.GONE
        slotRemove(type).visibility = View.VISIBLE
        if (slotWasEmpty) {
            uploadedCount++
        }
        updateHasChanges()
    }

    private fun confirmRemove() {
        val intent = Intent(mActivity, ConfirmationDialog::class.java)
        intent.putExtra("title_dialog", AppUtility.translate(mActivity, getString(R.string.delete_img_title)))
        intent.putExtra("msg_dialog", AppUtility.translate(mActivity, getString(R.string.delete_img_msg)))
        intent.putExtra("msg_dialog_1", "")
        intent.putExtra("msg_gravity", Gravity.CENTER)
        intent.putExtra("btn1_text_dialog", AppUtility.translate(mActivity, getString(R.string.remove)))
        intent.putExtra("btn2_text_dialog", AppUtility.translate(mActivity, getString(R.string.cancel)))
        removeLauncher.launch(intent)
    }

    private fun savedImageUrl(type: String): String? {
        val banner = bannerPlanData?.plansData?.bannersData ?: return null
        return when (type) {
            "desktopSizeAr" -> banner.webAr
            "desktopSizeEn" -> banner.webEn
            "webSquareAr" -> banner.webSquareAr
            "webSquareEn" -> banner.webSquareEn
            "appSizeAr" -> banner.appAr
            "appSizeEn" -> banner.appEn
            "tabletSizeAr" -> banner.tabletAr
            else -> banner.tabletEn
        }
    }

    // The server names the images as the plan's banner data does.
    private fun partName(type: String): String = when (type) {
        "desktopSizeAr" -> "webAr"
        "desktopSizeEn" -> "webEn"
        "webSquareAr" -> "webSquareAr"
        "webSquareEn" -> "webSquareEn"
        "appSizeAr" -> "appAr"
        "appSizeEn" -> "appEn"
        "tabletSizeAr" -> "tabletAr"
        else -> "tabletEn"
    }

    private fun slotContainer(type: String): View = when (type) {
        "desktopSizeAr" -> binding.desktopSizeArContainer
        "desktopSizeEn" -> binding.desktopSizeEnContainer
        "webSquareAr" -> binding.webSquareArContainer
        "webSquareEn" -> binding.webSquareEnContainer
        "appSizeAr" -> binding.appSizeArContainer
        "appSizeEn" -> binding.appSizeEnContainer
        "tabletSizeAr" -> binding.tabletSizeArContainer
        else -> binding.tabletSizeEnContainer
    }

    private fun slotPlaceholder(type: String): View = when (type) {
        "desktopSizeAr" -> binding.desktopSizeArPlaceholder
        "desktopSizeEn" -> binding.desktopSizeEnPlaceholder
        "webSquareAr" -> binding.webSquareArPlaceholder
        "webSquareEn" -> binding.webSquareEnPlaceholder
        "appSizeAr" -> binding.appSizeArPlaceholder
        "appSizeEn" -> binding.appSizeEnPlaceholder
        "tabletSizeAr" -> binding.tabletSizeArPlaceholder
        else -> binding.tabletSizeEnPlaceholder
    }

    private fun slotImage(type: String): ImageView = when (type) {
        "desktopSizeAr" -> binding.desktopSizeArImage
        "desktopSizeEn" -> binding.desktopSizeEnImage
        "webSquareAr" -> binding.webSquareArImage
        "webSquareEn" -> binding.webSquareEnImage
        "appSizeAr" -> binding.appSizeArImage
        "appSizeEn" -> binding.appSizeEnImage
        "tabletSizeAr" -> binding.tabletSizeArImage
        else -> binding.tabletSizeEnImage
    }

    private fun slotRemove(type: String): View = when (type) {
        "desktopSizeAr" -> binding.desktopSizeArRemove
        "desktopSizeEn" -> binding.desktopSizeEnRemove
        "webSquareAr" -> binding.webSquareArRemove
        "webSquareEn" -> binding.webSquareEnRemove
        "appSizeAr" -> binding.appSizeArRemove
        "appSizeEn" -> binding.appSizeEnRemove
        "tabletSizeAr" -> binding.tabletSizeArRemove
        else -> binding.tabletSizeEnRemove
    }

    override fun onClick(v: View) {
        if (v.id == R.id.submitButton) {
            // Exact compare against the value updateUi writes.
            if (binding.submitButton.alpha == 1.0f) {
                // Changes are sent first; with nothing left to send, the goal page follows.
                if (hasChanges) submitBanner() else ((mActivity as BannerPlanUploadMainActivity).binding.context as ViewPager2).currentItem = 2
            }
            return
        }
        for (type in SLOT_TYPES) {
            if (v === slotContainer(type)) {
                currentBannerType = type
                imagePickerLauncher.launch("image/*")
                return
            }
            if (v === slotRemove(type)) {
                currentBannerType = type
                confirmRemove()
                return
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppUtility.setActivityTheme(mActivity)
        binding = FragmentBannerPlanEditBinding.inflate(inflater, container, false)
        // The pager passes the plan; a page made without arguments takes the host's plan.
        bannerPlanData = arguments?.getSerializable("bannerPlan") as BannerPlanData?
            ?: (mActivity as? BannerPlanUploadMainActivity)?.bannerPlan

        binding.submitButton.setOnClickListener(this)
        for (type in SLOT_TYPES) {
            slotContainer(type).setOnClickListener(this)
            slotRemove(type).setOnClickListener(this)
        }
        binding.amountInput.addTextChangedListener(InputTextWatcher(this, 0))
        binding.sellerInput.addTextChangedListener(InputTextWatcher(this, 1))
        // Removing the last image dims the submit button.
        selectionCleared.observe(viewLifecycleOwner) { cleared ->
            if (cleared == true) {
                binding.submitButton.alpha = 0.7f
            }
        }

        populateFromPlan()
        loadPlanInfo()
        return binding.root
    }

    companion object {
        val SLOT_TYPES = arrayOf(
            "desktopSizeAr", "desktopSizeEn", "webSquareAr", "webSquareEn",
            "appSizeAr", "appSizeEn", "tabletSizeAr", "tabletSizeEn"
        )

        /**
         * Puts the cursor at [position], or at the end when the text is shorter.
         */
        @JvmStatic
        fun setSelectionClamped(fragment: BannerPlanEditFragment, input: EditText, position: Int) {
            input.setSelection(Math.min(position, input.text.length))
        }

        /**
         * Empties an image slot: the placeholder shows again, the image and its remove button
         * are hidden, and the slot takes picks while [enabled].
         */
        @JvmStatic
        fun resetImageSlot(container: View, placeholder: View, enabled: Boolean, image: ImageView, remove: View) {
            container.isEnabled = enabled
            placeholder.visibility = View.VISIBLE
            image.setImageDrawable(null)
            image.visibility = View.GONE
            remove.visibility = View.GONE
        }
    }
}
