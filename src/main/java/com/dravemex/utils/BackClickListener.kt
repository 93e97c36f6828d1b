package com.dravemex.utils

/**
 * The type of an AnchorInfo's level (the search anchor ItemMatcher finds). Nothing reads the level
 * or calls a member of it, so the type has none.
 */
class BackClickListener
