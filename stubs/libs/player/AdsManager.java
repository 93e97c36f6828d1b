// Stand-in for JiaoZiVideoPlayer's JZMediaManager under the R8 name the code uses (player.AdsManager):
// the shared media player, released through the real library's instance.
package player;

import cn.jzvd.JZMediaManager;

public final class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        JZMediaManager.instance().releaseMediaPlayer();
    }
}
