/*
 * Binds one MyAdsAdapter row and turns taps into AdActionListener calls. The share icon calls
 * onItemSelected with the position, the title calls onLoadMore, and the row itself calls
 * onItemTap. A one-second guard in owner.lastClickTime drops any tap within 1000 ms of the last
 * accepted one. The guard is shared by every holder of the same adapter.
 */
package app.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;

public final class ProductAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public final ImageView shareIcon;
  public final TextView nameText;
  public final TextView sellerText;
  public final ImageView photoView;
  public final ProgressBar progressBar;
  public final TextView oldPriceText;
  public final FrameLayout rightBadge;
  public final MyAdsAdapter owner;
  public final CustomTextView titleText;
  public final LinearLayout detailsLayout;
  public final FrameLayout leftBadge;
  public final ImageView moreIcon;
  public final LinearLayout footerLayout;
  public final TextView timeText;
  public final TextView counterText;
  public final TextView statusText;
  public final ImageView favoriteIcon;
  public final TextView priceText;
  public final RelativeLayout actionLayout;

  public ProductAdHolder(MyAdsAdapter adapter, View view) {
    super(view);
    owner = adapter;

    titleText = (CustomTextView) view.findViewById(2131429612);
    nameText = (TextView) view.findViewById(2131430156);
    photoView = (ImageView) view.findViewById(2131428390);
    priceText = (TextView) view.findViewById(2131427903);
    oldPriceText = (TextView) view.findViewById(2131428731);
    sellerText = (TextView) view.findViewById(2131430155);
    timeText = (TextView) view.findViewById(2131429854);
    progressBar = (ProgressBar) view.findViewById(2131429150);
    RelativeLayout topRight = (RelativeLayout) view.findViewById(2131428392);

    favoriteIcon = (ImageView) view.findViewById(2131429257);
    shareIcon = (ImageView) view.findViewById(2131428959);
    leftBadge = (FrameLayout) view.findViewById(2131428234);
    rightBadge = (FrameLayout) view.findViewById(2131429325);
    detailsLayout = view.findViewById(2131430271);
    statusText = view.findViewById(2131428004);
    footerLayout = view.findViewById(2131429291);
    counterText = view.findViewById(2131429427);
    actionLayout = view.findViewById(2131427452);
    moreIcon = view.findViewById(2131429623);

    // Only these three views share the listener; the other looked-up views get none.
    this.itemView.setOnClickListener(this);
    this.shareIcon.setOnClickListener(this);
    this.titleText.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    AdActionListener adActionListener = owner.listener;
    // elapsedRealtime counts from boot, sleep included, so the gap is not thrown off by wall-clock
    // changes. For example, with the last accepted tap at 5000 ms and a new tap at 5600 ms, 600 <
    // 1000, so the tap is dropped and lastClickTime stays 5000.
    boolean skip = SystemClock.elapsedRealtime()
        - owner.lastClickTime < 1000;

    if (skip)
      return;
    // Updated only on accepted taps, so a burst of rapid taps never extends the window.
    owner.lastClickTime = SystemClock.elapsedRealtime();

    if (view == shareIcon) {
      int position = this.getAbsoluteAdapterPosition();
      adActionListener.onItemSelected(position);
      return;
    }

    // The title tap carries no position.
    if (view == titleText) {
      adActionListener.onLoadMore();
      return;
    }

    // Reached for the row itself. If the holder is unbound, the position is NO_POSITION (-1) and
    // is passed on unchanged.
    int position = this.getAbsoluteAdapterPosition();
    adActionListener.onItemTap(position);
  }
}
