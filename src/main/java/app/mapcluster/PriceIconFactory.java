/*
 * Draws price marker icons. Each call inflates the price_marker_layout TextView, sets the item's
 * price, and picks the background and text color from the selection state and dark mode. It then
 * measures and lays the view out at its natural size and draws it into a bitmap, which becomes the
 * marker's BitmapDescriptor. The constructor reads the text size and colors from resources into
 * the style used for every icon.
 */
package app.mapcluster;

import app.clustering.ClusterStyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.dravemex.models.HMSMapClusterItem;
import com.dravemex.dravemex.R;

public final class PriceIconFactory {

    public final Context context;

    public final ClusterStyle style;

    public final boolean darkMode;

    public final SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();

    public final static int[] CLUSTER_DISTANCES =
            new int[]{10, 20, 50, 100, 500, 1000, 5000, 10000, 20000, 50000, 100000};

    public PriceIconFactory(Context context,boolean darkMode) {
        this.context = context;
        this.darkMode = darkMode;
        ClusterStyle params =
                new ClusterStyle();
        ContextCompat.getColor(context, R.color
                .price_marker_color);
        // Colors and sizes are resolved once here from the context's resources, so a later theme
        // change does not reach this factory.
        params.textColor = ContextCompat.getColor(context, R.color.text_color);
        params.accentColor = ContextCompat.getColor(context, R.color.text_color_lite);
        params.padding =
                context.getResources().getDimensionPixelSize(R.dimen.cluster_padding);

        params.textSize =
                context.getResources().getDimensionPixelSize(R.dimen.cluster_text_size);

        ClusterStyle clusterStyle = new ClusterStyle();
        clusterStyle.textColor = params.textColor;
        clusterStyle.accentColor = params.accentColor;
        clusterStyle.padding = params.padding;
        clusterStyle.textSize = params.textSize;

        this.style = clusterStyle;
    }


     public BitmapDescriptor createPriceIcon(HMSMapClusterItem clusterItem, boolean isSelected) {
        LayoutInflater inflater =
                LayoutInflater.from(context);
        // Inflate the price marker view
        TextView text = (TextView) inflater.inflate(R.layout.price_marker_layout, null);

        // Both branches below set the text color again, so the final color comes from the
        // selection state and dark mode, not from style.textColor.
        text.setTextColor(this.style.textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.style.textSize);
        text.setText(clusterItem.getPrice());

        if (!isSelected) {
            text.setBackgroundResource(this.darkMode ? R.drawable.ic_slected_marker_black : R.drawable.ic_marker);
            text.setTextColor(this.darkMode ? Color.WHITE : Color.parseColor("#595959"));
        } else {
            text.setBackgroundResource(this.darkMode ? R.drawable.ic_selected_marker_black : R.drawable.ic_selected_marker);
            text.setTextColor(Color.parseColor("#B81F68"));
        }

        // Render the designed layout to a bitmap
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED above lets the view take its wanted size, and layout then
        // gives it matching bounds, so draw covers the whole bitmap.
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        // ARGB_8888 keeps the alpha of the marker background. A measured width or height of zero
        // would make createBitmap throw IllegalArgumentException.
        final Bitmap bitmap =
                Bitmap.createBitmap(text.getMeasuredWidth(), text.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        text.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
 }
