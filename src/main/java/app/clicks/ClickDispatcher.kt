/*
 * Routes view clicks from many screens through one listener: the constructor's kind picks a branch
 * in onClick, and first and second carry the objects that branch needs, usually an adapter,
 * holder, dialog or activity plus a data item. Branches start activities, return results and
 * finish screens, send chat messages, contact support or update adapter selection state. Several
 * branches walk from an adapter or holder to the owning activity and return quietly when a link in
 * that chain is null. The listener keeps no state of its own beyond its three constructor values;
 * any changing state lives in the objects the branches touch.
 */
package app.clicks

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.eltavik.ecomm.model.FullCategoryBanner
import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.inmobi.media.wj
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CategoryAdvertiseTypeInterface
import com.dravemex.models.CategoryGroup
import com.dravemex.models.CompanyCategory
import com.dravemex.models.MzadPlanCategory
import com.dravemex.models.Product
import com.dravemex.models.SubCategoryAdvertiseType
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.AdsLimitPkgListActivity
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.dravemex.activities.CompanyRegisterActivity
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.PromotedAdsCategoryListActivity
import com.dravemex.dravemex.activities.RepostPackageListActivity
import com.dravemex.dravemex.activities.SummaryRepostActivity
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.dravemex.chatbot.models.ChatbotMessage
import com.dravemex.dravemex.chatbot.models.ChatbotProduct
import com.dravemex.dravemex.chatbot.models.ChatbotSession
import com.dravemex.dravemex.dialogs.BannerPlansDialog
import com.dravemex.dravemex.dialogs.OpenWhatsAppDialog
import com.dravemex.dravemex.fragments.AddAdvertiseFragment
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.OnBalloonClickListener
import com.skydoves.balloon.OnBalloonOverlayClickListener

import java.util.ArrayList
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import app.adapters.AdBannerHolder
import app.adapters.AttachmentsAdapter
import app.adapters.BannerPurchaseAdapter
import app.adapters.CompanyCategoryAdapter
import app.adapters.CountryAdapter
import app.adapters.GroupSectionHolder
import app.adapters.ProductListListener
import app.adapters.ProductAdapter
import app.adapters.ProductListAdapter
import app.adapters.ThumbnailHolder
import app.analytics2.AnalyticsLogger
import app.callbacks3.CallbackDispatcher
import app.chatbot.ui.ItemViewHolder
import app.chatbot.ui.NestedListHolder
import app.chatbot.ui.OptionAdapter
import app.chatbot.ui.ProductAdapter as ChatbotProductAdapter
import app.chatbot.ui.TextListAdapter
import app.filter2.AddressSuggestionAdapter
import app.filter2.AddressViewHolder
import app.filter2.QuestionAdapter
import app.filter2.QuestionViewHolder
import app.milalia.callbacks.JsonResponseLogger
import app.lambda.LambdaDispatcher

import kotlin.text.Regex

/**
 * Click listener shared by several screens; [kind] selects which action runs. (Kinds 0 and 24 are
 * not kept: no code builds them, and what they act on is not in the app: kind 0's single-select
 * adapter and kind 24's banner purchase fragment with its plan launcher.)
 */
class ClickDispatcher(val kind: Int, val first: Any?, val second: Any?) : View.OnClickListener {

    /**
     * Each branch casts first and second to the types its kind expects, so a listener built with
     * mismatched arguments fails with a ClassCastException only when the view is tapped, not when
     * the listener is created.
     */
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val productAdapter = first as ChatbotProductAdapter
                val product = second as ChatbotProduct
                // The chain from adapter to listener to holder can break at any nullable step;
                // when it does, the tap is ignored rather than opening anything.
                val adapterHolder = productAdapter.listener?.holder?.firstAdapter ?: return
                val action = adapterHolder.adapter.onSuggestionClick ?: return
                val context: Context = action.activity
                // PRODUCT_ID and PRODUCT_ISAD are the extras this branch passes to the details
                // screen; the ad flag is sent as the string "1", not as a boolean.
                val intent = Intent(context, ProductDetailsActivity::class.java).apply {
                    putExtra("PRODUCT_ID", product.id)
                    putExtra("PRODUCT_ISAD", "1")
                }
                context.startActivity(intent)
            }
            3 -> {
                val optionAdapter = first as OptionAdapter
                val title = second as String
                // Same lookup pattern as kind 2 but through the holder's second adapter, ending in
                // the activity that owns the chat.
                val adapterHolder = optionAdapter.listener?.holder?.secondAdapter ?: return
                val action = adapterHolder.adapter.onSuggestionClick ?: return
                val parent = action.activity
                // The tapped option's title is sent as if the user had typed it, so it goes
                // through the same send path as a normal message.
                parent.sendMessage(title)
            }
            4 -> {
                val cardOptionAdapter = first as TextListAdapter
                val option = second as String
                // The forwarding target is cast to a nullable NestedListHolder, so a missing
                // target ends the click instead of throwing.
                val holder = cardOptionAdapter.forwardingHandler?.target as NestedListHolder? ?: return
                val card = holder.nestedAdapter?.adapter ?: return
                val action = card.onFollowUpClick ?: return
                val parent = action.activity
                parent.sendMessage(option)
            }
            5 -> {
                val reminderAdapter = first as ItemViewHolder
                val reminderMessage = second as ChatbotMessage
                // Retry flow: the failed message is removed from both the visible list and the
                // session, then its text is sent again as a new message.
                val forwarding = reminderAdapter.profileAdapter?.adapter ?: return
                val action = forwarding.onRetryClick ?: return
                val parent = action.activity
                // The text and id are read before any removal, because the message object is what
                // gets taken out of the lists below.
                val text = reminderMessage.content
                val messageAdapter = parent.messageAdapter
                val reminderId = reminderMessage.messageId
                val messages = messageAdapter.messages
                // Only the first list entry with a matching id is removed, and the loop breaks
                // right after notifyItemRemoved so indexes stay valid; for example, a match at
                // index 3 removes index 3 and stops.
                for (i in 0 until messages.size) {
                    if ((messages[i] as ChatbotMessage).messageId == reminderId) {
                        messages.removeAt(i)
                        messageAdapter.notifyItemRemoved(i)
                        break
                    }
                }
                val session: ChatbotSession = parent.currentSession
                val sessionMessages = session.messages
                if (sessionMessages != null) {
                    // Unlike the adapter list, every session message with the id is removed, and
                    // the session's update time is refreshed only when it has a message list.
                    sessionMessages.removeAll { it.messageId == reminderId }
                    session.updatedAt = System.currentTimeMillis()
                }
                parent.sendMessage(text)
            }
            6 -> {
                val bannerPlan = first as BannerPlanData
                val dialog = second as BannerPlansDialog
                // The chosen plan goes back to whoever started the dialog as the bannerPlan extra
                // together with RESULT_OK, and the dialog then closes itself.
                val intent = Intent().apply {
                    putExtra("bannerPlan", bannerPlan)
                }
                dialog.setResult(Activity.RESULT_OK, intent)
                dialog.finish()
            }
            7 -> {
                val dialog = first as OpenWhatsAppDialog
                val context = second as OpenWhatsAppDialog
                // The resumed flag acts as a one-shot guard: it is cleared before the launch, so
                // further taps do nothing while it stays false.
                if (!dialog.resumed) return
                dialog.resumed = false
                try {
                    val str: String = java.lang.StringBuilder().apply {
                        append("send?phone=")
                        append(dialog.whatsAppNumber)
                    }.toString()
                    val url: String = java.lang.StringBuilder().apply {
                        append("https://api.whatsapp.com/")
                        append(str)
                    }.toString()
                    val sendIntent = Intent("android.intent.action.SEND")
                    sendIntent.type = "text/plain"
                    val whatsAppIntents = ArrayList<Intent>()
                    // Installed apps are found by asking which activities accept a plain-text
                    // SEND; each one whose package or activity name contains "whatsapp", in any
                    // case, gets its own VIEW intent pinned to that package and pointed at the
                    // link.
                    val resolveInfos = context.packageManager.queryIntentActivities(sendIntent, 0)
                    if (resolveInfos.isNotEmpty()) {
                        for (resolveInfo in resolveInfos) {
                            val packageName = resolveInfo.activityInfo.packageName
                            val activityName = resolveInfo.activityInfo.name
                            if (
                                packageName.lowercase(Locale.getDefault()).contains("whatsapp") ||
                                activityName.lowercase(Locale.getDefault()).contains("whatsapp")
                            ) {
                                Intent("android.intent.action.VIEW").apply {
                                    setPackage(packageName)
                                    data = Uri.parse(url)
                                    whatsAppIntents.add(this)
                                }
                            }
                        }
                    }
                    // The first matching intent is taken out as the chooser's main target and the
                    // rest go in as initial intents; with two matches the chooser shows one main
                    // entry plus one extra. With none, removeAt(0) throws and the catch below
                    // shows the not-available toast.
                    val intent2: Intent = Intent.createChooser(
                        whatsAppIntents.removeAt(0),
                        AppUtility.translate(
                            dialog,
                            dialog.getString(R.string.whats_app_string)
                        )
                    )
                    intent2.putExtra("android.intent.extra.INITIAL_INTENTS", whatsAppIntents.toTypedArray<Parcelable>())
                    // The chooser goes through the dialog's result launcher rather than
                    // startActivity, so any outcome comes back to the dialog.
                    dialog.resultLauncher.launch(intent2)
                } catch (e: Exception) {
                    Toast.makeText(
                        dialog.applicationContext,
                        AppUtility.translate(
                            dialog,
                            dialog.getString(R.string.not_available_whatsapp_sorry_string)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            8 -> {
                val banner = first as FullCategoryBanner.Banner
                val activity = second as FullBannerPagerActivity
                val bannerId = banner.id
                val callback = JsonResponseLogger()
                // The server is told about the click only when a network is available; otherwise
                // the no-internet notice is shown, and either way the analytics log and the
                // navigation below still run.
                if (AppUtility.isNetworkAvailable()) {
                    val params = JSONObject()
                    try {
                        // If adding the id fails, the error is only printed and the request is
                        // still posted with whatever params holds.
                        params.put("bannerId", bannerId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ApiClient.postRequest(activity, "/update-full-screen-banner", params, callback)
                } else {
                    AppUtility.showNoInternet()
                }
                AnalyticsLogger.logBannerClick(
                    activity,
                    banner.categoryId,
                    banner.productId,
                    banner.targetCatId,
                    banner.id,
                    banner.position,
                    banner.clickType.toString(),
                    4
                )
                val advertiseTypes: ArrayList<CategoryAdvertiseType>
                // Only click type 3 needs the banner category's advertise types; every other type
                // passes an empty list to openBannerTarget.
                if (banner.clickType == 3) {
                    val categoryId = banner.categoryId
                    // A null or empty category id becomes 0, which only matches a cached category
                    // whose id is also 0.
                    val catId = if (categoryId != null && categoryId.length != 0) Integer.parseInt(categoryId) else 0
                    // Categories are read from the JSON cached in shared preferences under
                    // "Categories"; if it is missing or does not parse, groups stays null and the
                    // search below yields an empty list.
                    val categoriesJson = SharedPreferencesHelper.getInstance().getString("Categories", "")
                    var groups: ArrayList<CategoryGroup>? = null
                    try {
                        groups = ResponseParser.parseCategoriesObject(JSONObject(categoriesJson)).getCategoryGroups()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    var types: List<CategoryAdvertiseType> = ArrayList()
                    // Advertise types of the first category whose id matches the banner's category
                    search@ for (group in groups.orEmpty()) {
                        for (category in group.getCategories()) {
                            if (catId == category.getCatId()) {
                                types = category.getCategoryAdvertiseTypes()
                                break@search
                            }
                        }
                    }
                    // The result is copied into a new ArrayList because openBannerTarget takes
                    // that type, while getCategoryAdvertiseTypes returns a List.
                    advertiseTypes = ArrayList(types)
                } else {
                    advertiseTypes = ArrayList()
                }
                AppUtility.openBannerTarget(
                    activity,
                    banner.id,
                    banner.clickType,
                    banner.userId,
                    banner.productId,
                    banner.categoryId,
                    if (LocaleHelper.getLanguage(activity) == "ar") banner.bannerNameAr else banner.bannerNameEn,
                    banner.productWebsiteUrl,
                    Integer.parseInt(banner.isSimpleView),
                    "0",
                    advertiseTypes,
                    ""
                )
                // The pager's timer is cancelled before the activity finishes, so it does not keep
                // running after the screen closes.
                activity.timer?.cancel()
                activity.finish()
            }
            // The snackbar's action runs first and the snackbar is dismissed after it, so the
            // action still sees the snackbar on screen.
            9 -> { (second as View.OnClickListener).onClick(view); (first as Snackbar).dismiss() }
            10 -> {
                val activity = first as AddEditAdvertiseActivity
                val window = second as PopupWindow
                // The popup is dismissed before company registration opens, so it is not still
                // showing when the user comes back.
                window.dismiss()
                activity.startActivity(Intent(activity, CompanyRegisterActivity::class.java))
            }
            11 -> {
                val activity = first as AdsLimitPkgListActivity
                val category = second as MzadPlanCategory
                // Both this branch and kind 14 use the plan category's ad-limit/repost support
                // number, not its general supportNumber.
                AppUtility.contactSupport(activity, category.supportNoAdlimitRepost)
            }
            12 -> {
                val category = first as MzadPlanCategory
                val activity = second as BannerPlanUploadMainActivity
                val supportNumber: String? = category.supportNumber
                // Support is contacted only when the activity's flag is set and the category has a
                // support number; otherwise the tap does nothing.
                if (!activity.isBannerPlanUpload || supportNumber == null) return
                AppUtility.contactSupport(activity, supportNumber)
            }
            13 -> {
                val category = first as MzadPlanCategory
                val activity = second as PromotedAdsCategoryListActivity
                val supportNumber: String? = category.supportNumber
                // Same rule as kind 12, but gated on the promoted-ads activity's reloadOnResume
                // flag.
                if (!activity.reloadOnResume || supportNumber == null) return
                AppUtility.contactSupport(activity, supportNumber)
            }
            14 -> {
                val activity = first as RepostPackageListActivity
                val category = second as MzadPlanCategory
                AppUtility.contactSupport(activity, category.supportNoAdlimitRepost)
            }
            15 -> {
                val dialog = first as AlertDialog
                val activity = second as SummaryRepostActivity
                dialog.dismiss()
                // RESULT_OK is set before finish so the calling screen receives it when the
                // summary closes.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            16 -> {
                val fragment = first as AddAdvertiseFragment
                val window = second as PopupWindow
                window.dismiss()
                // The intent is built from the fragment's host context, but it is started through
                // the fragment itself.
                fragment.startActivity(Intent(fragment.hostContext, CompanyRegisterActivity::class.java))
            }
            17 -> {
                val dialog = first as Dialog
                val listener = second as View.OnClickListener
                // The dialog is closed before the wrapped listener runs, so that listener always
                // acts with the dialog already dismissed.
                dialog.dismiss()
                listener.onClick(view)
            }
            18 -> Balloon.i(first as OnBalloonClickListener, second as Balloon, view)
            19 -> Balloon.c(first as OnBalloonOverlayClickListener, second as Balloon, view)
            20 -> {
                val subject = first as String?
                val activity = second as Activity
                // A SENDTO intent with a mailto URI limits the choice to email apps; the address
                // comes from AppConstants, and the subject may be null, in which case the subject
                // line is left blank.
                val intent = Intent(
                    "android.intent.action.SENDTO",
                    Uri.fromParts("mailto", AppConstants.email_us_number, null)
                ).apply {
                    putExtra("android.intent.extra.SUBJECT", subject)
                }
                try {
                    activity.startActivity(
                        Intent.createChooser(
                            intent,
                            AppUtility.translate(
                                activity,
                                activity.getString(R.string.send_email_string)
                            )
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        activity,
                        "There are no email clients installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            21 -> {
                val adapter = first as AddressSuggestionAdapter
                val holder = second as AddressViewHolder
                val handler = adapter.selectionHandler
                val predictions = adapter.predictions
                // The prediction is looked up by the holder's current adapter position in the
                // adapter's list, which has to be non-null by the time a row can be tapped.
                val prediction = predictions!![holder.getAdapterPosition()]
                val parentAddressActivity = handler.target as AddressCustomMapSearchActivity
                val placeId = prediction.placeId
                val spannableString = prediction.getFullText(null)
                val fullText = spannableString.toString()
                parentAddressActivity.searchQuery = fullText
                // Every "Unnamed Road," in the suggestion is removed, and the leading space is
                // kept: "Unnamed Road, Doha" becomes " Doha".
                parentAddressActivity.searchQuery = Regex("Unnamed Road,").replace(fullText, "")
                // Only the id, coordinates and address components are requested, which is all the
                // map screen needs from the place.
                val fields = listOf(
                    *arrayOf(
                        Place.Field.ID,
                        Place.Field.LAT_LNG,
                        Place.Field.ADDRESS_COMPONENTS
                    )
                )
                val builder = FetchPlaceRequest.builder(placeId, fields)
                val token = parentAddressActivity.placeSearchSession
                // The activity's session token is attached so the fetch is grouped with the
                // autocomplete queries of the same Places search session.
                val request = builder.setSessionToken(token).build()
                val placesClient = parentAddressActivity.placesClient!!
                placesClient.fetchPlace(request)
                    .addOnSuccessListener(MultiRoleCallback(LambdaDispatcher(parentAddressActivity, 20), 11))
                    .addOnFailureListener(com.google.gson.internal.c<Any?>(15))
            }
            22 -> {
                val adapter = first as QuestionAdapter
                val holder = second as QuestionViewHolder
                // Without a listener set on the adapter the tap is ignored; otherwise the listener
                // gets the row's translate button, its progress view and its layout position.
                val questionListener = adapter.listener ?: return
                val currentPosition = holder.getLayoutPosition()
                val title = holder.translateButton
                val type = holder.translateProgress
                questionListener.onTranslateClick(title, type, currentPosition)
            }
            23 -> wj.a(first as wj, second as Image, view)
            25 -> {
                val typeSelector = first as CategoryAdvertiseTypeInterface?
                val categoryAdvertiseType = second as SubCategoryAdvertiseType?
                typeSelector?.selectType(categoryAdvertiseType)
            }
            26 -> {
                val adapter = first as CompanyCategoryAdapter
                val category = second as CompanyCategory
                // Company categories open only while the adapter has a fragment; without one the
                // tap does nothing.
                adapter.fragment?.openCompanyCategories(category.getCategoryId(), category.getCategoryName())
            }
            27 -> {
                val adapter = first as ProductAdapter
                val holder = second as AdBannerHolder
                val productList = adapter.products
                val activity: Activity = adapter.activity
                // The product is looked up by the holder's absolute adapter position and cast to
                // Product, so that position has to point at a Product in the list.
                val product = productList[holder.getAbsoluteAdapterPosition()] as Product
                // Click type "1" opens the seller's product list and passes the user both as a
                // User extra and as a bare USER_ID.
                if (product.getClickType() == "1") {
                    val intent = Intent(activity, UserProductsActivity::class.java)
                    val user = User()
                    user.setUpdateTime(0)
                    user.setUserId(0L)
                    user.setUserCountryCode(product.getUserCountryCode())
                    user.setUserNumber(product.getUserNumber())
                    user.setUserId(product.getUserId())
                    user.setUserCountryCode(product.getUserCountryCode())
                    user.setUserNumber(product.getUserNumber())
                    user.setUserId(product.getUserId())
                    intent.putExtra("USER", user)
                    intent.putExtra("USER_ID", product.getUserId())
                    activity.startActivity(intent)
                } else {
                    // Any other click type only shows that type's value as a short toast, for
                    // example "2".
                    Toast.makeText(activity, "" + product.getClickType(), Toast.LENGTH_SHORT).show()
                }
            }
            28 -> {
                val adapter = first as CountryAdapter
                val holder = second as ThumbnailHolder
                // The old position is saved before it is overwritten so that both the new row and
                // the old row can be redrawn afterwards.
                val previous = adapter.selectedPosition
                adapter.selectedPosition = holder.getAbsoluteAdapterPosition()
                // The listener gets the country at the holder's layout position, while the
                // selection itself is stored using the absolute adapter position.
                adapter.listener.onCountrySelected(adapter.countries!![holder.getLayoutPosition()])
                // Redrawing both positions lets the new row show as selected and the old row lose
                // its selected look; when the same row is tapped again, both calls refresh that
                // one row.
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.notifyItemChanged(previous)
            }
            else -> {
                val attachmentsAdapter = first as AttachmentsAdapter
                val attachmentViewHolder = second as GroupSectionHolder
                attachmentViewHolder.getAbsoluteAdapterPosition()
                // The click callback reports the product position captured when its row was bound,
                // not the tapped holder's position.
                attachmentsAdapter.clickTarget?.invoke()
            }
        }
    }
}
