// Stand-in for JiaoZiVideoPlayer's JZVideoPlayer.JZAutoFullscreenListener under the R8 name the code
// uses (player.MotionSensorListener): the sensor listener that turns a playing video full screen
// when the device is turned.
package player;

import cn.jzvd.JZVideoPlayer;

public class MotionSensorListener extends JZVideoPlayer.JZAutoFullscreenListener {
}
