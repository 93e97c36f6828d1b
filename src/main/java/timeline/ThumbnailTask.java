package timeline;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.LongSparseArray;

import app.concurrent2.ScheduledTask;
import com.dravemex.videotrimmer.view.TimeLineView;

/**
 * Fills a trimmer time line of the given width with frames of its video: square frames of the
 * view's frame height, taken at even steps over the video's length and keyed 0..n-1 in drawing
 * order. The frames are handed to the view on the UI thread, which then redraws.
 */
public final class ThumbnailTask extends ScheduledTask {
    public final TimeLineView view;
    public final int width;

    public ThumbnailTask(TimeLineView view, int width) {
        this.view = view;
        this.width = width;
    }

    @Override
    public void execute() {
        final LongSparseArray<Bitmap> frames = new LongSparseArray<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(view.getContext(), view.videoUri);
            long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            int frameSize = view.frameHeight;
            int count = (int) Math.ceil((float) width / frameSize);
            long stepUs = durationUs / Math.max(count, 1);
            for (int i = 0; i < count; i++) {
                Bitmap frame = retriever.getFrameAtTime(i * stepUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    frames.put(i, Bitmap.createScaledBitmap(frame, frameSize, frameSize, false));
                }
            }
        } catch (Exception e) {
            Log.e("ThumbnailTask", "frames not read", e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.thumbnails = frames;
                view.invalidate();
            }
        });
    }
}
