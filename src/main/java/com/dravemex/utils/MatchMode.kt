package com.dravemex.utils

/**
 * The stage of the search screen's matching (SearchCoroutine): which level of a FilteredItem is
 * looked at (sub-subcategory, subcategory, category) and whether a query word must equal a word of
 * it (EXACT) or may be part of one (PARTIAL).
 */
enum class MatchMode {
    EXACT_SUBSUB,
    PARTIAL_SUBSUB,
    EXACT_SUB,
    PARTIAL_SUB,
    EXACT_CAT,
    PARTIAL_CAT
}
