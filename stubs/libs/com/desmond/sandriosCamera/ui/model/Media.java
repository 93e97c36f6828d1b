// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK: a plain camera screen for a device with no camera hardware. Asked for a photo it
// returns a blank JPEG as the captured Media; asked for a video it has nothing to record and
// returns RESULT_CANCELED.
package com.desmond.sandriosCamera.ui.model;

import java.io.Serializable;

public class Media implements Serializable {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;

    private final int type;
    private final String path;

    public Media(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
