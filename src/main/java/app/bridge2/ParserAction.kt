/*
 * Defers a call on an XML parser, an Fl and a flag: mode 0 invokes Fl.b, and every other mode
 * invokes Fl.a with the same arguments.
 */
package app.bridge2

import com.inmobi.media.Fl
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class ParserAction(private val parser: XmlPullParser, private val config: Fl, private val flag: Ref.BooleanRef, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 ->
                Fl.b(parser, config, flag)
            else ->
                Fl.a(parser, config, flag)
        }
    }
}
