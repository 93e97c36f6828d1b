package rest

/** A raw HTTP response delivered to an observer: its status code. */
class RestResponse(@JvmField val code: Int)
