/*
 * Builds the bitmaps ClusterRenderer puts on Google map markers. A single ad's price icon is
 * inflated and drawn fresh on each call, with no cache. A cluster badge is drawn directly on a
 * canvas and kept in iconCache by count bucket. darkMode is fixed per factory, so the cache key
 * needs no mode.
 */
package cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.dravemex.models.MapClusterItem;
import com.dravemex.dravemex.R;

/**
 * Price-label and cluster-count bitmaps for the Google map's markers (the Google map's
 * counterpart of PriceIconFactory).
 */
public final class MarkerIconFactory {

    /**
     * Thresholds must stay ascending: createClusterIcon scans from the end and takes the first one
     * the count reaches.
     */
    public final static int[] CLUSTER_SIZES =
            new int[]{10, 20, 50, 100, 500, 1000, 5000, 10000, 20000, 50000, 100000};

    public final Context context;
    public final boolean darkMode;
    public final int textColor;
    public final int accentColor;
    public final int padding;
    public final int textSize;
    /**
     * Keys are buckets, so counts of 10 and above share at most eleven entries; counts below 10
     * each get their own key.
     */
    public final SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();

    public MarkerIconFactory(Context context, boolean darkMode) {
        this.context = context;
        this.darkMode = darkMode;
        // Only the cluster badge uses these colors: accentColor fills it and textColor draws its
        // label.
        this.textColor = ContextCompat.getColor(context, R.color.text_color);
        this.accentColor = ContextCompat.getColor(context, R.color.text_color_lite);
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.cluster_padding);
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.cluster_text_size);
    }

    /**
     * The item's price label on the marker background, in the selected look when isSelected.
     */
    public BitmapDescriptor createIcon(MapClusterItem clusterItem, boolean isSelected) {
        TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.price_marker_layout, null);
        // textSize is already in pixels, so it is set as px and not scaled again.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        text.setText(clusterItem.getPrice());
        if (!isSelected) {
            text.setBackgroundResource(darkMode ? R.drawable.ic_slected_marker_black : R.drawable.ic_marker);
            text.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#595959"));
        } else {
            text.setBackgroundResource(darkMode ? R.drawable.ic_selected_marker_black : R.drawable.ic_selected_marker);
            text.setTextColor(Color.parseColor("#B81F68"));
        }
        // Measuring unbounded gives the label its natural size, and layout must run before draw.
        // The bitmap is at least 1 px each way because a zero-sized bitmap cannot be created.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(text.getMeasuredWidth(), 1), Math.max(text.getMeasuredHeight(), 1),
                Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * A round badge with the count rounded down to its bucket ("10+", "50+"), kept per bucket.
     */
    public BitmapDescriptor createClusterIcon(int size) {
        // Example: 73 falls to bucket 50; 7 reaches no threshold and stays 7; 250000 becomes
        // 100000.
        int bucket = size;
        for (int i = CLUSTER_SIZES.length - 1; i >= 0; i--) {
            if (size >= CLUSTER_SIZES[i]) {
                bucket = CLUSTER_SIZES[i];
                break;
            }
        }
        BitmapDescriptor cached = iconCache.get(bucket);
        if (cached != null) {
            return cached;
        }
        // So 7 is shown as "7" and 73 as "50+".
        String label = bucket < CLUSTER_SIZES[0] ? String.valueOf(bucket) : bucket + "+";
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Example: a label 30 px wide, a text size of 24 and a padding of 8 give a 46 px circle.
        int diameter = Math.max((int) Math.ceil(Math.max(textPaint.measureText(label), textPaint.getTextSize()) + 2 * padding), 1);
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(accentColor);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, fill);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is centered vertically.
        canvas.drawText(label, diameter / 2f, diameter / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        iconCache.put(bucket, icon);
        return icon;
    }
}
