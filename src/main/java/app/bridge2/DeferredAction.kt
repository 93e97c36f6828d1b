/*
 * Packs one of three static calls into a single no-argument function object. The secondary
 * constructor picks a kind tag and places its four arguments in fixed slots, and invoke casts the
 * slots back in that kind's order. Because the primary constructor is private, the else branch is
 * reached only by kind 2.
 */
package app.bridge2

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator
import com.inmobi.media.Fl
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class DeferredAction private constructor(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?) : () -> Any? {
    constructor(entry: NavBackStackEntry, state: NavigatorState, navigator: FragmentNavigator, fragment: Fragment) : this(2, entry, state, navigator, fragment)
    constructor(initParser: XmlPullParser, sourceConfig: Fl, sourceXml: Ref.BooleanRef, config: Ref.BooleanRef) : this(1, initParser, sourceXml, config, sourceConfig)
    constructor(initParser: XmlPullParser, initConfig: Ref.BooleanRef, parser: Fl, config: Ref.BooleanRef) : this(0, initParser, initConfig, config, parser)

    override fun invoke(): Any? {
        return when (kind) {
            0 ->
                Fl.a(first as XmlPullParser, second as Ref.BooleanRef, fourth as Fl, third as Ref.BooleanRef)
            // Kind 1 keeps the Fl in the fourth slot, so the arguments are reordered to call Fl.a
            // with the Fl second; kind 0 passes it third.
            1 ->
                Fl.a(first as XmlPullParser, fourth as Fl, second as Ref.BooleanRef, third as Ref.BooleanRef)
            else ->
                FragmentNavigator.j(first as NavBackStackEntry, second as NavigatorState, third as FragmentNavigator, fourth as Fragment)
        }
    }
}
