package com.dravemex.models;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent that opens the in-app gallery (com.dravemex.dravemex.GalleryActivity, looked
 * up by name as the other gallery callers do). The picked media come back as an
 * ArrayList of GalleryMedia under "result_gallery_media_list".
 */
public class GalleryHelper {
    private boolean multiselection;
    private boolean showVideos;

    public GalleryHelper setMultiselection(boolean multiselection) {
        this.multiselection = multiselection;
        return this;
    }

    public GalleryHelper setShowVideos(boolean showVideos) {
        this.showVideos = showVideos;
        return this;
    }

    public Intent getCallingIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.dravemex.dravemex.GalleryActivity");
        intent.putExtra("extra_multiselection", multiselection);
        intent.putExtra("extra_show_videos", showVideos);
        return intent;
    }
}
