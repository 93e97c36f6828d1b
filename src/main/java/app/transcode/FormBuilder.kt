/*
 * Implements request-parameter building over one untyped items list, and each method casts the
 * elements to the type it needs: key=value strings, Transform, Keyframe, ErrorSignal or
 * ModelEntry. So an instance must only be used with the methods that match what its list holds, or
 * a cast fails. The lookup methods and clear share this instance's monitor. With kind 4 the list
 * starts as null, and with kind 8 finalize drops it; after that every method that reads items
 * throws NullPointerException.
 */
package app.transcode

import app.shape.Keyframe
import app.body.MultipartBody2
import app.body.RequestBody2
import app.body.SimpleBody
import app.params.RequestParams
import app.graphics.PathTransforms
import app.registry.ModelEntry
import android.graphics.Path
import app.transform.Transform
import com.facebook.o_2
import java.net.URLEncoder
import java.util.Locale
import app.encoder.ResourceEncoder

class FormBuilder(
    override var items: ArrayList<Any>?,
    val kind: Int
) : RequestParams, o_2 {

    /**
     * Kind 4 starts with a null list, and every other kind starts with an empty ArrayList.
     */
    constructor(kind: Int) : this(
        items = if (kind == 4) null else ArrayList(),
        kind = kind
    )

    override fun b(key: String, value: String) {
        // Only the value is form-encoded as UTF-8 and the key is kept as given: b("q", "a b") adds
        // "q=a+b".
        items!!.add(String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8")))
    }

    override fun buildBody(): RequestBody2 {
        val list = items!!
        // Only the first element decides the body type, and an empty list throws
        // IndexOutOfBoundsException here.
        return if ((list[0] as Transform).isStatic()) {
            MultipartBody2(list, 1)
        } else {
            SimpleBody(list)
        }
    }

    override fun isSingle(): Boolean {
        val list = items!!
        // The size check runs first, so an empty list returns false without indexing.
        return list.size == 1 && (list[0] as Transform).isStatic()
    }

    fun applyTransforms(pathData: Path) {
        val list = items!!
        // Walks from last to first, so trims are applied in reverse list order, and null or hidden
        // keyframes are skipped.
        for (i in list.size - 1 downTo 0) {
            val keyframe = list[i] as Keyframe?
            if (keyframe != null && !keyframe.hidden) {
                // Start and end are divided by 100 and offset by 360: 25, 75 and 90 become 0.25,
                // 0.75 and 0.25.
                PathTransforms.applyTrim(
                    pathData,
                    keyframe.start.floatValue() / 100.0f,
                    keyframe.end.floatValue() / 100.0f,
                    keyframe.offset.floatValue() / 360.0f
                )
            }
        }
    }

    @Synchronized
    fun getTranscoder(sourceClass: Class<*>, targetClass: Class<*>): ActivityResultHandler {
        // When the source already is the target type, the pass-through is returned without
        // scanning entries.
        if (targetClass.isAssignableFrom(sourceClass)) {
            return DelayedUiTask.passThrough
        }
        val list = items!!
        // The first entry in list order wins when its source type accepts sourceClass and its
        // target type fits targetClass; if none does, the call throws.
        for (entry in list) {
            val sig = entry as ErrorSignal
            if (sig.sourceType.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(sig.targetType)) {
                return sig.transcoder
            }
        }
        throw IllegalArgumentException("No transcoder registered to transcode from $sourceClass to $targetClass")
    }

    @Synchronized
    fun getTranscodeTypes(
        sourceClass: Class<*>,
        targetClass: Class<*>
    ): ArrayList<Class<*>> {
        val types = ArrayList<Class<*>>()
        // Mirrors getTranscoder, but it collects every matching target type once each and returns
        // an empty list instead of throwing.
        if (targetClass.isAssignableFrom(sourceClass)) {
            types.add(targetClass)
            return types
        }
        for (entry in items!!) {
            val sig = entry as ErrorSignal
            if (sig.sourceType.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(sig.targetType) && !types.contains(sig.targetType)) {
                types.add(sig.targetType)
            }
        }
        return types
    }

    fun clear() {
        val list = items!!
        // An empty list returns at once and never takes the lock.
        if (list.size > 0) {
            // This locks this instance, as the @Synchronized methods do.
            synchronized(this) {
                list.clear()
            }
        }
    }

    @Synchronized
    fun findEncoder(type: Class<*>): ResourceEncoder? {
        val list = items!!
        // The first entry whose modelType is a supertype of type wins, and null means no entry
        // matched.
        for (entry in list) {
            val factoryEntry = entry as ModelEntry
            if (factoryEntry.modelType.isAssignableFrom(type)) {
                return factoryEntry.factory
            }
        }
        return null
    }

    @Throws(Throwable::class)
    fun finalize() {
        // Only kind 8 clears its list reference when finalized.
        if (kind == 8) {
            items = null
        }
    }
}
