package app.adapter

/**
 * The list a BidsAdapter fills: the row layout and what each row shows depend on it.
 */
enum class BidTab {
    TAB_ACTIVE_BIDS, TAB_DID_NOT_WIN_BIDS, TAB_PENDING_ACCEPTANCE, TAB_WINNING_BIDS, TAB_SIMILAR_BIDS, TAB_CATEGORIES_BIDS, TAB_HOME_PAGE
}
