/*
 * Chained calls that return this collect the items and the cancel label, and no views are built
 * until show. Each show call makes a fresh view tree from the current item list: a rounded block
 * of rows split by hairlines, then a separate rounded cancel row, both coloured by
 * LocaleHelper.isNightMode. The window is made transparent and pinned to the bottom, so only the
 * rounded blocks and their margins are seen. dismiss closes the same Dialog that the rows and the
 * cancel row close.
 */
package com.beldetro.pro.uikit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that slides up from the bottom of the screen, with a separate cancel button
 * under it. Items are added in order; tapping one closes the sheet and calls its listener with
 * the item's position (0 for the first item shown).
 *
 * <pre>
 * new ActionSheetDialog(activity).setCancelable(true).setCanceledOnTouchOutside(true)
 *         .addSheetItem("Edit", which -> edit())
 *         .updateCancelButton("Close")
 *         .show();
 * </pre>
 */
public class ActionSheetDialog {

    /**
     * which is the index among the items actually added, so items skipped by addSheetItem(false,
     * ...) shift the positions after them: with items A, hidden B and C, tapping C gives 1.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static final class SheetItem {
        final String name;
        final OnSheetItemClickListener listener;

        SheetItem(String name, OnSheetItemClickListener listener) {
            this.name = name;
            this.listener = listener;
        }
    }

    private final Context context;
    private final Dialog dialog;
    /**
     * The order of this list is the display order and the source of each row's which value.
     */
    private final List<SheetItem> items = new ArrayList<>();
    private String cancelText;

    /**
     * The title feature is asked for here because Android accepts window features only before
     * content is set, which show does later. The cancel label starts as the platform's localized
     * Cancel string.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelText = context.getString(android.R.string.cancel);
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, OnSheetItemClickListener listener) {
        items.add(new SheetItem(name, listener));
        return this;
    }

    /** Adds the item only when visible is true. */
    public ActionSheetDialog addSheetItem(boolean visible, String name, OnSheetItemClickListener listener) {
        if (visible) {
            addSheetItem(name, listener);
        }
        return this;
    }

    public ActionSheetDialog updateCancelButton(String text) {
        cancelText = text;
        return this;
    }

    /**
     * The night mode is read on each call, so a theme change between calls shows in the next
     * sheet.
     */
    public void show() {
        boolean night = LocaleHelper.isNightMode(context);
        int background = night ? Color.rgb(44, 44, 46) : Color.WHITE;
        int divider = night ? Color.rgb(72, 72, 74) : Color.rgb(220, 220, 222);
        int textColor = Color.rgb(0, 122, 255);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(8);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(rounded(background));
        // A divider goes before every row except the first, so n items give n - 1 lines, each one
        // raw pixel high rather than dp.
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(divider);
                list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int which = i;
            final SheetItem item = items.get(i);
            TextView row = row(item.name, textColor);
            // The sheet closes before the listener runs, and a null listener just closes it.
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(which);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // With no items the list block is left out and only the cancel row shows. The weight lets
        // the list, rather than the cancel row, give up height and scroll when there are more rows
        // than fit.
        if (!items.isEmpty()) {
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        TextView cancel = row(cancelText, textColor);
        cancel.setBackground(rounded(background));
        // Cancel only dismisses and tells no listener.
        cancel.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the root's padding show as an empty gap around the
            // rounded blocks.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(dp(52));
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        return view;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(12));
        return drawable;
    }

    /**
     * Converts dp to pixels with the display density, rounding to the nearest: at density 2.75,
     * dp(8) is 22 and dp(52) is 143.
     */
    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
