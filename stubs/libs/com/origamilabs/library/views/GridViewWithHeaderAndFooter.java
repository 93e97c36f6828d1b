// Stand-in for GridViewWithHeaderAndFooter (shown under com.origamilabs.library.views; from an
// unpublished library): a GridView with header views. A header takes a whole first row: it fills
// the first cell at the grid's full width and the other cells of that row stay empty, so adapter
// positions start after numColumns cells.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();
    private ListAdapter original;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        headers.add(v);
        if (original != null) super.setAdapter(new HeaderAdapter(original));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        original = adapter;
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    /** A cell that measures itself at the grid's full width. */
    private final class FullWidthCell extends FrameLayout {
        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int full = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(full, MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private final class HeaderAdapter extends android.widget.BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) return wrapped.getView(position - headerCells(), convertView, parent);
            int header = position / columns();
            View headerView = headers.get(header);
            if (position % columns() == 0) {
                // a header keeps its one cell: the grid also asks for position 0 to measure a row
                if (headerView.getParent() instanceof FullWidthCell) return (View) headerView.getParent();
                FullWidthCell cell = new FullWidthCell(parent.getContext());
                if (headerView.getParent() instanceof ViewGroup) ((ViewGroup) headerView.getParent()).removeView(headerView);
                cell.addView(headerView);
                return cell;
            }
            View spacer = new View(parent.getContext());
            spacer.setMinimumHeight(headerView.getMeasuredHeight());
            spacer.setVisibility(INVISIBLE);
            return spacer;
        }
    }
}
