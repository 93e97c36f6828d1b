/*
 * Binds one MyAdsAdapter row. The constructor looks up its child views once and stores them in
 * final fields. It registers this holder as click listener on the row and on tagOne through
 * tagSeven. onClick maps the tapped view to an action code and reports it with the current layout
 * position through owner.listener, so the adapter's listener must be set before any tap.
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

import com.dravemex.custom.CustomTextView;

public final class BannerAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public final TextView statusText;
  public final TextView sellerText;
  public final CustomTextView titleText;
  public final ImageView photoView;
  public final ImageView moreIcon;
  public final LinearLayout extraLayout;
  public final LinearLayout footerLayout;
  public final TextView nameText;
  public final ProgressBar progressBar;
  public final CustomTextView tagFour;
  public final CustomTextView tagOne;
  public final ImageView favoriteIcon;
  public final RelativeLayout actionsContainer;
  public final FrameLayout rightBadge;
  public final LinearLayout actionLayout;
  public final TextView priceText;
  public final CustomTextView tagTwo;
  public final CustomTextView tagFive;
  public final LinearLayout detailsLayout;
  public final TextView counterText;
  public final CustomTextView tagSeven;
  public final CustomTextView tagThree;
  public final MyAdsAdapter owner;
  public final TextView oldPriceText;
  public final CustomTextView countText;
  public final CustomTextView tagEight;
  public final TextView timeText;
  public final CustomTextView tagSix;
  public final FrameLayout leftBadge;

  public BannerAdHolder(MyAdsAdapter adapter, View view) {
    super(view);
    this.owner = adapter;
    this.titleText = (CustomTextView) view.findViewById(2131429612);
    this.nameText = (TextView) view.findViewById(2131430156);
    this.photoView = (ImageView) view.findViewById(2131428390);
    this.priceText = (TextView) view.findViewById(2131427903);
    this.oldPriceText = (TextView) view.findViewById(2131428731);
    this.sellerText = (TextView) view.findViewById(2131430155);
    this.timeText = (TextView) view.findViewById(2131429854);
    this.progressBar = (ProgressBar) view.findViewById(2131429150);
    RelativeLayout rl = (RelativeLayout) view.findViewById(2131428392);
    this.favoriteIcon = (ImageView) view.findViewById(2131429257);
    this.leftBadge = (FrameLayout) view.findViewById(2131428234);
    this.rightBadge = (FrameLayout) view.findViewById(2131429325);
    this.detailsLayout = (LinearLayout) view.findViewById(2131430271);
    this.statusText = (TextView) view.findViewById(2131428004);
    CustomTextView customTextView = (CustomTextView) view.findViewById(2131429958);
    this.countText = customTextView;
    this.footerLayout = (LinearLayout) view.findViewById(2131429291);
    this.counterText = (TextView) view.findViewById(2131430253);
    this.actionLayout = (LinearLayout) view.findViewById(2131428706);
    this.extraLayout = (LinearLayout) view.findViewById(2131429294);
    this.moreIcon = (ImageView) view.findViewById(2131429623);
    this.actionsContainer = (RelativeLayout) view.findViewById(2131427452);
    this.tagOne = (CustomTextView) view.findViewById(2131429326);
    this.tagTwo = (CustomTextView) view.findViewById(2131429490);
    this.tagThree = (CustomTextView) view.findViewById(2131428090);
    this.tagFour = (CustomTextView) view.findViewById(2131427997);
    this.tagFive = (CustomTextView) view.findViewById(2131429633);
    this.tagSix = (CustomTextView) view.findViewById(2131430163);
    this.tagSeven = (CustomTextView) view.findViewById(2131430173);
    this.tagEight = (CustomTextView) view.findViewById(2131430111);
    // The row and every registered tag share this one listener; onClick tells them apart by
    // reference.
    this.itemView.setOnClickListener(this);
    tagTwo.setOnClickListener(this);
    tagThree.setOnClickListener(this);
    tagFour.setOnClickListener(this);
    tagFive.setOnClickListener(this);
    tagOne.setOnClickListener(this);
    tagSix.setOnClickListener(this);
    tagSeven.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    boolean isTagTwo = view == tagTwo;
    int position;

    if (isTagTwo) {
      // The position is read at tap time, not captured at bind time. getLayoutPosition gives the
      // position as laid out, which can briefly differ from the adapter position right after an
      // update.
      position = this.getLayoutPosition();
      // Requires owner.listener to be set; for example a tap on tagTwo in the row at layout
      // position 3 calls onActionClick(3, 0).
      owner.listener.onActionClick(position, 0);
      return;
    }

    boolean isTagThree = view == tagThree;
    if (isTagThree) {
      position = this.getLayoutPosition();
      owner.listener.onActionClick(position, 1);
      return;
    }

    boolean isTagFour = view == tagFour;
    boolean isTagSix = view == tagSix;

    // Two tags share code 2 here and two share code 3 below, so the listener cannot tell tagFour
    // from tagSix, or tagFive from tagSeven.
    if (isTagFour || isTagSix) {
      position = this.getLayoutPosition();
      owner.listener.onActionClick(position, 2);
      return;
    }

    boolean isTagFive = view == tagFive;
    boolean isTagSeven = view == tagSeven;

    if (isTagFive || isTagSeven) {
      position = this.getLayoutPosition();
      owner.listener.onActionClick(position, 3);
      return;
    }

    boolean isTagOne = view == tagOne;
    if (isTagOne) {
      position = this.getLayoutPosition();
      owner.listener.onActionClick(position, 4);
      return;
    }

    // Reached for the row itself; for example tapping the row at layout position 5 calls
    // onItemTap(5).
    position = this.getLayoutPosition();
    owner.listener.onItemTap(position);
  }
}
