package workers;

import com.dravemex.dravemex.activities.ProductDetailsInSimple;

/**
 * Started once the simple ad view is filled (kind 1): loads its banner from the first attempt,
 * the view work posted to the UI thread.
 */
public final class ViewCountThread extends Thread {
    public final ProductDetailsInSimple activity;
    public final int kind;

    public ViewCountThread(ProductDetailsInSimple activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            activity.runOnUiThread(() -> ProductDetailsInSimple.showAdBanner(activity, 0));
        }
    }
}
