/*
 * Holds the views of a product card that has a photo pager and a page indicator. The constructor
 * looks the views up once and registers this holder as click listener on the card and, when the
 * layout has one, on badgeImage. onClick has an empty body, and the adapter field is not set in
 * this class.
 */
package app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dravemex.widgets.RoundCornerLayout;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ProductListCardHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {

  public final ImageView mainImage;
  public final LinearLayout detailsLayout;
  /**
   * Not final and never assigned here, so it stays null until outside code sets it.
   */
  public AttachmentPageChangeListener adapter;

  public final RoundCornerLayout cornerLayout;
  public final ImageView thumbImage;
  public final ImageView badgeImage;
  public final ViewPager2 photoPager;
  public final ScrollingPagerIndicator pageIndicator;
  public final TextView titleView;
  public final TextView priceView;
  public final TextView locationView;
  public final TextView subtitleView;
  public final RelativeLayout infoLayout;
  public final RelativeLayout footerLayout;
  public final TextView dateView;
  public final ProgressBar loadingBar;
  public final FrameLayout rightLayout;
  public final FrameLayout leftLayout;

  /**
   * Uses the generic findViewById, so each lookup takes its type from its field. A missing id
   * gives null, and a view of the wrong type throws ClassCastException at the assignment.
   */
  public ProductListCardHolder(View view) {
    super(view);
    mainImage = view.findViewById(2131428390);
    cornerLayout = view.findViewById(2131429531);
    thumbImage = view.findViewById(2131429257);
    badgeImage = view.findViewById(2131428959);
    photoPager = view.findViewById(2131430257);
    pageIndicator = view.findViewById(2131428438);
    titleView = view.findViewById(2131430156);
    priceView = view.findViewById(2131427903);
    locationView = view.findViewById(2131430155);
    subtitleView = view.findViewById(2131428004);
    infoLayout = view.findViewById(2131428392);
    dateView = view.findViewById(2131428731);
    loadingBar = view.findViewById(2131429150);
    leftLayout = view.findViewById(2131428234);
    rightLayout = view.findViewById(2131429325);
    detailsLayout = view.findViewById(2131428854);
    footerLayout = view.findViewById(2131428690);

    // Only badgeImage is null-checked, so only it may be missing from the layout.
    if (badgeImage != null) {
      badgeImage.setOnClickListener(this);
    }

    // Setting a click listener also makes the view clickable.
    view.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
  }
}
