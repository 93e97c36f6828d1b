/*
 * A stateless set of static helpers. It maps analytics event ids to event names, converts
 * dimensions to pixels, inflates layouts and builds small strings. It also wraps Compose composer
 * group calls and builds vector paths through PathBuilder. The path helpers are meant to be
 * chained: linePath, moveToPath and moveRelativePath start a builder, and the closing helpers add
 * segments to it, close the subpath and return every node added so far. The composer helpers open
 * and close groups in a fixed order, so each call has to match the group structure already open at
 * the call site.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import com.inmobi.media.n9
import com.dravemex.custom.CustomTextView
import androidx.fragment.app.Fragment
import com.dravemex.utils.AppUtility
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.survey.SurveyUiColors
import io.intercom.android.sdk.survey.model.SurveyCustomization
import io.intercom.android.sdk.survey.toSurveyUiColors
import java.io.IOException
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.jvm.internal.FunctionImpl
import kotlin.jvm.internal.Intrinsics
import kotlin.math.roundToInt
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jce.provider.symmetric.AES
import app.text.StringUtils

object ActivityUtils {

    @JvmStatic
    fun getEventName(eventID: Int): String {
        return when (eventID) {
            1 -> "mzad_app_open"
            2 -> "mzad_banner_adv_click"
            3 -> "full_screen_paid_adv"
            4 -> "full_screen_paid_adv_click"
            5 -> "mzad_category_click"
            6 -> "mzad_subcategory_click"
            7 -> "mzad_subsubcategory_click"
            8 -> "mzad_view_adv"
            9 -> "mzad_search_adv"
            10 -> "mzad_search_select"
            11 -> "mzad_add_adv"
            12 -> "mzad_edit_adv"
            13 -> "mzad_sms_seller"
            14 -> "mzad_call_seller"
            15 -> "mzad_share_classified_ads"
            16 -> "mzad_open_seller_profile"
            17 -> "mzad_add_comment"
            18 -> "mzad_delete_comment"
            19 -> "delete_saved_card"
            20 -> "mzad_delete_adv"
            21 -> "mzad_contact_comment_owner"
            22 -> "mzad_ads_listing"
            23 -> "screen_view"
            24 -> "shop_category_clicked"
            25 -> "shop_category_no_title_clicked"
            26 -> "shop_tab_clicked"
            27 -> "shop_view_product"
            28 -> "shop_rate"
            29 -> "shop_question_ask"
            30 -> "shop_popup_continue"
            31 -> "shop_popup_cancel"
            32 -> "shop_share_ecom_product"
            33 -> "call_service_provider"
            34 -> "chat_service_provider"
            35 -> "shop_search"
            36 -> "tutorial_complete"
            37 -> "user_register"
            38 -> "user_login"
            39 -> "bid_category_products"
            40 -> "bid_count_history"
            41 -> "bid_add_to_watch_list"
            42 -> "bid_remove_from_watch_list"
            43 -> "add_raise_bid"
            44 -> "auto_bid_setup"
            45 -> "add_credit"
            46 -> "refund_amount"
            47 -> "bid_clear_watch_list"
            48 -> "bid_lot_details"
            49 -> "bid_share_bidding_lot"
            50 -> "bid_lot_question_add"
            51 -> "bid_inspect_report"
            52 -> "mzad_purchase_promoted_pkg"
            53 -> "mzad_purchase_repost_booster"
            54 -> "mzad_ad_limit_reached"
            55 -> "mzad_purchase_ad_limit_pkg"
            56 -> "mzad_mark_promoted_ad"
            57 -> "mzad_add_bank_acc"
            58 -> "mzad_report_ad"
            59 -> "mzad_repost_ad"
            60 -> "mzad_report_comment"
            61 -> "mzad_favorite_ad"
            62 -> "mzad_unfavorite_ad"
            63 -> "mzad_like_ad"
            64 -> "mzad_unlike_ad"
            65 -> "mzad_follow_user"
            66 -> "mzad_unfollow_user"
            67 -> "mzad_block_user"
            68 -> "mzad_unblock_user"
            69 -> "mzad_auto_renew_enable"
            70 -> "mzad_auto_renew_disable"
            71 -> "mzad_comet_chat_login"
            72 -> "mzad_purchase_banner_plan"
            73 -> "mzad_add_banner_in_purchase_plan"
            74 -> "mzad_repurchase_banner_plan"
            75 -> "mzad_ad_renew_reminder"
            else -> throw NullPointerException()
        }
    }

    /**
     * Converts a value in the given [TypedValue] unit to pixels, rounded to the nearest integer.
     *
     * @param dp                The value to convert.
     * @return The pixel value for the current display metrics
     */
    @JvmStatic
    fun dpToPx(dp: Float, unit: Int): Int {
        // The system display metrics are used, not those of an activity. With
        // TypedValue.COMPLEX_UNIT_DIP, 16 at density 2.625 gives 42.0 and so 42. A result of 2.5
        // rounds to 3.
        val displayMetrics = Resources.getSystem().displayMetrics
        return TypedValue
            .applyDimension(
                unit,
                dp,
                displayMetrics
            )
            .roundToInt()
    }

    /**
     * The parent only supplies the Context. The root and attachToRoot arguments go to
     * LayoutInflater unchanged, so the view is attached only when root is non-null and
     * attachToRoot is true.
     */
    @JvmStatic
    public fun inflateView(parent: ViewGroup, spec: String, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View = LayoutInflater.from(parent.context).inflate(resource, root, attachToRoot)

    // The adapters call the same inflation as inflate.
    @JvmStatic
    public fun inflate(parent: ViewGroup, spec: String, resource: Int, root: ViewGroup?, attachToRoot: Boolean): View = inflateView(parent, spec, resource, root, attachToRoot)

    @JvmStatic
    fun rememberValue(composer: Composer, key: Int, ): Any? {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    @JvmStatic
    fun getAppConfig(): Any? = Injector.get().appConfigProvider.get()

    @JvmStatic
    fun createSurveyColors(style: String, mode: String, size: Int, slice: DefaultConstructorMarker): SurveyUiColors {
        return SurveyCustomization(
            style,
            mode,
            size,
            slice
        ).toSurveyUiColors()
    }

    @JvmStatic
    fun linePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x1, y1)
        builder.lineTo(x2, y2)
        return builder
    }

    @JvmStatic
    fun moveToPath(x: Float, y: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x, y)
        return builder
    }

    @JvmStatic
    fun moveHorizontal(coordinate: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
        coordinate.moveTo(x, y)
        coordinate.horizontalLineToRelative(dx)
        coordinate.verticalLineToRelative(dy)
    }

    @JvmStatic
    fun closeVerticalLine(line: PathBuilder, x: Float, y: Float, dy: Float) {
        line.lineTo(x, y)
        line.verticalLineToRelative(dy)
        line.close()
    }

    @JvmStatic
    fun moveRelativePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x1, y1)
        builder.lineToRelative(x2, y2)
        return builder
    }

    @JvmStatic
    fun closedPolygon(builder: PathBuilder, x0: Float, y0: Float, x1: Float, y1: Float): List<PathNode> {
        builder.lineTo(x0, y0)
        builder.lineTo(x1, y1)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun closedRelativePolygon(builder: PathBuilder, yStart: Float, yEnd: Float, xEnd: Float, xStart: Float): List<PathNode> {
        builder.lineToRelative(yStart, yEnd)
        builder.lineToRelative(xEnd, xStart)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun closedReflectiveCurve(builder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float) :List<PathNode>{
        builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun appendInt(value: Int, slice: String, style: String): String {
        return StringBuilder(slice).append(value).toString()
    }

    @JvmStatic
    fun appendLength(builder: StringBuilder, dimension: Int, style: String) {
        builder.append(style.length % dimension)
    }

    @JvmStatic
    fun appendIoError(message: String, mode: IOException) =
        message + mode

    @JvmStatic
    fun concatText(prefix: String, message: String?, mode: String) : String {
        return prefix + message
    }

    @JvmStatic
    fun putMapping(
        builder: StringBuilder,
        oid: ASN1ObjectIdentifier,
        mappings: AES.Mappings,
        slice: String,
        message: String,
    ) = StringBuilder(message).apply {
        // The oid is added to the shared builder, and the builder's whole text becomes the mapping
        // key. The builder therefore keeps growing across calls. The StringBuilder returned holds
        // only message and is not the builder.
        builder.append(oid)
        mappings.put(builder.toString(), slice)
    }

    @JvmStatic
    @Suppress("DEPRECATION_ERROR")
    fun checkArity(impl: FunctionImpl, expectedArity: Int): UnsupportedOperationException {
        if (impl.arity != expectedArity) {
            throw IllegalStateException(
                StringBuilder("Wrong function arity, expected: ").append(expectedArity).append(", actual: ").append(
                    impl.arity
                ).toString()
            )
        }
        return UnsupportedOperationException()
    }

    @JvmStatic
    fun getActivityString(activity: Activity, message: String, fragment: Fragment, resId: Int, mode: Activity): String {
        return AppUtility.translate(mode, fragment.getString(resId))
    }

    @JvmStatic
    fun getErrorMessage(e: Exception, message: StringBuilder, style: String): String {
        message.append(e.message)
        return message.toString()
    }

    @JvmStatic
    fun sendEvent(eventName: String, description: String, mode: n9, slice: String) {
        mode.b(slice, eventName + description)
    }

    @JvmStatic
    fun showToast(activity: Activity, resId: Int, message: Activity, mode: Activity, length: Int) {
        // The text is resolved from activity, translated with message and shown with mode as the
        // Context. length is passed to Toast unchanged.
        Toast.makeText(mode, AppUtility.translate(message, activity.getString(resId)), length).show()
    }

    @JvmStatic
    fun getString(n: PromotedPackagePurchaseActivity, id: Int, n2: PromotedPackagePurchaseActivity, ct: CustomTextView) {
        // The string is resolved from n and translated with n2, and the result replaces the view's
        // text.
        val text = AppUtility.translate(n2, n.getString(id))
        ct.setText(text)
    }

    @JvmStatic
    fun endRestartScope(composer: Composer): ScopeUpdateScope? {
        composer.endReplaceGroup()
        composer.endNode()
        return composer.endRestartGroup()
    }

    @JvmStatic
    fun checkNotNull(value: Int, message: String) {
        // Only 0 counts as missing and throws with the given message. Every other value, negatives
        // included, passes.
        if (value == 0) {
            throw NullPointerException(message)
        }
    }

    @JvmStatic
    fun noWhenBranch(composer: Composer, id: Int): NoWhenBranchMatchedException {
        // An empty replace group keyed by id is opened and closed at once. The exception is
        // returned for the caller to throw.
        composer.startReplaceGroup(id)
        composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }


}
