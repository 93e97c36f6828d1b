/*
 * Touch listener that forwards each event and its view to one of four static Q5_2 handlers on the
 * stored target. The handler's boolean becomes the return of onTouch, which tells the view whether
 * the event was consumed.
 */
package app.bridge2;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Q5_2;

public final class TouchListener implements View.OnTouchListener {
    /**
     * 0, 1 and 2 map to d, a and b, and anything else maps to c.
     */
    public final int kind;
    public final Q5_2 target;

    public TouchListener(Q5_2 target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return Q5_2.d(this.target, view, motionEvent);
            case 1:
                return Q5_2.a(this.target, view, motionEvent);
            case 2:
                return Q5_2.b(this.target, view, motionEvent);
            default:
                return Q5_2.c(this.target, view, motionEvent);
        }
    }
}
