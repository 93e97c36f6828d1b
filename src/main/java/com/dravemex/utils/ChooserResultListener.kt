package com.dravemex.utils

/**
 * The type of an AnchorInfo's strength (the search anchor ItemMatcher finds). Nothing reads the
 * strength or calls a member of it, so the type has none.
 */
class ChooserResultListener
