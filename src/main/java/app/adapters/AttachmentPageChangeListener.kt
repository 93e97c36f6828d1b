/*
 * Handles page changes in a product card's attachment pager. It saves the selected page for each
 * item, reports a product view to the server the first time an item reaches its second page, and
 * asks Picasso to prefetch the next attachment. The state is kept in the ProductListAdapter maps
 * scrollPositions and viewedItems, keyed by itemId, so it outlives the recycled card holder that
 * owns the pager.
 */
package app.adapters

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.dravemex.dravemex.activities.ResponseHandler
import com.dravemex.utils.ApiClient
import com.squareup.picasso.Picasso

import org.json.JSONObject

class AttachmentPageChangeListener(
    val pagerHost: ProductListCardHolder,
    val itemId: Long, val pageStates: ProductListAdapter,
    val activity: Activity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Items without a stable id are skipped entirely: they save no page, count no view and
        // prefetch nothing.
        if (itemId != RecyclerView.NO_ID) {
            // scrollPositions must already be set on the adapter, because the !! throws if it is
            // null. The stored page lets a rebound card restore the page it showed before.
            pageStates.scrollPositions!!.put(itemId, position)
            // The view count is increased once per item, when its second page is shown
            if (position == 1) {
                // The viewed map is created lazily on the first second-page visit and is then
                // shared by all cards.
                if (pageStates.viewedItems == null) {
                    pageStates.viewedItems = HashMap()
                }
                // A missing entry (null) and false both count as not yet viewed, so the request is
                // sent at most once per item while this map lives.
                if (true != pageStates.viewedItems!!.get(itemId)) {
                    // The item is marked viewed before the request is made, so the map will not
                    // trigger a second request for it even if this one fails.
                    pageStates.viewedItems!!.put(itemId, true)


                    // toInt keeps only the low 32 bits of the Long id.
                    val id = itemId.toInt()
                    val handler = ResponseHandler(this, 13)
                    val params = JSONObject()
                    try {
                        params.put("id", id)
                    } catch (e: Exception) {
                    }
                    ApiClient.postWithTokenRefresh(
                        activity, "/increase-product-view-count", params,
                        handler
                    )
                }
            }

            // Prefetch the next attachment
            val adapter = pagerHost.photoPager.adapter as AttachmentsAdapter?
            if (adapter != null) {
                // Check if there is any next item
                val nextItemIndex = position + 1
                if (nextItemIndex >= 0 && nextItemIndex < adapter.attachments.size) {
                    // fetch() downloads the file into Picasso's cache without a target, so the
                    // next page appears faster. Images and 3d attachments use their full URL, and
                    // every other type uses its thumbnail. For example, selecting page 2 of 4
                    // prefetches index 3, while selecting the last page fetches nothing.
                    Picasso.get().load(
                        when (adapter.attachments[nextItemIndex].attachmentType) {
                            "image" ->
                                adapter.attachments.get(
                                    nextItemIndex
                                ).attachmentUrl!!

                            "3d" ->
                                adapter.attachments.get(
                                    nextItemIndex
                                ).attachmentUrl!!

                            else ->
                                adapter.attachments.get(
                                    nextItemIndex
                                ).attachmentThumb!!
                        }
                    ).fetch()
                }
            }
        }
    }
}
