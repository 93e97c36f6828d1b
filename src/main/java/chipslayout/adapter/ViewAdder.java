/*
 * Strategy for attaching one view to a layout manager in a chosen way.
 */
package chipslayout.adapter;

import android.view.View;

public interface ViewAdder {

    void addView(View view);
}
