package com.dravemex.utils

/**
 * AnchorInfo.strength: whether the anchor word stands as it is among the category words (EXACT)
 * or only close to one (FUZZY). EXACT ranks first.
 */
enum class ChooserResultListener {
    EXACT,
    FUZZY
}
