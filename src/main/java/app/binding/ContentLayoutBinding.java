/*
 * Holds references to the 131 views of a RelativeLayout-rooted screen so callers can reach each
 * one by field instead of by lookup. The views fall into eight numbered sections, each with a
 * ProgressBar, a LinearLayout, three ImageViews and some text views. Further groups sit between
 * the sections: info texts, thumbnails, item layouts, extra texts, a middle block, a header image
 * and a shop button. The constructor only stores its arguments; nothing here finds, checks or
 * changes a view, and getRoot hands back the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.custom.ShopCustomCardButton;

/**
 * Every field is public and final, so a binding is fixed once built; the views it points to stay
 * mutable and are changed through these references.
 */
public final class ContentLayoutBinding implements ViewBinding {
  /**
   * The root, returned by getRoot; it is the only RelativeLayout here that is not one of the
   * numbered card layouts.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The first section is a ProgressBar, a LinearLayout, three ImageViews and six CustomTextViews;
   * the third, fifth and seventh sections have exactly this shape, with the ProgressBar listed
   * before the LinearLayout.
   */
  @NonNull
  public final ProgressBar firstLoading;

  @NonNull
  public final LinearLayout firstContent;

  @NonNull
  public final ImageView firstImage1;

  @NonNull
  public final ImageView firstImage2;

  @NonNull
  public final ImageView firstImage3;

  @NonNull
  public final CustomTextView firstText1;

  @NonNull
  public final CustomTextView firstText2;

  @NonNull
  public final CustomTextView firstText3;

  @NonNull
  public final CustomTextView firstText4;

  @NonNull
  public final CustomTextView firstText5;

  @NonNull
  public final CustomTextView firstText6;

  /**
   * Even-numbered sections list the LinearLayout before the ProgressBar, the reverse of odd ones;
   * the constructor follows the same order, and because the two types differ, a swap there fails
   * to compile rather than binding the wrong view.
   */
  @NonNull
  public final LinearLayout secondContent;

  @NonNull
  public final ProgressBar secondLoading;

  /**
   * Every numbered section has exactly three ImageViews, numbered 1 to 3, placed right after its
   * ProgressBar and LinearLayout.
   */
  @NonNull
  public final ImageView secondImage1;

  @NonNull
  public final ImageView secondImage2;

  @NonNull
  public final ImageView secondImage3;

  /**
   * Even sections carry four CustomTextViews instead of six.
   */
  @NonNull
  public final CustomTextView secondText1;

  @NonNull
  public final CustomTextView secondText2;

  @NonNull
  public final CustomTextView secondText3;

  @NonNull
  public final CustomTextView secondText4;

  /**
   * Two CardView and RelativeLayout pairs follow, each card listed just before the RelativeLayout
   * with the same number; the fourth, sixth and eighth sections repeat these pairs.
   */
  @NonNull
  public final CardView secondCard1;

  @NonNull
  public final RelativeLayout secondCardLayout1;

  @NonNull
  public final CardView secondCard2;

  @NonNull
  public final RelativeLayout secondCardLayout2;

  /**
   * Only the second and fourth sections have a CustomCardEditText; the sixth and eighth end after
   * their card pairs.
   */
  @NonNull
  public final CustomCardEditText secondInput;

  /**
   * A three-view block between the second and third sections: a LinearLayout, one CustomTextView
   * and one CardView, with no ProgressBar.
   */
  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final CustomTextView middleText;

  @NonNull
  public final CardView middleCard;

  /**
   * The third section follows the middle block and repeats the first section's 11-view shape.
   */
  @NonNull
  public final ProgressBar thirdLoading;

  @NonNull
  public final LinearLayout thirdContent;

  @NonNull
  public final ImageView thirdImage1;

  @NonNull
  public final ImageView thirdImage2;

  @NonNull
  public final ImageView thirdImage3;

  @NonNull
  public final CustomTextView thirdText1;

  @NonNull
  public final CustomTextView thirdText2;

  @NonNull
  public final CustomTextView thirdText3;

  @NonNull
  public final CustomTextView thirdText4;

  @NonNull
  public final CustomTextView thirdText5;

  @NonNull
  public final CustomTextView thirdText6;

  /**
   * The fourth section matches the second view for view, input field included, for 14 views.
   */
  @NonNull
  public final LinearLayout fourthContent;

  @NonNull
  public final ProgressBar fourthLoading;

  @NonNull
  public final ImageView fourthImage1;

  @NonNull
  public final ImageView fourthImage2;

  @NonNull
  public final ImageView fourthImage3;

  @NonNull
  public final CustomTextView fourthText1;

  @NonNull
  public final CustomTextView fourthText2;

  @NonNull
  public final CustomTextView fourthText3;

  @NonNull
  public final CustomTextView fourthText4;

  /**
   * The numbers 1 and 2 tell the two pairs apart; a CardView and the RelativeLayout with the same
   * number sit next to each other in both the fields and the constructor.
   */
  @NonNull
  public final CardView fourthCard1;

  @NonNull
  public final RelativeLayout fourthCardLayout1;

  @NonNull
  public final CardView fourthCard2;

  @NonNull
  public final RelativeLayout fourthCardLayout2;

  @NonNull
  public final CustomCardEditText fourthInput;

  /**
   * Eight CustomTextViews numbered 1 to 8, stored in numeric order; since they all share one type,
   * the compiler cannot catch two of them swapped in a constructor call.
   */
  @NonNull
  public final CustomTextView infoText1;

  @NonNull
  public final CustomTextView infoText2;

  @NonNull
  public final CustomTextView infoText3;

  @NonNull
  public final CustomTextView infoText4;

  @NonNull
  public final CustomTextView infoText5;

  @NonNull
  public final CustomTextView infoText6;

  @NonNull
  public final CustomTextView infoText7;

  @NonNull
  public final CustomTextView infoText8;

  /**
   * The only AppCompatImageView; the other single images are plain ImageViews and the numbered
   * thumbnails are ShapeableImageViews.
   */
  @NonNull
  public final AppCompatImageView headerImage;

  /**
   * Eight ShapeableImageViews, the Material image view that can clip its content to a shape
   * appearance; in the constructor they come right after headerImage.
   */
  @NonNull
  public final ShapeableImageView thumbnail1;

  @NonNull
  public final ShapeableImageView thumbnail2;

  @NonNull
  public final ShapeableImageView thumbnail3;

  @NonNull
  public final ShapeableImageView thumbnail4;

  @NonNull
  public final ShapeableImageView thumbnail5;

  @NonNull
  public final ShapeableImageView thumbnail6;

  @NonNull
  public final ShapeableImageView thumbnail7;

  @NonNull
  public final ShapeableImageView thumbnail8;

  /**
   * The only ShopCustomCardButton, placed in the constructor between the thumbnails and the item
   * layouts.
   */
  @NonNull
  public final ShopCustomCardButton shopButton;

  /**
   * Eight LinearLayouts numbered 1 to 8; they share their type with the section content layouts,
   * so type checks alone cannot tell a misplaced item layout from a section's LinearLayout.
   */
  @NonNull
  public final LinearLayout itemLayout1;

  @NonNull
  public final LinearLayout itemLayout2;

  @NonNull
  public final LinearLayout itemLayout3;

  @NonNull
  public final LinearLayout itemLayout4;

  @NonNull
  public final LinearLayout itemLayout5;

  @NonNull
  public final LinearLayout itemLayout6;

  @NonNull
  public final LinearLayout itemLayout7;

  @NonNull
  public final LinearLayout itemLayout8;

  /**
   * The fifth section opens the second half of the numbered sections and follows the item layouts
   * directly, with no block in between.
   */
  @NonNull
  public final ProgressBar fifthLoading;

  @NonNull
  public final LinearLayout fifthContent;

  @NonNull
  public final ImageView fifthImage1;

  @NonNull
  public final ImageView fifthImage2;

  @NonNull
  public final ImageView fifthImage3;

  @NonNull
  public final CustomTextView fifthText1;

  @NonNull
  public final CustomTextView fifthText2;

  @NonNull
  public final CustomTextView fifthText3;

  @NonNull
  public final CustomTextView fifthText4;

  @NonNull
  public final CustomTextView fifthText5;

  @NonNull
  public final CustomTextView fifthText6;

  /**
   * The sixth section has the even-section shape without an input field: LinearLayout,
   * ProgressBar, three images, four texts and two card pairs, 13 views in all.
   */
  @NonNull
  public final LinearLayout sixthContent;

  @NonNull
  public final ProgressBar sixthLoading;

  @NonNull
  public final ImageView sixthImage1;

  @NonNull
  public final ImageView sixthImage2;

  @NonNull
  public final ImageView sixthImage3;

  @NonNull
  public final CustomTextView sixthText1;

  @NonNull
  public final CustomTextView sixthText2;

  @NonNull
  public final CustomTextView sixthText3;

  @NonNull
  public final CustomTextView sixthText4;

  @NonNull
  public final CardView sixthCard1;

  @NonNull
  public final RelativeLayout sixthCardLayout1;

  @NonNull
  public final CardView sixthCard2;

  @NonNull
  public final RelativeLayout sixthCardLayout2;

  /**
   * Three CustomTextViews with no container of their own in this binding, placed between the sixth
   * and seventh sections.
   */
  @NonNull
  public final CustomTextView extraText1;

  @NonNull
  public final CustomTextView extraText2;

  @NonNull
  public final CustomTextView extraText3;

  /**
   * The seventh section, 11 views in the odd-section shape.
   */
  @NonNull
  public final ProgressBar seventhLoading;

  @NonNull
  public final LinearLayout seventhContent;

  @NonNull
  public final ImageView seventhImage1;

  @NonNull
  public final ImageView seventhImage2;

  @NonNull
  public final ImageView seventhImage3;

  @NonNull
  public final CustomTextView seventhText1;

  @NonNull
  public final CustomTextView seventhText2;

  @NonNull
  public final CustomTextView seventhText3;

  @NonNull
  public final CustomTextView seventhText4;

  @NonNull
  public final CustomTextView seventhText5;

  @NonNull
  public final CustomTextView seventhText6;

  /**
   * The eighth and last section mirrors the sixth: 13 views, card pairs included, no input field.
   */
  @NonNull
  public final LinearLayout eighthContent;

  @NonNull
  public final ProgressBar eighthLoading;

  @NonNull
  public final ImageView eighthImage1;

  @NonNull
  public final ImageView eighthImage2;

  @NonNull
  public final ImageView eighthImage3;

  @NonNull
  public final CustomTextView eighthText1;

  @NonNull
  public final CustomTextView eighthText2;

  @NonNull
  public final CustomTextView eighthText3;

  @NonNull
  public final CustomTextView eighthText4;

  @NonNull
  public final CardView eighthCard1;

  @NonNull
  public final RelativeLayout eighthCardLayout1;

  @NonNull
  public final CardView eighthCard2;

  @NonNull
  public final RelativeLayout eighthCardLayout2;

  public ContentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar firstLoading,
      @NonNull LinearLayout firstContent, @NonNull ImageView firstImage1,
      @NonNull ImageView firstImage2, @NonNull ImageView firstImage3,
      @NonNull CustomTextView firstText1, @NonNull CustomTextView firstText2,
      @NonNull CustomTextView firstText3, @NonNull CustomTextView firstText4,
      @NonNull CustomTextView firstText5, @NonNull CustomTextView firstText6,
      @NonNull LinearLayout secondContent, @NonNull ProgressBar secondLoading,
      @NonNull ImageView secondImage1, @NonNull ImageView secondImage2,
      @NonNull ImageView secondImage3, @NonNull CustomTextView secondText1,
      @NonNull CustomTextView secondText2, @NonNull CustomTextView secondText3,
      @NonNull CustomTextView secondText4, @NonNull CardView secondCard1,
      @NonNull RelativeLayout secondCardLayout1, @NonNull CardView secondCard2,
      @NonNull RelativeLayout secondCardLayout2, @NonNull CustomCardEditText secondInput,
      @NonNull LinearLayout middleLayout, @NonNull CustomTextView middleText,
      @NonNull CardView middleCard, @NonNull ProgressBar thirdLoading,
      @NonNull LinearLayout thirdContent, @NonNull ImageView thirdImage1,
      @NonNull ImageView thirdImage2, @NonNull ImageView thirdImage3,
      @NonNull CustomTextView thirdText1, @NonNull CustomTextView thirdText2,
      @NonNull CustomTextView thirdText3, @NonNull CustomTextView thirdText4,
      @NonNull CustomTextView thirdText5, @NonNull CustomTextView thirdText6,
      @NonNull LinearLayout fourthContent, @NonNull ProgressBar fourthLoading,
      @NonNull ImageView fourthImage1, @NonNull ImageView fourthImage2,
      @NonNull ImageView fourthImage3, @NonNull CustomTextView fourthText1,
      @NonNull CustomTextView fourthText2, @NonNull CustomTextView fourthText3,
      @NonNull CustomTextView fourthText4, @NonNull CardView fourthCard1,
      @NonNull RelativeLayout fourthCardLayout1, @NonNull CardView fourthCard2,
      @NonNull RelativeLayout fourthCardLayout2, @NonNull CustomCardEditText fourthInput,
      @NonNull CustomTextView infoText1, @NonNull CustomTextView infoText2,
      @NonNull CustomTextView infoText3, @NonNull CustomTextView infoText4,
      @NonNull CustomTextView infoText5, @NonNull CustomTextView infoText6,
      @NonNull CustomTextView infoText7, @NonNull CustomTextView infoText8,
      @NonNull AppCompatImageView headerImage, @NonNull ShapeableImageView thumbnail1,
      @NonNull ShapeableImageView thumbnail2, @NonNull ShapeableImageView thumbnail3,
      @NonNull ShapeableImageView thumbnail4, @NonNull ShapeableImageView thumbnail5,
      @NonNull ShapeableImageView thumbnail6, @NonNull ShapeableImageView thumbnail7,
      @NonNull ShapeableImageView thumbnail8, @NonNull ShopCustomCardButton shopButton,
      @NonNull LinearLayout itemLayout1, @NonNull LinearLayout itemLayout2,
      @NonNull LinearLayout itemLayout3, @NonNull LinearLayout itemLayout4,
      @NonNull LinearLayout itemLayout5, @NonNull LinearLayout itemLayout6,
      @NonNull LinearLayout itemLayout7, @NonNull LinearLayout itemLayout8,
      @NonNull ProgressBar fifthLoading, @NonNull LinearLayout fifthContent,
      @NonNull ImageView fifthImage1, @NonNull ImageView fifthImage2,
      @NonNull ImageView fifthImage3, @NonNull CustomTextView fifthText1,
      @NonNull CustomTextView fifthText2, @NonNull CustomTextView fifthText3,
      @NonNull CustomTextView fifthText4, @NonNull CustomTextView fifthText5,
      @NonNull CustomTextView fifthText6, @NonNull LinearLayout sixthContent,
      @NonNull ProgressBar sixthLoading, @NonNull ImageView sixthImage1,
      @NonNull ImageView sixthImage2, @NonNull ImageView sixthImage3,
      @NonNull CustomTextView sixthText1, @NonNull CustomTextView sixthText2,
      @NonNull CustomTextView sixthText3, @NonNull CustomTextView sixthText4,
      @NonNull CardView sixthCard1, @NonNull RelativeLayout sixthCardLayout1,
      @NonNull CardView sixthCard2, @NonNull RelativeLayout sixthCardLayout2,
      @NonNull CustomTextView extraText1, @NonNull CustomTextView extraText2,
      @NonNull CustomTextView extraText3, @NonNull ProgressBar seventhLoading,
      @NonNull LinearLayout seventhContent, @NonNull ImageView seventhImage1,
      @NonNull ImageView seventhImage2, @NonNull ImageView seventhImage3,
      @NonNull CustomTextView seventhText1, @NonNull CustomTextView seventhText2,
      @NonNull CustomTextView seventhText3, @NonNull CustomTextView seventhText4,
      @NonNull CustomTextView seventhText5, @NonNull CustomTextView seventhText6,
      @NonNull LinearLayout eighthContent, @NonNull ProgressBar eighthLoading,
      @NonNull ImageView eighthImage1, @NonNull ImageView eighthImage2,
      @NonNull ImageView eighthImage3, @NonNull CustomTextView eighthText1,
      @NonNull CustomTextView eighthText2, @NonNull CustomTextView eighthText3,
      @NonNull CustomTextView eighthText4, @NonNull CardView eighthCard1,
      @NonNull RelativeLayout eighthCardLayout1, @NonNull CardView eighthCard2,
      @NonNull RelativeLayout eighthCardLayout2) {
    // Each argument is stored as received, with one assignment per field in declaration order and
    // no lookup or check, so the binding keeps whatever references the caller resolved.
    this.rootView = rootView;
    this.firstLoading = firstLoading;
    this.firstContent = firstContent;
    this.firstImage1 = firstImage1;
    this.firstImage2 = firstImage2;
    this.firstImage3 = firstImage3;
    this.firstText1 = firstText1;
    this.firstText2 = firstText2;
    this.firstText3 = firstText3;
    this.firstText4 = firstText4;
    this.firstText5 = firstText5;
    this.firstText6 = firstText6;
    this.secondContent = secondContent;
    this.secondLoading = secondLoading;
    this.secondImage1 = secondImage1;
    this.secondImage2 = secondImage2;
    this.secondImage3 = secondImage3;
    this.secondText1 = secondText1;
    this.secondText2 = secondText2;
    this.secondText3 = secondText3;
    this.secondText4 = secondText4;
    this.secondCard1 = secondCard1;
    this.secondCardLayout1 = secondCardLayout1;
    this.secondCard2 = secondCard2;
    this.secondCardLayout2 = secondCardLayout2;
    this.secondInput = secondInput;
    this.middleLayout = middleLayout;
    this.middleText = middleText;
    this.middleCard = middleCard;
    // Assignment order follows the parameter list and has no effect on the result, since each line
    // writes a different final field; every final field must be assigned here exactly once or the
    // class does not compile.
    this.thirdLoading = thirdLoading;
    this.thirdContent = thirdContent;
    this.thirdImage1 = thirdImage1;
    this.thirdImage2 = thirdImage2;
    this.thirdImage3 = thirdImage3;
    this.thirdText1 = thirdText1;
    this.thirdText2 = thirdText2;
    this.thirdText3 = thirdText3;
    this.thirdText4 = thirdText4;
    this.thirdText5 = thirdText5;
    this.thirdText6 = thirdText6;
    this.fourthContent = fourthContent;
    this.fourthLoading = fourthLoading;
    this.fourthImage1 = fourthImage1;
    this.fourthImage2 = fourthImage2;
    this.fourthImage3 = fourthImage3;
    this.fourthText1 = fourthText1;
    this.fourthText2 = fourthText2;
    this.fourthText3 = fourthText3;
    this.fourthText4 = fourthText4;
    this.fourthCard1 = fourthCard1;
    this.fourthCardLayout1 = fourthCardLayout1;
    this.fourthCard2 = fourthCard2;
    this.fourthCardLayout2 = fourthCardLayout2;
    this.fourthInput = fourthInput;
    // The info texts, thumbnails and item layouts are assigned in runs of eight, matching their
    // numbering.
    this.infoText1 = infoText1;
    this.infoText2 = infoText2;
    this.infoText3 = infoText3;
    this.infoText4 = infoText4;
    this.infoText5 = infoText5;
    this.infoText6 = infoText6;
    this.infoText7 = infoText7;
    this.infoText8 = infoText8;
    this.headerImage = headerImage;
    this.thumbnail1 = thumbnail1;
    this.thumbnail2 = thumbnail2;
    this.thumbnail3 = thumbnail3;
    this.thumbnail4 = thumbnail4;
    this.thumbnail5 = thumbnail5;
    this.thumbnail6 = thumbnail6;
    this.thumbnail7 = thumbnail7;
    this.thumbnail8 = thumbnail8;
    this.shopButton = shopButton;
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.itemLayout3 = itemLayout3;
    this.itemLayout4 = itemLayout4;
    this.itemLayout5 = itemLayout5;
    this.itemLayout6 = itemLayout6;
    this.itemLayout7 = itemLayout7;
    this.itemLayout8 = itemLayout8;
    this.fifthLoading = fifthLoading;
    this.fifthContent = fifthContent;
    this.fifthImage1 = fifthImage1;
    this.fifthImage2 = fifthImage2;
    this.fifthImage3 = fifthImage3;
    this.fifthText1 = fifthText1;
    this.fifthText2 = fifthText2;
    this.fifthText3 = fifthText3;
    this.fifthText4 = fifthText4;
    this.fifthText5 = fifthText5;
    this.fifthText6 = fifthText6;
    this.sixthContent = sixthContent;
    this.sixthLoading = sixthLoading;
    this.sixthImage1 = sixthImage1;
    this.sixthImage2 = sixthImage2;
    this.sixthImage3 = sixthImage3;
    this.sixthText1 = sixthText1;
    this.sixthText2 = sixthText2;
    this.sixthText3 = sixthText3;
    this.sixthText4 = sixthText4;
    this.sixthCard1 = sixthCard1;
    this.sixthCardLayout1 = sixthCardLayout1;
    this.sixthCard2 = sixthCard2;
    this.sixthCardLayout2 = sixthCardLayout2;
    this.extraText1 = extraText1;
    this.extraText2 = extraText2;
    this.extraText3 = extraText3;
    // The assignments put the ProgressBar first for odd sections and the LinearLayout first for
    // even ones, mirroring the declarations.
    this.seventhLoading = seventhLoading;
    this.seventhContent = seventhContent;
    this.seventhImage1 = seventhImage1;
    this.seventhImage2 = seventhImage2;
    this.seventhImage3 = seventhImage3;
    this.seventhText1 = seventhText1;
    this.seventhText2 = seventhText2;
    this.seventhText3 = seventhText3;
    this.seventhText4 = seventhText4;
    this.seventhText5 = seventhText5;
    this.seventhText6 = seventhText6;
    this.eighthContent = eighthContent;
    this.eighthLoading = eighthLoading;
    this.eighthImage1 = eighthImage1;
    this.eighthImage2 = eighthImage2;
    this.eighthImage3 = eighthImage3;
    this.eighthText1 = eighthText1;
    this.eighthText2 = eighthText2;
    this.eighthText3 = eighthText3;
    this.eighthText4 = eighthText4;
    this.eighthCard1 = eighthCard1;
    this.eighthCardLayout1 = eighthCardLayout1;
    this.eighthCard2 = eighthCard2;
    this.eighthCardLayout2 = eighthCardLayout2;
  }

  /**
   * Returns the RelativeLayout passed first to the constructor; no other view is returned.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
