/*
 * Touch handling is chosen by kind: kind 0 treats target as the preview activity, while any other
 * kind casts target to Function2 and returns whatever Balloon.k gives for it with the view and
 * event.
 */
package preview.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.desmond.sandriosCamera.ui.preview.PreviewActivity;
import com.skydoves.balloon.Balloon;

import kotlin.jvm.functions.Function2;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;


    public PreviewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0: {
                // Toggles the media controller and the overlay view
                final PreviewActivity activity = (PreviewActivity) target;
                // With h unset the touch changes nothing; otherwise each touch flips which of h
                // and f is visible.
                if (activity.h != null) {
                    if (activity.h.isShowing()) {
                        activity.h.hide();
                        activity.f.setVisibility(View.VISIBLE);
                    } else {
                        activity.f.setVisibility(View.GONE);
                        activity.h.show();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
            default:
                return Balloon.k((Function2) target, v, event);
        }
    }
}
