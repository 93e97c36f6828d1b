/*
 * One attachment's thumbnail, URL and type; URL and type can be set only from inside the class.
 */
package com.dravemex.binding.model

import java.io.Serializable

class BitAttachments : Serializable {
    var attachmentThumb: String? = null
    var attachmentUrl: String? = null
        private set
    var attachmentType: String? = null
        private set
}
