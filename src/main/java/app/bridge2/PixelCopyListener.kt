/*
 * Forwards PixelCopy's finished result code, together with the stored flag and qg, to the static
 * qg.a.
 */
package app.bridge2

import android.view.PixelCopy
import com.inmobi.media.qg
import kotlin.jvm.internal.Ref

class PixelCopyListener(private val done: Ref.BooleanRef, private val sink: qg) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        qg.a(done, sink, result)
    }
}
