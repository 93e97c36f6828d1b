// Stand-in for JiaoZiVideoPlayer's JZVideoPlayer under the R8 name the code uses (player.ApiConfig),
// over the real library (cn.jzvd:jiaozivideoplayer): the player view class, its static
// releaseAllVideos() and the save-progress switch (SAVE_PROGRESS).
package player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayer;

public abstract class ApiConfig extends JZVideoPlayer {
    public static boolean saveProgressState = JZVideoPlayer.SAVE_PROGRESS;

    public ApiConfig(Context context) {
        super(context);
    }

    public ApiConfig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
