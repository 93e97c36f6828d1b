package com.dravemex.models

/**
 * Represents a filtered item.
 * Contains the hierarchical path (category > subCategory > subSubCategory) and
 * the token sets used for matching this item.
 *
 * Token Types:
 * - tokens: All tokenized words combined
 * - subTokens: Tokens from the last selected level
 * - categoryTokenWords: Individual words from category title
 * - subCategoryTokenWords: Individual words from subCategory title
 * - subSubCategoryTokenWords: Individual words from subSubCategory title
 */
class FilteredItem(
    val category: Category,
    val subCategory: SubCategory?,
    val subSubCategory: Category?,
    val tokens: Set<String>, // All tokens combined
    val subTokens: Set<String> = emptySet(), // Tokens from the last level
    // Individual word sets for each level
    val categoryTokenWords: Set<String> = emptySet(),
    val subCategoryTokenWords: Set<String> = emptySet(),
    val subSubCategoryTokenWords: Set<String> = emptySet()
) {
    /**
     * Builds an item with no tokens: tokens and subTokens are passed empty and the three word sets
     * take their empty defaults. isSubCategory() is also true for a main category, since neither
     * has a subSubCategory.
     */
    constructor(category: Category, subCategory: SubCategory?, subSubCategory: Category?) :
        this(category, subCategory, subSubCategory, emptySet(), emptySet())

    /**
     * Check if this filtered item is a main category (no subCategory)
     */
    fun isMainCategory(): Boolean = subCategory == null

    /**
     * Check if this filtered item is at subCategory level (no subSubCategory)
     */
    fun isSubCategory(): Boolean = subSubCategory == null
}
