// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here),
// a camera SDK: a plain camera screen for a device with no camera hardware. Asked for a photo it
// returns a blank JPEG as the captured Media; asked for a video it has nothing to record and
// returns RESULT_CANCELED.
package com.desmond.sandriosCamera.ui;

import android.app.Activity;

public abstract class BaseSandriosActivity extends Activity {
}
