/*
 * Starts the next page load when a list scrolls near its end, for many different screens. type
 * picks which screen target is cast to and which of that screen's paging routines runs. The four
 * constructors differ only in the kind of layout manager and the order of arguments; each one
 * stores the same two fields. Most branches read the screen's own loading or end flags, increment
 * its page counter, and then call its loader. The page counter is therefore shared state, and it
 * is always advanced before the request that uses it.
 */
package app.callbacks

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.bid.BidHistoryResponseHandler
import app.bid.BidQuestionsResponseHandler
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.binding.activity.BidHistoryActivity
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.binding.network.BiddingApi
import com.dravemex.dravemex.activities.BannerSelectAdActivity
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.dravemex.activities.GalleryAdapter
import com.dravemex.dravemex.activities.ListOfFollowActivity
import com.dravemex.dravemex.activities.ProjectAdsActivity
import com.dravemex.dravemex.activities.PromotedAdsPackageActivity
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity
import com.dravemex.dravemex.activities.ShowroomsActivity
import com.dravemex.dravemex.fragments.BannerPlansFragment
import com.dravemex.dravemex.fragments.CommentListFragment
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.LikedProductsFragment
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.dravemex.fragments.ProductListFragment
import com.dravemex.dravemex.fragments.RepostPackagesFragment
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.EndlessScrollListener
import com.dravemex.utils.ServerRequests

/**
 * Nothing checks target against type; a mismatch throws ClassCastException on the first load-more.
 */
class LoadMoreListener : EndlessScrollListener {
    val target: Any
    val type: Int

    /**
     * Takes a grid layout and any screen; the BaseActivity overloads below differ only in how the
     * target is typed.
     */
    constructor(layoutManager: GridLayoutManager, mReference: Any, type: Int) : super(layoutManager) {
        this.type = type
        this.target = mReference
    }

    constructor(activity: BaseActivity, layoutManager: GridLayoutManager, type: Int) : super(layoutManager) {
        this.type = type
        this.target = activity
    }

    constructor(
        layoutManager: LinearLayoutManager,
        activity: BaseActivity,
        type: Int
    ) : super(layoutManager) {
        this.type = type
        this.target = activity
    }

    /**
     * Takes a linear layout with the screen given first; this is the form used by fragments and
     * other non-BaseActivity targets.
     */
    constructor(
        mReference: Any,
        layoutManager: LinearLayoutManager,
        type: Int
    ) : super(layoutManager) {
        this.type = type
        this.target = mReference
    }

    /**
     * Any type above 16, or below 0, lands in the last branch.
     */
    override fun onLoadMore(totalItemsCount: Int) {
        when (type) {
            0 -> (target as NotificationActivity).apply {
                // The page is increased before loadNotifications runs, so the loader reads the new
                // page; endReached stops all further requests.
                if (!endReached) {
                    page++
                    loadNotifications()
                }
            }

            1 -> (target as BannerSelectAdActivity).apply {
                // A scroll during a refresh or a running load is ignored, so no page number is
                // skipped.
                if (!isRefreshing && !isLoading) {
                    currentPage++
                    loadAds()
                }
            }

            2 -> (target as ChooseSubCategoryNew).apply {
                // While allLoaded is false, a GalleryAdapter(this, 2) runnable is posted to the
                // recycler view; once it is true, loadPage runs unless a load is already going.
                if (!allLoaded) {
                    recyclerView?.post(GalleryAdapter(this, 2))
                } else if (!isLoading) {
                    loadPage()
                }
            }

            3 -> (target as ListOfFollowActivity).apply {
                // Two-step gate: with hasMore true, totalCount 20 and 40 items, the flag drops,
                // totalCount becomes 40 and the page advances. The second if then sets hasMore
                // back to true and loads. Another call at 40 items does nothing.
                if (hasMore && totalItemsCount > totalCount) {
                    hasMore = false
                    totalCount = totalItemsCount
                    currentPage++
                }
                if (!hasMore && follows.size != 0) {
                    hasMore = true
                    loadList(false)
                }
            }

            4 -> (target as ProjectAdsActivity).apply {
                // Same gate as above, with pendingRequests holding the last item count seen. The
                // load also waits for isLoading to clear and for products to be non-empty.
                if (canLoadMore && totalItemsCount > pendingRequests) {
                    canLoadMore = false
                    pendingRequests = totalItemsCount
                    currentPage++
                }
                if (!isLoading && !canLoadMore && products.size != 0) {
                    canLoadMore = true
                    loadProjectAds()
                }
            }

            5 -> (target as PromotedAdsPackageActivity).apply {
                // currentPage advances and loadPackages runs each time hasMore is false.
                if (!hasMore) {
                    currentPage++
                    loadPackages()
                }
            }

            6 -> (target as PromotedPackageSelectActivity).apply {
                if (!hasLoaded) {
                    page++
                    loadPackages()
                }
            }

            7 -> (target as ShowroomsActivity).apply {
                if (!isLoading) {
                    pageNumber++
                    fetchShowrooms()
                }
            }

            8 -> (target as BannerPlansFragment).apply {
                // Paging waits for a refresh to finish and stops once hasMorePages is true.
                if (!isRefreshing && !hasMorePages) {
                    currentPage++
                    loadUserBannerPlans()
                }
            }

            9 -> (target as UserAdsFragment).apply {
                if (!isRefreshing && !isLastPageLoaded) {
                    pageNumber++
                    loadAds()
                }
            }

            10 -> (target as CommentListFragment).apply {
                // A non-empty list is required, so nothing pages before the first page has
                // arrived.
                if (!loading && !allLoaded && comments.size != 0) {
                    page++
                    loadComments()
                }
            }

            11 -> (target as FavoritesFragment).apply {
                if (!allLoaded && !loading) {
                    page++
                    loadFavorites()
                }
            }

            12 -> (target as LikedProductsFragment).apply {
                // Same rule: no paging while loading, after finished is set, or while products is
                // still empty.
                if (!loading && !finished && products.size != 0) {
                    page++
                    loadPage()
                }
            }

            13 -> (target as RepostPackagesFragment).apply {
                // Only the tab whose position string equals "1" pages here.
                if (position == "1" && !isLoadingMore && !isLastPage) {
                    page++
                    loadHistory()
                }
            }

            14 -> (target as ProductListFragment).apply {
                if (!isRefreshing) {
                    // This screen asks for the next page directly, sending PAGE_SIZE items for
                    // pageNumber to adCallback; user!! throws if no user is set.
                    pageNumber++
                    ServerRequests.getUserAds(
                        activity,
                        0,
                        PAGE_SIZE,
                        pageNumber,
                        user!!,
                        false,
                        categoryId,
                        "",
                        "",
                        adCallback
                    )
                }
            }

            15 -> (target as BidCategoriesListActivity).apply {
                // The count is passed to the activity, which makes all its own checks.
                loadMore(totalItemsCount)
            }

            16 -> (target as BidHistoryActivity).apply {
                if (hasMore) {
                    // ++page increases the counter before it is sent, so the first load-more asks
                    // for the page after the current one. A null lotId is sent as an empty string.
                    BiddingApi.getLotBidsHistory(
                        this, lotId ?: "", ++page, pageSize, BidHistoryResponseHandler(this)
                    )
                }
            }

            else -> (target as BidProductQuestionActivity).apply {
                if (hasMore) {
                    // Here pageSize comes before page, the reverse of getLotBidsHistory; page is
                    // still increased before the call.
                    BiddingApi.getQuestions(
                        this, productId.toString(), pageSize, ++page,
                        BidQuestionsResponseHandler(this)
                    )
                }
            }
        }
    }
}
