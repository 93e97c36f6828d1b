/*
 * Sorts FilteredItem values by relevance to a list of query words, at one token level of each item
 * chosen by mode. For every comparison, compare fetches each item's token set from ItemMatcher,
 * runs every query word through matchScore, and keeps the highest score per item. The two scores
 * are then compared in reverse so that better matches come first. Both queryWords and matcher are
 * only read, and any object passed in must be a FilteredItem or the cast throws
 * ClassCastException.
 */
package com.dravemex.utils;

import com.dravemex.models.FilteredItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders filtered items by how well their tokens match the query words
 * (exact match = 2, at most one edit away = 1, no match = 0). Each item is
 * scored by its best-matching query word; items with the higher score sort first.
 */
public final class RelevanceComparator implements Comparator {
    // 0 and default = sub-sub-category tokens, 1 = sub-category tokens,
    // 2 = category tokens
    public final int mode;
    /**
     * Elements are cast to String when scored; an empty list gives every item a score of 0, so
     * every pair compares equal.
     */
    public final ArrayList queryWords;
    /**
     * Passed to ItemMatcher's static token getters rather than called directly.
     */
    public final ItemMatcher matcher;

    /**
     * Arguments are stored as given; a mode other than 0, 1 or 2 falls through to the default
     * branch.
     */
    public RelevanceComparator(ArrayList queryWords, ItemMatcher matcher, int mode) {
        this.mode = mode;
        this.queryWords = queryWords;
        this.matcher = matcher;
    }

    // 2 for an exact token, 1 for a token within one edit, else 0
    private int matchScore(String queryWord, Set tokens) {
        // An exact hit returns 2 at once, before any edit-distance work.
        if (tokens.contains(queryWord)) {
            return 2;
        }
        // With no tokens there is nothing to be near, so the loop is skipped and the score is 0.
        if (tokens.isEmpty()) {
            return 0;
        }
        // The first token within one edit wins: if editDistance("cat", "cats") is 1, then "cat"
        // against {"cats"} scores 1, while a set with no near token scores 0.
        for (Object token : tokens) {
            if (ItemMatcher.editDistance(queryWord, (String) token) <= 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Each branch scores item2 first and item1 second with the same logic and differs only in
        // the token getter; token sets are fetched again on every call, with nothing cached
        // between comparisons.
        switch (this.mode) {
            case 0: {
                FilteredItem item1 = (FilteredItem) o1;
                FilteredItem item2 = (FilteredItem) o2;

                // match2 starts as null and stays null only when the query list is empty.
                Set itemSubSubTokens2 = ItemMatcher.getSubSubCategoryTokens(matcher, item2);
                Iterator it2 = queryWords.iterator();
                Integer match2 = null;

                if (it2.hasNext()) {
                    String queryWord = (String) it2.next();
                    match2 = matchScore(queryWord, itemSubSubTokens2);
                    while (it2.hasNext()) {
                        String nextWord = (String) it2.next();
                        int temp = matchScore(nextWord, itemSubSubTokens2);
                        // Keeps a running maximum, so the final score is 0, 1 or 2.
                        if (((Comparable<Integer>) match2).compareTo(temp) < 0) match2 = temp;
                    }
                }
                // An empty query list leaves match2 null, and that counts as a score of 0.
                int result2 = match2 != null ? match2 : 0;

                Set itemSubSubTokens1 = ItemMatcher.getSubSubCategoryTokens(matcher, item1);
                Iterator it1 = queryWords.iterator();
                Integer match1 = null;

                if (it1.hasNext()) {
                    String queryWord = (String) it1.next();
                    match1 = matchScore(queryWord, itemSubSubTokens1);
                    while (it1.hasNext()) {
                        String nextWord = (String) it1.next();
                        int temp = matchScore(nextWord, itemSubSubTokens1);
                        if (((Comparable<Integer>) match1).compareTo(temp) < 0) match1 = temp;
                    }
                }
                int result1 = match1 != null ? match1 : 0;

                // The arguments are reversed so higher scores sort first: item1 scoring 1 and
                // item2 scoring 2 gives compareValues(2, 1) > 0, which puts item1 after item2;
                // equal scores return 0, and a stable sort then keeps their input order.
                return ComparisonsKt.compareValues(result2, result1);
            }
            // Same max-of-scores and descending rule as case 0, applied to getSubCategoryTokens.
            case 1: {
                FilteredItem item1 = (FilteredItem) o1;
                FilteredItem item2 = (FilteredItem) o2;

                Set itemSubTokens2 = ItemMatcher.getSubCategoryTokens(matcher, item2);
                Iterator it2 = queryWords.iterator();
                Integer match2 = null;

                if (it2.hasNext()) {
                    String queryWord = (String) it2.next();
                    match2 = matchScore(queryWord, itemSubTokens2);
                    while (it2.hasNext()) {
                        String nextWord = (String) it2.next();
                        int temp = matchScore(nextWord, itemSubTokens2);
                        if (((Comparable<Integer>) match2).compareTo(temp) < 0) match2 = temp;
                    }
                }
                int result2 = match2 != null ? match2 : 0;

                Set itemSubTokens1 = ItemMatcher.getSubCategoryTokens(matcher, item1);
                Iterator it1 = queryWords.iterator();
                Integer match1 = null;

                if (it1.hasNext()) {
                    String queryWord = (String) it1.next();
                    match1 = matchScore(queryWord, itemSubTokens1);
                    while (it1.hasNext()) {
                        String nextWord = (String) it1.next();
                        int temp = matchScore(nextWord, itemSubTokens1);
                        if (((Comparable<Integer>) match1).compareTo(temp) < 0) match1 = temp;
                    }
                }
                int result1 = match1 != null ? match1 : 0;

                return ComparisonsKt.compareValues(result2, result1);
            }
            // Same max-of-scores and descending rule as case 0, applied to getCategoryTokens.
            case 2: {
                FilteredItem item1 = (FilteredItem) o1;
                FilteredItem item2 = (FilteredItem) o2;

                Set itemCategoryTokens2 = ItemMatcher.getCategoryTokens(matcher, item2);
                Iterator it2 = queryWords.iterator();
                Integer match2 = null;

                if (it2.hasNext()) {
                    String queryWord = (String) it2.next();
                    match2 = matchScore(queryWord, itemCategoryTokens2);
                    while (it2.hasNext()) {
                        String nextWord = (String) it2.next();
                        int temp = matchScore(nextWord, itemCategoryTokens2);
                        if (((Comparable<Integer>) match2).compareTo(temp) < 0) match2 = temp;
                    }
                }
                int result2 = match2 != null ? match2 : 0;

                Set itemCategoryTokens1 = ItemMatcher.getCategoryTokens(matcher, item1);
                Iterator it1 = queryWords.iterator();
                Integer match1 = null;

                if (it1.hasNext()) {
                    String queryWord = (String) it1.next();
                    match1 = matchScore(queryWord, itemCategoryTokens1);
                    while (it1.hasNext()) {
                        String nextWord = (String) it1.next();
                        int temp = matchScore(nextWord, itemCategoryTokens1);
                        if (((Comparable<Integer>) match1).compareTo(temp) < 0) match1 = temp;
                    }
                }
                int result1 = match1 != null ? match1 : 0;

                return ComparisonsKt.compareValues(result2, result1);
            }
            // Reached for every mode except 0, 1 and 2; it uses the same getter and logic as case
            // 0, so both orderings are identical.
            default: {
                FilteredItem item1 = (FilteredItem) o1;
                FilteredItem item2 = (FilteredItem) o2;

                Set deepTokens2 = ItemMatcher.getSubSubCategoryTokens(matcher, item2);
                Iterator it2 = queryWords.iterator();
                Integer match2 = null;

                if (it2.hasNext()) {
                    String queryWord = (String) it2.next();
                    match2 = matchScore(queryWord, deepTokens2);
                    while (it2.hasNext()) {
                        String nextWord = (String) it2.next();
                        int temp = matchScore(nextWord, deepTokens2);
                        if (((Comparable<Integer>) match2).compareTo(temp) < 0) match2 = temp;
                    }
                }
                int result2 = match2 != null ? match2 : 0;

                Set deepTokens1 = ItemMatcher.getSubSubCategoryTokens(matcher, item1);
                Iterator it1 = queryWords.iterator();
                Integer match1 = null;

                if (it1.hasNext()) {
                    String queryWord = (String) it1.next();
                    match1 = matchScore(queryWord, deepTokens1);
                    while (it1.hasNext()) {
                        String nextWord = (String) it1.next();
                        int temp = matchScore(nextWord, deepTokens1);
                        if (((Comparable<Integer>) match1).compareTo(temp) < 0) match1 = temp;
                    }
                }
                int result1 = match1 != null ? match1 : 0;

                return ComparisonsKt.compareValues(result2, result1);
            }
        }
    }
}
