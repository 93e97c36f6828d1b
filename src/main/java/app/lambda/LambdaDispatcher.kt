package app.lambda

import descriptors.ElementDescriptors
import descriptors.SerialDescriptorBuilder
import descriptors.SerialKindHolder
import descriptors.TypeSource

import serializers.CommentOwner
import serializers.LocationDialogListener
import serializers.PrimitiveTypeDescriptors
import serializers.TripleSerializer

import filesystem.SheetStateCallback
import filesystem.UploadCallback

import polymorphic.PolymorphicTarget
import builtins.DescriptorPreamble

import app.share.DescriptorFactory

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.a
import androidx.compose.ui.unit.Density
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.internal.NavGraphImpl
import androidx.room.CoroutinesRoom
import androidx.room.DatabaseConfiguration
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase

import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.firebase.datastorage.JavaDataStorage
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

import java.io.IOException
import java.util.Locale
import java.util.concurrent.Callable

import org.json.JSONObject

import utils.ScreenUtils

/**
 * Single-argument function whose body is selected by [opcode];
 * [capture] is the object the selected body works on.
 */
class LambdaDispatcher(
    @JvmField val capture: Any?,
    @JvmField val opcode: Int,
) : Function1<Any?, Any?> {

    /**
     * Opcodes 0 to 28 each pick one branch, and every other value falls to the last branch. Each
     * branch casts capture and p1 to its own types, so a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (opcode) {

        // Marks the client as having hit an I/O error.
        0 -> {
            val ctx = capture as ApiClient
            // The argument's type is checked before the flag is set, so a non-IOException throws
            // and leaves the client unchanged.
            p1 as IOException
            ctx.hasIoError = true
            Unit
        }

        // Polymorphic descriptor: "type" and "value" elements plus annotations.
        1 -> {
            val ds = capture as PolymorphicTarget
            val bld = p1 as SerialDescriptorBuilder
            DescriptorPreamble.serializer(String.Companion)
            // Elements take indices in the order they are added, so "type" is index 0 and "value"
            // is index 1.
            SerialDescriptorBuilder.addElement(bld, "type", PrimitiveTypeDescriptors.descriptor)
            SerialDescriptorBuilder.addElement(bld, "value",
                DescriptorFactory.buildDescriptor(
                    "kotlinx.serialization.Polymorphic<" + ds.baseClass.f() + ">",
                    SerialKindHolder.kind,
                    arrayOf<TypeSource>(),
                ))
            bld.annotations = ds.annotations
            Unit
        }

        // (Int) -> String element formatter
        2 -> {
            val h = capture as ElementDescriptors
            // idx must be a valid index in both names and descriptors. A name "id" with serial
            // name "kotlin.Int" gives "id: kotlin.Int".
            val idx = p1 as Int
            "${h.names[idx]}: ${h.descriptors[idx].serialName}"
        }

        3 -> {
            val owner = capture as CommentOwner
            val bld = p1 as SerialDescriptorBuilder
            bld.annotations = owner.annotations
            Unit
        }

        // (Int) -> String element formatter
        4 -> {
            val h = capture as LocationDialogListener
            val idx = p1 as Int
            "${h.names[idx]}: ${h.getElementDescriptor(idx).serialName}"
        }

        // 3-tuple serializer descriptor
        5 -> {
            val ts = capture as TripleSerializer
            val bld = p1 as SerialDescriptorBuilder
            // The elements are added in order, so first, second and third get indices 0, 1 and 2.
            SerialDescriptorBuilder.addElement(bld, "first", ts.first.descriptor)
            SerialDescriptorBuilder.addElement(bld, "second", ts.second.descriptor)
            SerialDescriptorBuilder.addElement(bld, "third", ts.third.descriptor)
            Unit
        }

        6 -> {
            val enc = capture as UploadCallback
            val desc = p1 as SheetStateCallback
            enc.onPathResult(desc, "listRecursively")
        }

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

        9 -> SnapshotStateObserver.c(capture as SnapshotStateObserver, p1)

        10 -> a(capture as Density, p1 as FontVariation.Setting)

        11 -> FragmentNavigator.i(capture as FragmentNavigator, p1 as NavBackStackEntry)

        12 -> NavGraphImpl.b(capture, p1 as NavDestination)

        13 -> CoroutinesRoom.Companion.a(capture as Callable<*>, p1 as SQLiteConnection)

        14 -> RoomConnectionManager.a(capture as RoomConnectionManager, p1 as SupportSQLiteDatabase)

        15 -> RoomDatabase.c(capture as RoomDatabase, p1 as DatabaseConfiguration)

        16 -> RoomSQLiteQuery.a(capture as RoomSQLiteQuery, p1 as SQLiteStatement)

        17 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f(
            capture as Locale,
            p1 as SupportSQLiteDatabase,
        )

        18 -> JavaDataStorage.a(capture as JavaDataStorage, p1 as Context)

        // Updates the plan step and the enabled look of the submit button.
        19 -> {
            val fragment = capture as BannerPlanEditFragment
            p1 as Boolean
            // Step 2 is used only for a custom plan with nothing selected. Every other case uses
            // step 1.
            if (!fragment.hasSelection() && fragment.isCustomPlan()) {
                fragment.setStep(2)
            } else {
                fragment.setStep(1)
                val custom = fragment.isCustomPlan()
                // 0.7 is the dimmed look. A custom plan turns fully opaque only when the custom
                // option is selected and both inputs are non-empty.
                var alpha = 0.7f
                if (custom) {
                    val binding = fragment.binding
                    val button = binding.submitButton
                    if (fragment.selectedOption == fragment.customOption &&
                        binding.firstInput.text.length != 0
                    ) {
                        if (fragment.binding.secondInput.text.length != 0) {
                            alpha = 1.0f
                        }
                    }
                    button.alpha = alpha
                } else {
                    // For a non-custom plan, any selection is enough to turn the button fully
                    // opaque.
                    fragment.binding.submitButton.alpha = if (fragment.hasSelection()) 1.0f else alpha
                }
            }
            Unit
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
                            (list[i].shortName ?: "").toString()
                        } else {
                            list[i].name
                        }
                    } else if (types.contains("route", false)) {
                        street = if (!TextUtils.isEmpty(list[i].shortName)) {
                            (list[i].shortName ?: "").toString()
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
                            (list[i].shortName ?: "").toString()
                        } else {
                            ""
                        }
                    }
                }
            }
            ScreenUtils.prepareForExit(activity)
            val intent = Intent()
            intent.putExtra("currentLocation", activity.currentLocation)
            intent.putExtra("latitude", activity.latitude)
            intent.putExtra("longitude", activity.longitude)
            // area is always sent as an empty string.
            intent.putExtra("area", "")
            intent.putExtra("street", street)
            intent.putExtra("city", city)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("country", country)
            // -1 is Activity.RESULT_OK, so the caller sees a successful pick carrying these
            // extras.
            activity.setResult(-1, intent)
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
