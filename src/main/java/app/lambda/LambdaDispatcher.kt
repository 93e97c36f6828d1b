package app.lambda

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.inmobi.media.Bh
import com.inmobi.media.I2_2
import com.inmobi.media.La
import com.inmobi.media.Q5_2
import com.inmobi.media.V5
import com.inmobi.media.W_2
import com.inmobi.media.Z_2
import com.inmobi.media.a2_2
import com.inmobi.media.a6
import com.inmobi.media.ce
import com.inmobi.media.m4
import com.inmobi.media.te
import com.dravemex.dravemex.fragments.BannerPlanEditFragment
import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.m5.push.IntercomNotificationHandler
import io.intercom.android.sdk.m5.push.ui.IntercomPushConversation
import org.json.JSONObject
import com.dravemex.utils.AppUtility

/**
 * Single-argument function whose body is selected by [opcode];
 * [capture] is the object the selected body works on. (Opcodes 0 to 6 and 9 to 18 were library
 * lambdas R8 had merged here: kotlinx.serialization descriptors, okio's file system, Compose,
 * Navigation, Room and Firebase internals, and an I/O error flag of an HTTP client. They called
 * library internals that do not exist and no app code creates them, so they are not kept. Opcode 19,
 * the banner form's plan-step observer, is not kept either: no code creates it and the banner form
 * page has no custom plan or steps; BannerPlanEditFragment observes selectionCleared itself.)
 */
class LambdaDispatcher(
    @JvmField val capture: Any?,
    @JvmField val opcode: Int,
) : Function1<Any?, Any?> {

    /**
     * Opcodes 7, 8 and 20 to 28 each pick one branch, and every other value falls to the last
     * branch. Each branch casts capture and p1 to its own types, so a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (opcode) {

        // AbstractCollection.toString element formatter
        7 -> if (p1 === capture as AbstractCollection<*>) "(this Collection)" else p1.toString()

        // AbstractMap.toString entry formatter
        8 -> {
            val m = capture as AbstractMap<*, *>
            val e = p1 as Map.Entry<*, *>
            buildString {
                // Keys and values are compared by identity. A map that holds itself prints "(this
                // Map)" instead of calling its own toString again.
                append(if (e.key === m) "(this Map)" else e.key.toString())
                append('=')
                append(if (e.value !== m) e.value.toString() else "(this Map)")
            }
        }

        // Returns the picked place's coordinates and address parts to the caller.
        20 -> {
            val activity = capture as AddressCustomMapSearchActivity
            val response = p1 as FetchPlaceResponse
            val place = response.place
            // The place must carry a location. A null one throws before any result is set.
            activity.latitude = place.location!!.latitude
            activity.longitude = place.location!!.longitude
            var street = ""
            var countryCode = ""
            var country = ""
            var city = ""
            // With no address components, street, city and country stay empty, but the coordinates
            // are still returned.
            if (place.addressComponents != null && place.addressComponents!!.asList().size > 0) {
                val list: List<AddressComponent> = place.addressComponents!!.asList()
                val size = list.size
                // Components are read in list order. When several match the same field, the last
                // one wins, and "sublocality_level_1" and "route" both write street.
                for (i in 0 until size) {
                    // Matching is a case-sensitive substring test on the text form of the whole
                    // types list, not on single entries.
                    val types = list[i].types.toString()
                    if (types.contains("sublocality_level_1", false)) {
                        // A non-empty short name is preferred, and the full name is used
                        // otherwise.
                        street = if (!TextUtils.isEmpty(list[i].shortName)) {
                            list[i].shortName ?: ""
                        } else {
                            list[i].name
                        }
                    } else if (types.contains("route", false)) {
                        street = if (!TextUtils.isEmpty(list[i].shortName)) {
                            list[i].shortName ?: ""
                        } else {
                            list[i].name
                        }
                    }
                    if (types.contains("locality", false)) {
                        city = if (!TextUtils.isEmpty(list[i].name)) list[i].name else ""
                    }
                    if (types.contains("country", false)) {
                        country = if (!TextUtils.isEmpty(list[i].name)) list[i].name else ""
                        // The country code comes from the short name and falls back to "" when
                        // that is empty.
                        countryCode = if (!TextUtils.isEmpty(list[i].shortName)) {
                            list[i].shortName ?: ""
                        } else {
                            ""
                        }
                    }
                }
            }
            AppUtility.hideKeyboard(activity, activity.searchInput)
            val intent = Intent()
            intent.putExtra("currentLocation", activity.searchQuery)
            intent.putExtra("latitude", activity.latitude)
            intent.putExtra("longitude", activity.longitude)
            // area is always sent as an empty string.
            intent.putExtra("area", "")
            intent.putExtra("street", street)
            intent.putExtra("city", city)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("country", country)
            // The caller sees a successful pick carrying these extras.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            Unit
        }

        21 -> CardWebView.a(capture as CardWebView, p1 as IntercomEvent)

        22 -> IntercomNotificationHandler.b(capture as IntercomPushConversation, p1 as IntercomPushConversation)

        23 -> Bh.a(capture as Set<*>, p1 as m4)

        24 -> La.a(capture as La, p1 as I2_2)

        25 -> Q5_2.a(capture as Q5_2, p1 as JSONObject)

        26 -> V5.a(capture as V5, p1 as JSONObject)

        27 -> Z_2.a(capture as Z_2, p1 as W_2)

        28 -> a2_2.a(capture as a2_2, p1 as a6)

        else -> ce.a(capture as te, p1 as Short)
    }
}
