/*
 * Row tap listener for CameraPhotoAdapter. It calls onItemDoneCallback on the adapter's cameraRef
 * and does nothing while that field is null.
 */
package app.adapters;

import android.view.View;

public final class ItemDoneClickListener implements View.OnClickListener {
    public final CameraPhotoAdapter owner;

    public ItemDoneClickListener(CameraPhotoAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.cameraRef != null) {
            this.owner.cameraRef.onItemDoneCallback();
        }
    }
}
