package app.media2

import android.app.Activity
import android.content.Intent
import com.dravemex.models.Attachments
import com.dravemex.dravemex.activities.ImagePagerActivity
import java.util.ArrayList
import player.ApiConfig

/**
 * 媒体助手工具类
 * 提供媒体相关的工具方法
 */
object MediaHelper {
    // kotlinx.serialization's descriptor-to-KClass lookup that R8 had merged in here is not kept
    // (library internals on missing types, called by nothing).

    var defaultHelper: ApiConfig? = null
    var overrideHelper: ApiConfig? = null
    /**
     * 获取媒体助手实例
     * 如果存在覆盖的助手则返回覆盖的助手，否则返回默认助手
     * @return ApiConfig实例，可能为null
     */
    fun getHelper(): ApiConfig? {
        // overrideHelper wins whenever it is non-null. Setting it back to null restores
        // defaultHelper.
        overrideHelper?.let {
            return it
        }
        return defaultHelper
    }

    /**
     * 启动视频预览
     * @param activity Activity
     * @param vidUrl 视频链接
     */
    fun startVideoPagerActivity(activity: Activity, vidUrl: String) {
        val attachmentsArrayList = ArrayList<Attachments>()
        // The pager receives a single attachment typed "video", passed under the "PRODUCT_OBJECT"
        // extra.
        attachmentsArrayList.add(Attachments("video", vidUrl, "http"))
        val intent = Intent(activity, ImagePagerActivity::class.java)
        intent.putParcelableArrayListExtra(
            "PRODUCT_OBJECT",
            attachmentsArrayList
        )
        activity.startActivity(intent)
    }
}
