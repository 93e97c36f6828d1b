package app.media;

import cn.jzvd.JZVideoPlayer;

/**
 * Playback of the app's videos (JiaoZi player): stopPlayback stops the playing video and releases
 * the player, as leaving a full-screen pager does.
 */
public final class PlayerController {
    private static final PlayerController INSTANCE = new PlayerController();

    private PlayerController() {
    }

    public static PlayerController getInstance() {
        return INSTANCE;
    }

    public void stopPlayback() {
        JZVideoPlayer.releaseAllVideos();
    }
}
