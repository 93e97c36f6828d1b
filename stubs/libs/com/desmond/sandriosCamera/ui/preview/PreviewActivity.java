// Stand-in for SandriosCamera (com.sandrios:sandriosCamera, a JCenter/JitPack library not served here):
// its preview screen for a captured file, a plain one. The app only reaches it from its back-press
// dispatcher, which deletes the previewed file (path in `a`) and closes the screen.
package com.desmond.sandriosCamera.ui.preview;

import androidx.appcompat.app.AppCompatActivity;

public class PreviewActivity extends AppCompatActivity {
    /** Path of the previewed capture. */
    public String a;
}
