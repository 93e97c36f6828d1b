package com.dravemex.utils

/**
 * AnchorInfo.level: the deepest level of the category tree whose words hold the anchor word
 * (ItemMatcher.findAnchor).
 */
enum class BackClickListener {
    CATEGORY,
    SUB_CATEGORY,
    SUB_SUB_CATEGORY
}
