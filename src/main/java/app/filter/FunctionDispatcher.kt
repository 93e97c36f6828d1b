package app.filter

import android.os.Bundle
import android.os.Parcel
import android.view.Menu
import android.view.MenuItem

import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHostKt
import androidx.savedstate.serialization.SavedStateConfiguration
import androidx.sqlite.SQLiteConnection

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ff
import com.inmobi.media.Hc
import com.inmobi.media.ci
import com.inmobi.media.gk
import com.inmobi.media.va
import com.dravemex.filters.FilterChooserNew
import com.dravemex.models.Property
import com.dravemex.models.SearchObject
import com.dravemex.models.TranslateTextModel
import com.sangcomz.fishbun.adapter.ui.album.model.AlbumMenuViewData
import com.sangcomz.fishbun.adapter.ui.album.ui.AlbumActivity
import com.sangcomz.fishbun.adapter.ui.picker.PickerActivity
import com.sangcomz.fishbun.adapter.ui.picker.model.PickerMenuViewData

import io.intercom.android.sdk.m5.conversation.utils.audio.AudioPermissionHandlerKt
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.choice.MultipleChoiceQuestionKt

import java.io.IOException

import okhttp3.internal.cache.DiskLruCache

import app.database.MzadDao
import app.database.entity.FilterCacheEntity
import app.handler.HandlerHolder
import app.serialization.SavedStateSerializer
import app.sync.LockableResource
import app.sync.ResourceKey
import app.util2.DispatchRunnable

/**
 * One Function1 shared by many call sites. type picks the branch, and first and second carry the
 * captured values that branch casts. A type paired with values of other classes throws
 * ClassCastException on invoke.
 */
class FunctionDispatcher(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Case-insensitive prefix match of second against the property's id when the sheet comes
        // from bidding, otherwise against its filterId.
        if (type == 0)
            return (if ((first as FilterBottomSheet).isFromBidding)
                (p1 as Property).id.toString()
            else
                (p1 as Property).filterId).startsWith(second as String, true)

        if (type == 1)
            return (first as LockableResource).unlock((second as ResourceKey).value)

        if (type == 2)
            return AlbumActivity.I(
                first as AlbumActivity,
                second as Menu,
                p1 as AlbumMenuViewData
            )

        // Types 3 to 5 insert one row through the DAO's insert adapter on the connection passed as
        // p1, and return Unit instead of the insert result.
        if (type == 3) {
            (first as MzadDao).translateTextInsertAdapter.insert(
                p1 as SQLiteConnection,
                second as TranslateTextModel
            )
            return Unit
        }

        if (type == 4) {
            (first as MzadDao).filterCacheInsertAdapter.insert(
                p1 as SQLiteConnection,
                second as FilterCacheEntity
            )
            return Unit
        }

        if (type == 5) {
            (first as MzadDao).searchObjectInsertAdapter.insert(
                p1 as SQLiteConnection,
                second as SearchObject
            )
            return Unit
        }

        if (type == 6)
            // Branches 2 and 6 to 25 forward to library helpers; the argument order follows each
            // helper and differs per branch, as in type 12 passing first before second.
            return Recomposer.c(
                first as Recomposer, second as Throwable, p1 as Throwable
            )

        if (type == 7)
            return Recomposer.f(
                first as ControlledComposition,
                second as MutableScatterSet<Any>, p1
            )

        if (type == 8)
            return Operations.a(
                first as Operations,
                second as String, p1
            )

        // p1 may be null here.
        if (type == 9)
            return `SnapshotStateList$Companion$CREATOR$1`.a(
                first as Parcel,
                second as ClassLoader, p1 as Int?
            )

        if (type == 10)
            return FontFamilyResolverImpl.a(
                first as FontFamilyResolverImpl,
                second as TypefaceRequest,
                p1 as (Any?) -> Unit
            )

        if (type == 11)
            return TypefaceRequestCache.a(
                first as TypefaceRequestCache,
                second as TypefaceRequest,
                p1 as TypefaceResult
            )

        if (type == 12)
            return EditProcessor.a(
                first as EditCommand,
                second as EditProcessor, p1 as EditCommand
            )

        if (type == 13)
            return NavController.c(
                first as NavDestination,
                second as NavController,
                p1 as NavOptionsBuilder
            )

        if (type == 14)
            return NavHostKt.r(
                first as State<*>,
                second as ComposeNavigator,
                p1 as DisposableEffectScope
            )

        if (type == 15)
            return NavHostKt.x(
                first as NavHostController,
                second as LifecycleOwner,
                p1 as DisposableEffectScope
            )

        // Same prefix match as type 0, but reading the bidding flag from FilterChooserNew.
        if (type == 16)
            return (if ((first as FilterChooserNew).fromBidding)
                (p1 as Property).id.toString()
            else
                (p1 as Property).filterId).startsWith(second as String, true)

        if (type == 17)
            return PickerActivity.J(
                first as MenuItem,
                second as MenuItem,
                p1 as PickerMenuViewData
            )

        if (type == 18)
            return SerializableSaverKt.a(
                first as SavedStateSerializer,
                second as SavedStateConfiguration,
                p1 as Bundle?
            )

        if (type == 19)
            return AudioPermissionHandlerKt.c(
                first as Function0<Boolean>,
                second as Function0<Boolean>,
                p1 as Boolean?
            )

        if (type == 20)
            return MultipleChoiceQuestionKt.f(
                first as Answer,
                second as Function1<String, Unit>,
                p1 as String
            )

        if (type == 21)
            // Types 21 and 23 accept a null p1; type 22 casts p1 as non-null and throws on null.
            return Hc.a(
                first as Hc,
                second as AdMetaInfo, p1 as InMobiNative?
            )

        if (type == 22)
            return Hc.a(
                first as Hc,
                second as InMobiAdRequestStatus, p1 as InMobiNative
            )

        if (type == 23)
            return Hc.a(
                first as Hc,
                second as gk, p1 as InMobiNative?
            )

        if (type == 24)
            return va.a(
                first as va,
                second as Ff, p1 as ci
            )

        // Every unmatched type, including negative values, ends in the final else and removes
        // second's pending callbacks from the holder's handler.
        if (type == 25)
            return DiskLruCache.Editor.a(
                first as DiskLruCache,
                second as DiskLruCache.Editor,
                p1 as IOException
            )

        else
            return (first as HandlerHolder).handler.removeCallbacks(
                second as DispatchRunnable
            )

    }
}
