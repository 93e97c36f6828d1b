// Stand-in for RecyclerItemDecoration (com.github.magiepooh:recycler-itemdecoration, JitPack only):
// builds a RecyclerView decoration that puts a drawable between items, with its own drawable
// before the first item, after the last, and per view type.
package com.github.magiepooh.recycleritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a horizontal decoration whose create copies the per-type drawables, so later type calls
 * leave made decorations alone; each item is offset left by its drawable's width (item 0 uses
 * first when set), the last item right by last's, and onDraw paints them there.
 */
public final class ItemDecorations {
    private ItemDecorations() {
    }

    public static HorizontalBuilder horizontal(Context context) {
        return new HorizontalBuilder(context);
    }

    public static final class HorizontalBuilder {
        private final Context context;
        private Drawable first;
        private Drawable last;
        private final SparseArray<Drawable> byType = new SparseArray<>();

        HorizontalBuilder(Context context) {
            this.context = context;
        }

        public HorizontalBuilder first(int drawableRes) {
            first = ContextCompat.getDrawable(context, drawableRes);
            return this;
        }

        public HorizontalBuilder last(int drawableRes) {
            last = ContextCompat.getDrawable(context, drawableRes);
            return this;
        }

        public HorizontalBuilder type(int viewType, int drawableRes) {
            byType.put(viewType, ContextCompat.getDrawable(context, drawableRes));
            return this;
        }

        public RecyclerView.ItemDecoration create() {
            return new Horizontal(first, last, byType.clone());
        }
    }

    /** Drawables sit to the left of each item (first item: "first"), and "last" after the last. */
    static final class Horizontal extends RecyclerView.ItemDecoration {
        private final Drawable first;
        private final Drawable last;
        private final SparseArray<Drawable> byType;

        Horizontal(Drawable first, Drawable last, SparseArray<Drawable> byType) {
            this.first = first;
            this.last = last;
            this.byType = byType;
        }

        private Drawable before(RecyclerView parent, View view) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) return null;
            if (position == 0 && first != null) return first;
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            return adapter == null ? null : byType.get(adapter.getItemViewType(position));
        }

        private boolean isLast(RecyclerView parent, View view) {
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Drawable d = before(parent, view);
            outRect.left = d == null ? 0 : d.getIntrinsicWidth();
            outRect.right = isLast(parent, view) && last != null ? last.getIntrinsicWidth() : 0;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                Drawable d = before(parent, child);
                if (d != null) {
                    int right = child.getLeft();
                    d.setBounds(right - d.getIntrinsicWidth(), child.getTop(), right, child.getBottom());
                    d.draw(c);
                }
                if (isLast(parent, child) && last != null) {
                    int left = child.getRight();
                    last.setBounds(left, child.getTop(), left + last.getIntrinsicWidth(), child.getBottom());
                    last.draw(c);
                }
            }
        }
    }
}
