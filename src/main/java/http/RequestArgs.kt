package http

import com.loopj.android.http.JsonHttpResponseHandler

/** Reply handler for a fire-and-forget request, such as a banner click count: the reply is not used. */
class RequestArgs : JsonHttpResponseHandler()
