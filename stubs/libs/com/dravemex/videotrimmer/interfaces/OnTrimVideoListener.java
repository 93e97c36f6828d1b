// Stand-in for the video trimmer library's trim listener (the K4L video trimmer, copied into the
// app's package; not served by a registry). Members as TrimmerActivity implements them.
package com.dravemex.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
