/*
 * Single-method callback that receives a File once it is ready.
 */
package app.analytics3;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
