package restresult

/** Outcome of a call passed on as a value: [kind] 0 is a completed call. */
class CallResult(@JvmField val kind: Int)
