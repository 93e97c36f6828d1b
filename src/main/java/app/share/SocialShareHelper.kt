/*
 * Builds Android share intents for products, profiles and user messages, and sends each one to a
 * chosen social app, to that app's store page when the app is missing, or to a general share
 * chooser. shareProduct and shareProductText compose the text and decide whether an image goes
 * along, then hand off to shareToPlatform. shareToPlatform checks which packages are installed and
 * dispatches to the WhatsApp, Facebook or Instagram path, or to shareToMessengers when no platform
 * is given. Image file paths become content URIs through a FileProvider on Android N and later,
 * with read permission granted on the intent. Several paths catch exceptions and show the same
 * error toast through showShareError. The class also carries a helper that starts a suspend block
 * without dispatching and passes its result to the given completion.
 */
package app.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.FileProvider

import com.beldetro.pro.uikit.User
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility

import java.io.File

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

import s7.H_2
import s7.u_2

import coroutines.internal.s

/**
 * Holds no state besides kind, and the sharing methods live in the companion, so they need no
 * instance.
 */
abstract class SocialShareHelper {

    // Selects how hashCode and toString behave; always 1 here
    @JvmField
    val kind: Int = 1

    /**
     * Because kind is fixed at 1, the hash comes from the simple class name, so every instance of
     * one subclass has the same hash code, in line with toString.
     */
    override fun hashCode(): Int {
        return when (kind) {
            1 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * Returns just the runtime class's simple name, so a subclass named X prints as "X", without
     * the default identity-hash suffix.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {

        // Starts the block in place; a result that is already available completes the coroutine directly
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun runUndispatched(
            completion: s,
            receiver: s,
            function: suspend Any?.() -> Any?
        ): Any? {
            // A throwable from the block does not escape here. The catch turns it into a u_2
            // value, which is then handed to completion.P like any other result.
            val result = try {
                function.startCoroutineUninterceptedOrReturn(receiver, completion as Continuation<Any?>)
            } catch (t: Throwable) {
                u_2(t, false)
            }

            val suspendedState = COROUTINE_SUSPENDED
            // If the block suspended, the completion is resumed later elsewhere, so nothing else
            // happens here and the marker goes back to the caller.
            if (result === suspendedState) {
                return suspendedState
            }

            val state = completion.P(result)
            // When completion.P answers H_2.e_2, the call is also reported as suspended, and e0 is
            // not called on this path.
            if (state === H_2.e_2) {
                return suspendedState
            }

            // e0 runs before the u_2 check, so it runs on the failing path as well as the normal
            // one. A u_2 state has its a field thrown, and any other state goes through H_2.v as
            // the return value.
            completion.e0()
            if (state is u_2) {
                throw state.a
            }

            return H_2.v(state)
        }

        @JvmStatic
        fun shareProduct(platform: String?, imagePath: String?, product: Product?, activity: Activity, isProfile: Boolean, message: String?) {
            // A profile share sends the message and image straight to shareToPlatform. Otherwise
            // product must be non-null or the !! throws, and its URL goes to shareProductText with
            // isProfile false, so the product text is built there.
            if (isProfile) {
                shareToPlatform(activity, platform, imagePath, message)
            } else {
                shareProductText(platform, imagePath, activity, product!!.getproductUrl(), isProfile, message, product)
            }
        }

        @JvmStatic
        fun shareUserMessage(path: String?, activity: Activity, userIntent: User?, message: String?) {
            // With a non-null user, the translated user_share_prefix format is filled with
            // userName and the message follows on the next line. With no user, the message is sent
            // unchanged, and path always goes to shareToMessengers as given.
            val messageText = if (userIntent != null) {
                val formatStr = activity.getString(R.string.user_share_prefix)
                String.format(
                    AppUtility.translate(activity, formatStr),
                    userIntent.userName
                ) + "\n" + message
            } else message
            
            shareToMessengers(activity, path, messageText)
        }

        @JvmStatic
        fun shareProductText(platform: String?, imagePath: String?, activity: Activity, url: String?, isProfile: Boolean, message: String?, product: Product?) {
            // Example: name "Lamp", category "Sale", translated check_product "See this" and url
            // "U" give "Lamp\nSale\nSee this\nU". A null product leaves only the url, and a
            // profile keeps its message as is.
            val finalMessage = if (isProfile) {
                message
            } else {
                product?.let {
                    it.productName + "\n" +
                    it.categoryAdvertiseTypeName + "\n" +
                    AppUtility.translate(activity, activity.getString(R.string.check_product)) + "\n" +
                    url
                } ?: url
            }
            
            // Profiles share without an image, so on the empty-platform path shareToMessengers
            // builds a text/plain intent for them.
            val finalPath = if (isProfile) null else imagePath
            shareToPlatform(activity, platform, finalPath, finalMessage)
        }

        @JvmStatic
        fun shareImageToInstagram(activity: Activity, imagePath: String?) {
            // A missing path shows the pleaseplaceaproduct toast and stops before any intent is
            // built.
            if (imagePath == null) {
                ActivityUtils.showToast(activity, R.string.pleaseplaceaproduct, activity, activity, 1)
                return
            }

            val packageManager = activity.packageManager
            val intent = packageManager.getLaunchIntentForPackage("com.instagram.android")

            // A null launch intent means the package is absent or has no launcher activity. The
            // store page opens instead, and the method returns without sharing.
            if (intent == null) {
                try {
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    marketIntent.data = Uri.parse("market://details?id=com.instagram.android")
                    activity.startActivity(marketIntent)
                } catch (e: Exception) {
                    showShareError(activity)
                }
                return
            }

            try {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.setPackage("com.instagram.android")
                
                try {
                    // insertImage copies the file into the device's image collection and returns a
                    // content URI string for the copy. If this throws, the intent still starts,
                    // but it carries no stream.
                    val bitmapPath = MediaStore.Images.Media.insertImage(
                        activity.contentResolver,
                        imagePath,
                        "I am Happy",
                        "Share happy!"
                    )
                    val contentUri = Uri.parse(bitmapPath)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                
                shareIntent.type = "image/jpeg"
                
                // The outer catch covers startActivity failing, for example when the package has
                // no activity for an image/jpeg ACTION_SEND.
                activity.startActivity(shareIntent)
            } catch (e: Exception) {
                showShareError(activity)
            }
        }

        @JvmStatic
        fun shareToPlatform(activity: Activity, platform: String?, imagePath: String?, message: String?) {
            // A null or empty platform skips all package checks and goes to the general chooser
            // with both image and message.
            if (TextUtils.isEmpty(platform)) {
                shareToMessengers(activity, imagePath, message)
                return
            }

            val pm = activity.packageManager
            // A known platform without a launchable app is sent to its store page instead
            val isAppMissing = when (platform) {
                "twitter" -> pm.getLaunchIntentForPackage("com.twitter.android") == null
                "instagram" -> pm.getLaunchIntentForPackage("com.instagram.android") == null
                "facebook" -> pm.getLaunchIntentForPackage("com.facebook.katana") == null
                "whatsapp" -> (pm.getLaunchIntentForPackage("com.whatsapp")
                    ?: pm.getLaunchIntentForPackage("com.whatsapp.w4b")) == null
                else -> false
            }

            // WhatsApp counts as missing only when both of its packages lack a launch intent. The
            // store page opened in that case is the com.whatsapp one.
            if (isAppMissing) {
                try {
                    when (platform) {
                        "twitter" -> {
                            pm.getLaunchIntentForPackage("com.twitter.android")
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            marketIntent.data = Uri.parse("market://details?id=com.twitter.android")
                            activity.startActivity(marketIntent)
                        }
                        "instagram" -> {
                            pm.getLaunchIntentForPackage("com.instagram.android")
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            marketIntent.data = Uri.parse("market://details?id=com.instagram.android")
                            activity.startActivity(marketIntent)
                        }
                        "facebook" -> {
                            pm.getLaunchIntentForPackage("com.facebook.katana")
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            marketIntent.data = Uri.parse("market://details?id=com.facebook.katana")
                            activity.startActivity(marketIntent)
                        }
                        "whatsapp" -> {
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            marketIntent.data = Uri.parse("market://details?id=com.whatsapp")
                            activity.startActivity(marketIntent)
                        }
                    }
                } catch (e: Exception) {
                    showShareError(activity)
                }
                return
            }

            // A second installation test, this time by package info rather than by launch intent.
            // Each getPackageInfo throws when the package is absent, and the catch leaves the flag
            // false.
            var isWhatsAppInstalled = false
            try {
                pm.getPackageInfo("com.whatsapp", 0)
                isWhatsAppInstalled = true
            } catch (e: Exception) {
            }
            if (!isWhatsAppInstalled) {
                try {
                    pm.getPackageInfo("com.whatsapp.w4b", 0)
                    isWhatsAppInstalled = true
                } catch (e: Exception) {
                }
            }

            var isFacebookInstalled = false
            try {
                pm.getPackageInfo("com.facebook.katana", 0)
                isFacebookInstalled = true
            } catch (e: Exception) {
            }

            // Instagram's flag starts true and is cleared in the catch, the reverse of the two
            // flags above, with the same outcome.
            var isInstagramInstalled = true
            try {
                pm.getPackageInfo("com.instagram.android", 0)
            } catch (e: Exception) {
                isInstagramInstalled = false
            }

            try {
                // At most one branch runs. A platform outside the three names, or instagram with
                // an empty imagePath, starts nothing and shows no error.
                if (isWhatsAppInstalled && platform.equals("whatsapp", ignoreCase = true)) {
                    shareToWhatsApp(activity, message)
                } else if (isFacebookInstalled && platform.equals("facebook", ignoreCase = true)) {
                    // Facebook gets text only, and imagePath is ignored on this branch.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                    shareIntent.setPackage("com.facebook.katana")
                    val chooser = Intent.createChooser(shareIntent, AppUtility.translate(activity, activity.getString(R.string.send_to)))
                    activity.startActivity(chooser)
                } else if (isInstagramInstalled && platform.equals("instagram", ignoreCase = true) && !TextUtils.isEmpty(imagePath)) {
                    shareImageWithCaptionToInstagram(activity, imagePath, message)
                }
            } catch (e: Exception) {
                showShareError(activity)
            }
        }

        @JvmStatic
        fun shareToWhatsApp(activity: Activity, message: String?) {
            val targetedShareIntents = ArrayList<Intent>()
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            val pm = activity.packageManager
            // The query only finds which WhatsApp variants can take a text/plain ACTION_SEND. The
            // query intent itself never carries the message.
            val resInfo = pm.queryIntentActivities(shareIntent, 0)

            if (resInfo.isNotEmpty()) {
                for (resolveInfo in resInfo) {
                    val packageName = resolveInfo.activityInfo.packageName
                    if (packageName == "com.whatsapp" || packageName == "com.whatsapp.w4b") {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, message)
                        intent.setPackage(packageName)
                        targetedShareIntents.add(intent)
                    }
                }

                if (targetedShareIntents.isNotEmpty()) {
                    // The first match becomes the chooser's target, and the rest become extra
                    // initial choices. With both variants present, one is the target and the other
                    // goes into EXTRA_INITIAL_INTENTS. With neither present, nothing starts and no
                    // error shows.
                    val chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(0), AppUtility.translate(activity, activity.getString(R.string.send_to)))
                    if (targetedShareIntents.isNotEmpty()) {
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray<Parcelable>())
                    }
                    activity.startActivity(chooserIntent)
                }
            }
        }

        @JvmStatic
        fun shareImageWithCaptionToInstagram(activity: Activity, imagePath: String?, caption: String?) {
            // The caption is not put on the intent. It is copied to the clipboard so the user can
            // paste it inside the app.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            try {
                val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(imagePath))
                } else {
                    Uri.fromFile(File(imagePath))
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // The grant flag plus the clipData let the receiving app read the URI, even
                // through the chooser wrapper.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.clipData = ClipData.newRawUri("image", contentUri)

                try {
                    // Clipboard failures are swallowed, so the image share still goes ahead.
                    if (!TextUtils.isEmpty(caption)) {
                        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        if (clipboard != null) {
                            val clip = ClipData.newPlainText("caption", caption)
                            clipboard.setPrimaryClip(clip)
                            Toast.makeText(activity, "Caption copied. Paste in the app.", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                }

                shareIntent.setPackage("com.instagram.android")
                activity.startActivity(Intent.createChooser(shareIntent, AppUtility.translate(activity, activity.getString(R.string.send_to))))
            } catch (e: Exception) {
                showShareError(activity)
            }
        }

        @JvmStatic
        fun showShareError(activity: Activity) {
            // Shared failure path for the share methods, showing the share_error_message toast.
            ActivityUtils.showToast(activity, R.string.share_error_message, activity, activity, 0)
        }

        @JvmStatic
        fun shareToMessengers(activity: Activity, imagePath: String?, message: String?) {
            // The chooser's base intent carries the image when a path is given. The per-app
            // intents built below carry text only.
            val shareIntent = Intent(Intent.ACTION_SEND)
            
            if (imagePath != null) {
                shareIntent.type = "image/*"
            } else {
                shareIntent.type = "text/plain"
            }

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share")
            shareIntent.putExtra(Intent.EXTRA_TEXT, message)

            if (imagePath != null) {
                try {
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(imagePath))
                    } else {
                        Uri.fromFile(File(imagePath))
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.clipData = ClipData.newRawUri("image", uri)
                } catch (e: Exception) {
                }
            }

            val pm = activity.packageManager
            val directShareIntents = ArrayList<Intent>()

            val messengerPackages = arrayOf("com.whatsapp", "com.whatsapp.w4b", "com.zoho.chat")
            // Each listed package that has a launch intent gets its own text-only intent. Absent
            // packages are skipped without error.
            for (packageName in messengerPackages) {
                if (pm.getLaunchIntentForPackage(packageName) != null) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.setPackage(packageName)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, message)
                    directShareIntents.add(intent)
                }
            }

            if (pm.getLaunchIntentForPackage("com.facebook.katana") != null) {
                val messengerIntent = Intent(Intent.ACTION_SEND)
                messengerIntent.setPackage("com.facebook.katana")
                messengerIntent.type = "text/plain"
                messengerIntent.putExtra(Intent.EXTRA_TEXT, message)
                directShareIntents.add(messengerIntent)
            }

            // The direct intents appear as extra entries beside the apps resolved for the base
            // intent. When none are installed, the plain chooser opens. This startActivity has no
            // catch, so an exception here reaches the caller.
            val chooserIntent = Intent.createChooser(shareIntent, AppUtility.translate(activity, activity.getString(R.string.send_to)))
            if (directShareIntents.isNotEmpty()) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, directShareIntents.toTypedArray<Parcelable>())
            }
            activity.startActivity(chooserIntent)
        }
    }
}
