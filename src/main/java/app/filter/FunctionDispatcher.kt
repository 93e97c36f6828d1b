/*
 * Packs several one-argument lambdas into one class: the type code picks the action, first and
 * second are values captured at construction, and the argument p1 supplies the rest. Each branch
 * casts its inputs with as, so pairing a code with values of other classes throws
 * ClassCastException. Any code not tested below removes the captured runnable's pending posts from
 * the holder's handler.
 */
package app.filter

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

import io.intercom.android.sdk.m5.conversation.utils.audio.AudioPermissionHandlerKt
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.choice.MultipleChoiceQuestionKt

import app.database.MzadDao
import app.database.entity.FilterCacheEntity
import app.handler.HandlerHolder
import app.util2.DispatchRunnable

class FunctionDispatcher(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Types 0 and 16 test whether a property's key starts with the captured text, ignoring
        // case. The key is the numeric id when the source screen is in bidding mode, else
        // filterId. Example: text "ab" and filterId "AB12" give true.
        if (type == 0)
            return (if ((first as FilterBottomSheet).isFromBidding)
                (p1 as Property).id.toString()
            else
                (p1 as Property).filterId).startsWith(second as String, true)

        // Types 3, 4 and 5 each insert one captured row through the DAO's insert adapter on the
        // connection passed in, then return Unit.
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

        if (type == 16)
            return (if ((first as FilterChooserNew).fromBidding)
                (p1 as Property).id.toString()
            else
                (p1 as Property).filterId).startsWith(second as String, true)

        // Types 19 to 24 only forward the captured values and the argument to external functions
        // and return their results.
        if (type == 19)
            return AudioPermissionHandlerKt.c(
                first as Function0<Boolean>,
                second as Function0<Boolean>,
                p1 as Boolean
            )

        if (type == 20)
            return MultipleChoiceQuestionKt.f(
                first as Answer,
                second as Function1<String, Unit>,
                p1 as String
            )

        if (type == 21)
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

        else
            return (first as HandlerHolder).handler.removeCallbacks(
                second as DispatchRunnable
            )

    }
}
