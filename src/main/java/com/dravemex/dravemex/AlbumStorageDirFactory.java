/*
 * Abstract source of the storage directory for a named album.
 */
package com.dravemex.dravemex;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
