// Stand-in for the video trimmer library's video listener (the K4L video trimmer, copied into the
// app's package; not served by a registry).
package com.dravemex.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
