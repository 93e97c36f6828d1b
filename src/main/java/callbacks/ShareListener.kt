package callbacks

import android.app.Activity
import app.share.SocialShareHelper
import com.dravemex.models.Product
import profile.ProfileDataListener

/**
 * Receives the share image of an ad once it is downloaded and shares the ad with it. Kind 12: the
 * ad-status screen (AdHighlightActivity) sharing its product.
 */
class ShareListener(val kind: Int, val product: Product?, val activity: Activity) : ProfileDataListener {

    override fun onPathsReady(filesPaths: String?) {
        SocialShareHelper.shareProduct(null, filesPaths, product, activity, false, null)
    }
}
