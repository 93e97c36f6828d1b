/*
 * Uploads a product advertisement and its media. submitAdvertisement posts the product fields as
 * JSON to /add-advertisement, and the answer goes to requestCallback. Attachments are sent one
 * request at a time by uploadAttachment, each answered by a ProductResponseHandler.
 * uploadNextAttachment moves the shared cursor uploadIndex forward through
 * product.productAttachments. Each finished attachment adds progressStep to progress, so the
 * listener sees a rising percentage that ends at 100. The companion functions open the WhatsApp
 * and confirmation dialog activities from the task's activity.
 */
package com.dravemex.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.callbacks.ProductResponseHandler
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.Attachments
import com.dravemex.models.Currency
import com.dravemex.models.Product
import com.dravemex.models.UploadListener
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog
import app.media.AppConfig
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ProductUploadTask(
    val activity: Activity,
    val product: Product,
    val listener: UploadListener,
    val isImagesEdited: Boolean,
    val isVideoEdited: Boolean,
    val resetMedia: Boolean,
    var productJson: String,
    var autoRenew: Int
) {
    var uploadStatus = ""
    /**
     * Each attachment's integer share of the first 75 percent. Four attachments give 18 each and
     * three give 25. More than 75 attachments give 0. An empty attachment list throws
     * ArithmeticException when the task is built.
     */
    val progressStep = 75 / product.productAttachments.size
    var progress = 0

    /**
     * Index of the attachment being uploaded. uploadNextAttachment increments it before reading,
     * so within this class index 0 is only uploaded by a direct uploadAttachment(0, ...) call.
     */
    var uploadIndex = 0

    val requestCallback =

         ResponseHandler(this, 12)

    /**
     * The stored user is read once, at construction; its country code and number go into the
     * advertisement JSON.
     */
    val user = UserHelper.getStoredUser()

    fun uploadAttachment(
        i: Int, pId: String, imageUrl: String
    ) {
        // The extension is everything after the last dot, so "clip.MP4" gives "MP4", which matches
        // "mp4" below regardless of case. A path without a dot yields the whole string.
        val extension = imageUrl.substring(
            imageUrl.lastIndexOf(".") + 1
        )
        if (!AppConfig.loggingDisabled) {
            Log.d(
                "startUploadImageToServer",
                ("IMAGE_URI -->" + imageUrl
                        + "IMAGE_INDEX -->" + i)
            )
        }
        val httpData: Boolean
        if (extension.equals("mp4", ignoreCase = true)) {
            if (!AppConfig.loggingDisabled) {
                Log.d(
                    "startUploadImageToServer",
                    ("$imageUrl=$i")
                )
            }
            // A video path without "http" is never posted. Progress is reported for the current
            // uploadIndex and the chain moves to the next attachment.
            if (!imageUrl.contains("http")) {
                reportProgress(uploadIndex)
                uploadNextAttachment(pId)
                return
            }
            if (!AppConfig.loggingDisabled) {
                Log.d(
                    "startUploadImageToServer",
                    ("" + "UPLOAD_VIDEO_TOSERVER")
                )
            }
            // The thumbnail comes from a static field of AddEditAdvertiseActivity when the
            // activity is one. Any other activity type uses AddEditAdvertiseActivityNew's field.
            val videoThumb =
                if (activity is AddEditAdvertiseActivity) AddEditAdvertiseActivity.videoThumb else AddEditAdvertiseActivityNew.videoThumb
            val handler = ProductResponseHandler(this, pId, i, 3)
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            // A failing form part is only printed; the request is still built and posted with
            // whatever parts were added.
            try {
                requestBody.addFormDataPart("productId", "" + pId)
                if (imageUrl.contains("http")) requestBody.addFormDataPart(
                    "videoData", imageUrl
                )
                // The thumbnail is sent only when it is a remote URL.
                if (videoThumb.contains("http")) requestBody.addFormDataPart(
                    "videoThumbNail", videoThumb
                )
                // Index 0 sends "0" and every later index sends "1"; the image branch below
                // follows the same rule for isMainImage.
                if (i == 0) requestBody.addFormDataPart(
                    "productIsMainImage", "0"
                )
                else requestBody.addFormDataPart("productIsMainImage", "1")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postMultipartWithTokenRefresh(activity, "/add-video-to-product", requestBody.build(), handler)
        } else {
            // httpData is true for an empty path or one starting with "http". Such values are sent
            // as plain form text, and anything else is read as a local file. A path of one to
            // three characters throws StringIndexOutOfBoundsException here, before any request is
            // built.
            httpData =
                TextUtils.isEmpty(imageUrl) || imageUrl.substring(0, 4) == "http"
            val handler = ProductResponseHandler(this, pId, i, 3)
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            try {
                requestBody.addFormDataPart("productId", "" + pId)
                if (i == 0) requestBody.addFormDataPart("isMainImage", "0")
                else requestBody.addFormDataPart("isMainImage", "1")
                if (httpData) {
                    requestBody.addFormDataPart("productImage", imageUrl)
                } else {
                    // The file is streamed as the part body, with the media type parsed from
                    // FileUtils.getMimeType. A type string OkHttp cannot parse gives a null media
                    // type.
                    val imageFile = File(imageUrl)
                    requestBody.addFormDataPart(
                        "productImage",
                        imageFile.name,
                        imageFile.asRequestBody(
                            FileUtils.getMimeType(
                                imageFile.absolutePath
                            ).toMediaTypeOrNull()
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postMultipartWithTokenRefresh(activity, "/add-image-to-product", requestBody.build(), handler)
        }
    }

    fun submitAdvertisement() {
        val loggingDisabled = AppConfig.loggingDisabled
        // Without a network only a toast is shown. The listener is not called and nothing is
        // posted.
        if (AppUtility.isNetworkAvailable()) {
            var jData = JSONObject()
            try {
                // An unparsable productJson is printed and replaced by an empty object. The
                // request then holds only the fields put below.
                jData = JSONObject(productJson)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // If any step below throws, the error is logged, the listener is told the upload failed
            // and the request is not sent.
            try {
                jData.put("autoRenew", autoRenew)
                jData.put("categoryId", product.categoryId)
                jData.put("userCountryCode", user.userCountryCode)
                jData.put("userNumber", user.userNumber)
                jData.put("productName", product.productName)
                jData.put(
                    "productNameEnglish", product.productNameEnglish
                )
                jData.put(
                    "productNameArabic", product.productNameArabic
                )
                jData.put("productPrice", product.productPrice)
                jData.put(
                    "productDescription", product.productDescription
                )
                jData.put(
                    "productDescriptionEnglish",
                    product.productDescriptionEnglish
                )
                jData.put(
                    "productDescriptionArabic",
                    product.productDescriptionArabic
                )
                jData.put("lang", product.productLanguageParam)
                val json = SharedPreferencesHelper.getInstance()
                    .getString("CurrencyJson", "")
                val currencyList = ArrayList<Currency>()
                // The currency id defaults to 1 when the stored currency JSON is missing,
                // unparsable or empty. Otherwise it is the first parsed currency.
                var id = 1
                try {
                    currencyList.addAll(
                        ResponseParser.parseCurrencyData(
                            JSONObject(
                                json
                            )
                        ).data
                    )
                    id = currencyList[0].id
                } catch (e: Exception) {
                }
                jData.put("currencyId", id)

                // An id of 0 is sent as an empty productId string; any other id is sent as a
                // number.
                if (product.id == 0) {
                    jData.put("productId", "")
                } else {
                    jData.put("productId", product.id)
                }
                run {
                    if (!loggingDisabled) Log.d(
                        "images_edited",
                        "$isImagesEdited|$resetMedia"
                    )
                    if (!loggingDisabled) Log.d(
                        "`video_edited`",
                        "$isVideoEdited|$resetMedia"
                    )
                    // Both reset flags are sent as the strings "true" or "false", and both follow
                    // resetMedia.
                    if (resetMedia) {
                        jData.put("isResetImages", "true")
                    } else {
                        jData.put("isResetImages", "false")
                    }
                    if (resetMedia) {
                        jData.put("isResetVideo", "true")
                    } else {
                        jData.put("isResetVideo", "false")
                    }
                }

                // Iterate over a copy of the keys so that keys can be removed
                for (key in jData.keys().asSequence().toList()) {
                    // Any key that contains "_hide" anywhere is dropped, for example "price_hide"
                    // or "a_hide_b".
                    if (key.contains("_hide")) {
                        jData.remove(key)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.onUploadFailed()
                return
            }

            if (!loggingDisabled) Log.d(
                "JSON_DATA",
                ("JDATA --> " + jData))

            // The post is asynchronous; its result reaches requestCallback, which was built with
            // this task.
            ApiClient.postWithTokenRefresh(activity, "/add-advertisement", jData, requestCallback)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Adds one step and reports it, then reports 100 once more when i is the last index. With
     * three attachments the listener sees 25, 50, 75 and then 100. With four it sees 18, 36, 54,
     * 72 and then 100.
     */
    fun reportProgress(i: Int) {
        progress = progress + progressStep
        listener.onUploadProgress(progress, uploadStatus)
        // After the last attachment, report 100%
        if (i == product.productAttachments.size - 1) {
            listener.onUploadProgress(100, uploadStatus)
        }
    }

    fun uploadNextAttachment(productId: String) {
        // The cursor advances before the check. Once it passes the last attachment, nothing
        // further is started, so the chain ends there.
        uploadIndex++
        if (uploadIndex < product.productAttachments.size) {
            val imageURL =
                (product.productAttachments[uploadIndex] as Attachments).attachmentUrl
            uploadAttachment(uploadIndex, productId, imageURL)
        }
    }

    companion object {
        @JvmStatic
        fun openWhatsAppDialog(
            task: ProductUploadTask,
            message: String?,
            isWhatsApp: String?,
            whatsAppNumber: String?
        ) {
            // Opens OpenWhatsAppDialog with a title from a string resource run through
            // AppUtility.getLocalizedString. The message, WhatsApp flag and number go in as
            // extras, and null arguments are stored as null extras.
            val activity = task.activity
            val intent = Intent(activity, OpenWhatsAppDialog::class.java)
            intent.putExtra(
                "title_dialog",
                AppUtility.getLocalizedString(activity, activity.getString(2132084520))
            )
            intent.putExtra("msg_dialog", message)
            intent.putExtra("IS_WHATSAPP", isWhatsApp)
            intent.putExtra("WHATSAPP_NUMBER", whatsAppNumber)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun showConfirmationDialog(task: ProductUploadTask, message: String?) {
            // Opens ConfirmationDialog with a localized title, a localized second-button text, the
            // message and an empty BUTTON_TEXT extra.
            val activity = task.activity
            val intent = Intent(activity, ConfirmationDialog::class.java)
            intent.putExtra(
                "title_dialog",
                AppUtility.getLocalizedString(activity, activity.getString(2132084868))
            )
            intent.putExtra("msg_dialog", message)
            intent.putExtra(
                "btn2_text_dialog",
                AppUtility.getLocalizedString(activity, activity.getString(2132084856))
            )
            intent.putExtra("BUTTON_TEXT", "")
            activity.startActivity(intent)
        }
    }
}
