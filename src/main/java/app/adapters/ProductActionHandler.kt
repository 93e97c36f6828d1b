package app.adapters

import android.view.View

/**
 * A comment row's writer name (kind 0) and picture (kind 1): either opens the writer's page from
 * the ad details screen.
 */
class ProductActionHandler(val adapter: CommentAdapter, val position: Int, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.hostActivity.openUserProfile(position)
    }
}
