/*
 * Runs one of four suspend bodies, chosen by caseId, against the object held in thisRef. The main
 * body waits briefly after typing and drops the run if the query has changed. It then builds or
 * reuses a token index of the category tree stored on the activity's matcher, and runs a fixed
 * series of matching stages from most to least specific, keeping the first non-empty result. It
 * installs an adapter with those items and posts the query to the server after cancelling earlier
 * calls to the same endpoint. The other bodies collect a flow, push a tick every 200 ms into a
 * producer, or feed snapshot changes of an observed state through a transform into a collector.
 */
package com.dravemex.dravemex.activities

import app.clicks.SearchResultsAdapter
import androidx.compose.runtime.snapshotFlow
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.FilteredItem
import com.dravemex.utils.AnchorInfo
import com.dravemex.utils.ApiClient
import com.dravemex.utils.ItemMatcher
import com.dravemex.utils.MatchMode
import com.dravemex.utils.RelevanceComparator
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import app.callback.ResponseCallback
import org.json.JSONObject
import state.ObservedState
import state.ObservedStateCollector
import java.util.Locale

/**
 * thisRef is cast to a different type in each case, so caseId and thisRef must be created as a
 * matching pair or the cast throws ClassCastException; any caseId other than 0, 1 or 2 runs
 * stateStep.
 */
internal class SearchCoroutine(
    val caseId: Int,
    val thisRef: Any?
) {

    /**
     * receiver is passed through to every body, but only pollingStep reads it.
     */
    suspend fun invoke(receiver: Any?) {
        when (caseId) {
            0 -> performSearch(receiver)
            1 -> chatSessionStep(receiver)
            2 -> pollingStep(receiver)
            else -> stateStep(receiver)
        }
    }

    suspend fun performSearch(it: Any?) {
        val activity = thisRef as SearchNewActivity
        // Debounce: after 500 ms the run continues only if the stored query still equals the
        // trimmed field text, so a superseded run shows nothing and sends no request.
        kotlinx.coroutines.delay(500)
        if (activity.searchQuery != activity.binding.searchEditText.text.toString().trim()) return

        val utils = activity.itemMatcher
        val catId = activity.categoryId
        val list = activity.categories

        // A query shorter than two characters gives no local matches, but the adapter is still
        // replaced and the server request still sent below.
        val filtered: Collection<FilteredItem> = if (activity.searchQuery.length < 2) {
            arrayListOf()
        } else {
            // Lowercases with the default locale, while single query words are lowercased again
            // with Locale.ROOT below.
            val queryLower = activity.searchQuery.lowercase(Locale.getDefault()).trim()
            
            // Build cache for searching
            if (utils.cache.isEmpty() || utils.currentList != list) {
                // The cache is rebuilt only when it is empty or the category list differs from the
                // one it was built from. It holds one entry per subcategory and one per
                // sub-subcategory; a category without subcategories gets one entry of its own.
                val tempCache = ArrayList<FilteredItem>()
                for (item in list) {
                    // English and Arabic names are joined so words in either language index the
                    // same entry.
                    val catNames = item.catNameEnglish + " " + item.catNameArabic
                    val catTokens = utils.tokenize(catNames)
                    val catOriginalTokensSet = catTokens.toSet()
                    if (item.subCategoryList.isNullOrEmpty()) {
                        // A category with no subcategories has one token set used for all three
                        // token arguments.
                        tempCache.add(FilteredItem(item, null, null, catOriginalTokensSet, catOriginalTokensSet, catOriginalTokensSet))
                    }
                    
                    item.subCategoryList?.forEach { sub ->
                        val subNames = sub.catNameEnglish + " " + sub.catNameArabic
                        val subTokens = utils.tokenize(subNames)
                        // Combined tokens let a query mixing a category word and a subcategory
                        // word hit one entry; category tokens {a, b} plus sub tokens {c} give {a,
                        // b, c}.
                        val subCombinedTokens = catTokens + subTokens
                        val subOriginalTokensSet = subTokens.toSet()

                        tempCache.add(FilteredItem(
                            item,
                            sub,
                            null,
                            subCombinedTokens.toSet(),
                            subTokens.toSet(),
                            catOriginalTokensSet,
                            subOriginalTokensSet
                        ))

                        // Each sub-subcategory gets its own entry besides its parent's entry, so a
                        // subcategory appears once alone and once per child.
                        sub.subSubCategoryList?.forEach { subSub ->
                            val subSubNames = subSub.catNameEnglish + " " + subSub.catNameArabic
                            val subSubTokens = utils.tokenize(subSubNames)
                            val fullCombinedTokens = catTokens + subTokens + subSubTokens
                            val subSubOriginalTokensSet = subSubTokens.toSet()

                            tempCache.add(FilteredItem(
                                item,
                                sub,
                                subSub,
                                fullCombinedTokens.toSet(),
                                (subTokens + subSubTokens).toSet(),
                                catOriginalTokensSet,
                                subOriginalTokensSet,
                                subSubOriginalTokensSet
                            ))
                        }
                    }
                }
                // Cache and currentList are set together after the build, so the != check above
                // reuses the cache for any list equal to the one it was built from.
                utils.cache = tempCache
                utils.currentList = list
            }

            // Filter + score against cached data
            val allTokens = utils.cache
            // Union of every entry's tokens over the whole tree, not just the chosen category, so
            // a word counts as known if any category contains it.
            val itemTokens = HashSet<String>()
            for (ft in allTokens) {
                itemTokens.addAll(ft.tokens)
            }

            val queryWords = utils.tokenize(queryLower)
            val ignoredWords = ArrayList<String>()
            val matchedWords = ArrayList<String>()

            // Stop words and words with no fuzzy match in any token go to ignoredWords; the rest
            // go to matchedWords and drive the stages below.
            for (qWord in queryWords) {
                val qWordLower = qWord.lowercase(Locale.ROOT)
                if (ItemMatcher.stopWords.contains(qWordLower)) {
                    ignoredWords.add(qWordLower)
                    continue
                }

                // matchedWords keeps the word's original case, while ignoredWords keeps it
                // lowercased; queryTokens lowercases matched words again.
                var matchedWord = false
                for (iToken in itemTokens) {
                    if (ItemMatcher.isFuzzyMatch(qWord, iToken)) {
                        matchedWord = true
                        break
                    }
                }
                if (!matchedWord) {
                    ignoredWords.add(qWordLower)
                } else {
                    matchedWords.add(qWord)
                }
            }

            // Each stage is tried in turn; the first one that yields items wins
            run search@{
                // If every word was ignored, no stage runs and the result is empty.
                if (matchedWords.isEmpty()) return@search emptyList<FilteredItem>()

                val queryTokens = ArrayList(matchedWords.map { word -> word.lowercase(Locale.ROOT) })
                var pool: List<FilteredItem> = allTokens
                // A catId of "0" leaves the whole cache in the pool; any other value keeps only
                // entries whose category id, as a string, equals it.
                if (catId != "0") {
                    pool = pool.filter { item -> item.category.catId.toString() == catId }
                }
                var candidates = pool

                // When an anchor is found and some pool entries hold a token matching it, later
                // stages search only those entries; if none match, the anchor is cleared so the
                // final anchor fallback is skipped.
                var anchor: AnchorInfo? = ItemMatcher.findAnchor(queryTokens, itemTokens, pool)
                var anchorItems: List<FilteredItem>? = null
                if (anchor != null) {
                    val anchorToken = anchor.token
                    val anchored = pool.filter { item ->
                        item.tokens.any { token -> ItemMatcher.matchesAnchor(anchorToken, token) }
                    }
                    if (anchored.isNotEmpty()) {
                        candidates = anchored
                        anchorItems = anchored
                    } else {
                        anchor = null
                    }
                }

                // Stages run in this order: exact and partial sub-sub, near sub-sub, exact and
                // partial sub, exact and partial category, then loose matches per level, then the
                // anchor fallback.
                val exactSubSub = candidates.mapNotNull { item ->
                    ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.EXACT_SUBSUB)
                }
                if (exactSubSub.isNotEmpty()) {
                    // For multi-word queries, if any item matches at least two query tokens, only
                    // items with two or more matches are kept; with two words and a best count of
                    // 2, items matching one word are dropped, while a best count of 1 keeps them
                    // all.
                    if (matchedWords.size > 1) {
                        val best = exactSubSub.maxOfOrNull { pair ->
                            ItemMatcher.matchCount(queryTokens, utils, pair.first, MatchMode.EXACT_SUBSUB)
                        } ?: 0
                        if (best >= 2) {
                            return@search exactSubSub
                                .filter { pair ->
                                    ItemMatcher.matchCount(queryTokens, utils, pair.first, MatchMode.EXACT_SUBSUB) >= 2
                                }
                                .sortedByDescending { pair -> pair.second }
                                .distinctBy { pair ->
                                    "${pair.first.category?.catId}_${pair.first.subCategory?.catId}_${pair.first.subSubCategory?.catId}"
                                }
                                .map { pair -> pair.first }
                        }
                    }
                    // Sorting by score first means distinctBy keeps the highest-scored entry for
                    // each category, sub and sub-sub id triple.
                    return@search exactSubSub
                        .sortedByDescending { pair -> pair.second }
                        .distinctBy { pair ->
                            "${pair.first.category?.catId}_${pair.first.subCategory?.catId}_${pair.first.subSubCategory?.catId}"
                        }
                        .map { pair -> pair.first }
                }

                // Partial sub-sub matches follow the same two-match rule and dedupe as the exact
                // stage.
                val partialSubSub = candidates.mapNotNull { item ->
                    ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.PARTIAL_SUBSUB)
                }
                if (partialSubSub.isNotEmpty()) {
                    if (matchedWords.size > 1) {
                        val best = partialSubSub.maxOfOrNull { pair ->
                            ItemMatcher.matchCount(queryTokens, utils, pair.first, MatchMode.PARTIAL_SUBSUB)
                        } ?: 0
                        if (best >= 2) {
                            return@search partialSubSub
                                .filter { pair ->
                                    ItemMatcher.matchCount(queryTokens, utils, pair.first, MatchMode.PARTIAL_SUBSUB) >= 2
                                }
                                .sortedByDescending { pair -> pair.second }
                                .distinctBy { pair ->
                                    "${pair.first.category?.catId}_${pair.first.subCategory?.catId}_${pair.first.subSubCategory?.catId}"
                                }
                                .map { pair -> pair.first }
                        }
                    }
                    return@search partialSubSub
                        .sortedByDescending { pair -> pair.second }
                        .distinctBy { pair ->
                            "${pair.first.category?.catId}_${pair.first.subCategory?.catId}_${pair.first.subSubCategory?.catId}"
                        }
                        .map { pair -> pair.first }
                }

                // Sub-sub categories within one edit of a query token
                val nearSubSub = candidates.filter { item ->
                    item.subSubCategory != null && queryTokens.any { query ->
                        ItemMatcher.specificTokens(utils, item).any { token ->
                            ItemMatcher.editDistance(query, token) <= 1
                        }
                    }
                }.sortedWith(RelevanceComparator(queryTokens, utils, 3))
                // Near matches are ordered by RelevanceComparator with level 3 and capped at five.
                if (nearSubSub.isNotEmpty()) return@search nearSubSub.take(5)

                if (matchedWords.size == 1 && ignoredWords.isNotEmpty() &&
                    ignoredWords.all { word -> word.length in 2..4 && word.all { c -> c.isLetter() } }
                ) {
                    val hasNearSubSub = candidates.any { item ->
                        item.subSubCategory != null && queryTokens.any { query ->
                            ItemMatcher.specificTokens(utils, item).any { token ->
                                ItemMatcher.editDistance(query, token) <= 1
                            }
                        }
                    }
                    if (!hasNearSubSub) {
                        val exactSub = candidates.mapNotNull { item ->
                            ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.EXACT_SUB)
                        }
                        if (exactSub.isNotEmpty()) {
                            return@search exactSub
                                .sortedByDescending { pair -> pair.second }
                                .distinctBy { pair ->
                                    "${pair.first.category?.catId}_${pair.first.subCategory?.catId}"
                                }
                                .map { pair -> pair.first }
                        }
                    }
                }

                // Deduping on category and subcategory ids only collapses sibling sub-sub entries
                // under one subcategory into its highest-scored entry.
                val exactSub = candidates.mapNotNull { item ->
                    ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.EXACT_SUB)
                }
                if (exactSub.isNotEmpty()) {
                    return@search exactSub
                        .sortedByDescending { pair -> pair.second }
                        .distinctBy { pair -> "${pair.first.category?.catId}_${pair.first.subCategory?.catId}" }
                        .map { pair -> pair.first }
                }

                // Partial subcategory matches are used only when no exact subcategory match
                // exists.
                val partialSub = candidates.mapNotNull { item ->
                    ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.PARTIAL_SUB)
                }
                if (partialSub.isNotEmpty()) {
                    return@search partialSub
                        .sortedByDescending { pair -> pair.second }
                        .distinctBy { pair -> "${pair.first.category?.catId}_${pair.first.subCategory?.catId}" }
                        .map { pair -> pair.first }
                }

                // Category stages dedupe on the category id alone, so each category appears once.
                val exactCat = candidates.mapNotNull { item ->
                    ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.EXACT_CAT)
                }
                if (exactCat.isNotEmpty()) {
                    return@search exactCat
                        .sortedByDescending { pair -> pair.second }
                        .distinctBy { pair -> "${pair.first.category?.catId}" }
                        .map { pair -> pair.first }
                }

                val partialCat = candidates.mapNotNull { item ->
                    ItemMatcher.matchItem(queryTokens, utils, item, MatchMode.PARTIAL_CAT)
                }
                if (partialCat.isNotEmpty()) {
                    return@search partialCat
                        .sortedByDescending { pair -> pair.second }
                        .distinctBy { pair -> "${pair.first.category?.catId}" }
                        .map { pair -> pair.first }
                }

                // The flags passed to partialMatches select one level per stage; each loose stage
                // sorts by RelevanceComparator with its own level and returns at most five.
                val looseSubSub = candidates.filter { item ->
                    item.subSubCategory != null && queryTokens.any { query ->
                        ItemMatcher.partialMatches(utils, item, query, true, false, false)
                    }
                }.sortedWith(RelevanceComparator(queryTokens, utils, 0))
                if (looseSubSub.isNotEmpty()) return@search looseSubSub.take(5)

                // Only subcategory entries without a sub-subcategory take part here.
                val looseSub = candidates.filter { item ->
                    item.subSubCategory == null && item.subCategory != null && queryTokens.any { query ->
                        ItemMatcher.partialMatches(utils, item, query, false, true, false)
                    }
                }.sortedWith(RelevanceComparator(queryTokens, utils, 1))
                if (looseSub.isNotEmpty()) return@search looseSub.take(5)

                // Only entries for categories without subcategories take part here.
                val looseCat = candidates.filter { item ->
                    item.subCategory == null && queryTokens.any { query ->
                        ItemMatcher.partialMatches(utils, item, query, false, false, true)
                    }
                }.sortedWith(RelevanceComparator(queryTokens, utils, 2))
                if (looseCat.isNotEmpty()) return@search looseCat.take(5)

                // The anchor fallback runs only for queries with more than one token, on the
                // anchored entries when they exist, otherwise on candidates.
                if (anchor != null && queryTokens.size > 1) {
                    val anchoredResults = ItemMatcher.filterByAnchor(anchor, anchorItems ?: candidates)
                    if (anchoredResults.isNotEmpty()) return@search anchoredResults
                }
                emptyList<FilteredItem>()
            }
        }

        // Copied into an ArrayList of Any to match the adapter's items list.
        val finalResults = ArrayList<Any>(filtered)
        
        // A new adapter is built every run; two SearchSelectionHandler instances with cases 0 and
        // 1 serve the two click kinds.
        activity.searchResultsAdapter = SearchResultsAdapter(
            activity = activity,
            items = finalResults,
            searchKey = activity.searchQuery,
            onFilteredItemClick = SearchSelectionHandler(activity, 0),
            onSearchObjectClick = SearchSelectionHandler(activity, 1)
        )
        activity.binding.categoryGroupRecycler.adapter = activity.searchResultsAdapter

        val searchKey = activity.searchQuery
        // The value sent under "id" is the activity's categoryId.
        val userId = activity.categoryId
        
        val callback = ResponseCallback(11, searchKey, false, activity)
        val jsonInput = JSONObject().apply {
            // Any exception from put or from reading the stored user is swallowed, so the request
            // is sent with whatever keys were added before it.
            try {
                put("key", searchKey)
                put("id", userId)
                put("language", UserHelper.getStoredUser().userProductsLanguage)
            } catch (e: Exception) {
            }
        }
        
        val client = ApiClient.httpClient
        // Queued and running calls whose URL contains the endpoint name are cancelled first, so a
        // response to an older query cannot arrive after this one; OkHttp reports such calls to
        // their callbacks as failures.
        for (call in client.dispatcher.queuedCalls()) {
            if (call.request().url.toString().contains("get-search-results")) call.cancel()
        }
        for (call in client.dispatcher.runningCalls()) {
            if (call.request().url.toString().contains("get-search-results")) call.cancel()
        }
        
        ApiClient.postJson(activity, "/get-search-results", jsonInput, callback)
    }

    /**
     * Collects and discards every value, suspending until the flow completes or the coroutine is
     * cancelled.
     */
    suspend fun chatSessionStep(it: Any?) {
        (thisRef as Flow<*>).collect()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun pollingStep(it: Any?) {
        // Sends the first tick after 200 ms and then every 200 ms until the producer scope is
        // cancelled; send suspends when the channel is full, so ticks lag rather than drop.
        val scope = it as ProducerScope<Unit>
        delay(200)
        while (true) {
            scope.send(Unit)
            delay(200)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun stateStep(it: Any?) {
        val state = thisRef as ObservedState
        // snapshotFlow re-reads snapshot() whenever state it read changes and emits only values
        // that differ from the last one; mapLatest cancels a running transform when a newer value
        // arrives, so only the latest result reaches the collector.
        snapshotFlow { state.snapshot() }
            .mapLatest { value -> state.transform(value) }
            .collect(ObservedStateCollector(state))
    }
}
