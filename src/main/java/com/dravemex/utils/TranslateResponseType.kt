package com.dravemex.utils

import com.google.gson.reflect.TypeToken
import com.dravemex.models.TranslateTextResponse

/**
 * The subclass keeps TranslateTextResponse as a generic type argument that Gson can read at
 * runtime (TranslateResponseHandler).
 */
class TranslateResponseType : TypeToken<TranslateTextResponse>()
