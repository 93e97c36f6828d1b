// Stand-in for the Facebook SDK's smart-login options loader (an internal of facebook-core,
// renamed here by R8): only whether the options were loaded is kept.
package loginoptions

object LoginOptionsLoader {
    @JvmField
    var loaded = false
}
