package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.ShopCustomEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A shop product, opened as a Home banner of click type 5 opens it: its variants, adding it to the cart, its questions, FAQ (for a guest too) and reviews. */
public class ShopProductTest extends ShopTest {

    private ProductDetailsActivity openProduct(String id) {
        return openProduct(id, true);
    }

    private ProductDetailsActivity openProduct(String id, boolean signedIn) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // a guest's shop preferences are new (the helper's instance outlives a test's preferences)
        if (signedIn) signInShop(home); else ReflectionHelpers.setStaticField(ECommSharedPreferencesHelper.class, "instance", null);
        AppUtility.handleBannerClicks(home, 5, "", id, "", "", "", 0, "0", null);
        ProductDetailsActivity product = start(ProductDetailsActivity.class, waitForStart(ProductDetailsActivity.class));
        TextView name = product.findViewById(R.id.tv_product_name);
        waitUntil("product details", () -> name.getText().length() > 0);
        return product;
    }

    private <T extends Activity> T follow(Activity from, int viewId, Class<T> screen) {
        waitUntil(screen.getSimpleName() + " link shown", () -> from.findViewById(viewId).isShown());
        Views.tap(from.findViewById(viewId));
        return start(screen, waitForStart(screen));
    }

    private static int rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void addToCartPutsTheProductInTheBasket() {
        ProductDetailsActivity product = openProduct("803");
        waitUntil("stock", () -> product.getMTotalStockcount() > 0);
        advance(500); // the picture comes
        shot(product);
        Views.tap(product.findViewById(R.id.tv_add_cart));
        String added = product.getString(R.string.txt_add_cart_success);
        waitUntil("added to the cart", () -> added.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A product with variants (the T-shirt in S and M): its size chooser ("Size: S", the type's label and the value) switches to M, which goes into the cart. */
    @Test
    public void aVariantChosenGoesIntoTheCart() {
        ProductDetailsActivity product = openProduct("805");
        TextView name = product.findViewById(R.id.tv_product_name);
        View size = Views.withText(product.findViewById(R.id.layout_chooser), "Size: S");
        while (size != null && !(size instanceof com.eltavik.ecomm.other.ShopCustomAttrButton)) size = (View) size.getParent();
        Views.tap(size);
        advance(500);
        Fragment chooser = product.getSupportFragmentManager().getFragments().get(product.getSupportFragmentManager().getFragments().size() - 1);
        waitUntil("the sizes", () -> chooser.getView() != null && chooser.getView().getHeight() > 0);
        Views.click(chooser.requireView().findViewById(R.id.rv_chooser), "M");
        Views.tap(chooser.requireView().findViewById(R.id.tv_done));
        waitUntil("the M variant", () -> name.getText().toString().endsWith(" M"));
        waitUntil("stock", () -> product.getMTotalStockcount() > 0);
        Views.tap(product.findViewById(R.id.tv_add_cart));
        String added = product.getString(R.string.txt_add_cart_success);
        waitUntil("added to the cart", () -> added.equals(ShadowToast.getTextOfLatestToast()));
        CartActivity cart = follow(product, R.id.cart_rel, CartActivity.class);
        Views.await(cart.findViewById(R.id.rv_cart_items), "Cotton T-shirt M");
    }

    /** Its specifications: a property row reads its type's name ("Brand") next to the value. */
    @Test
    public void aPropertyRowIsLabelledWithItsTypesName() {
        ProductDetailsActivity product = openProduct("801");
        Views.await(product.findViewById(R.id.rv_properties), "Samsung");
        assertEquals("Brand", ((TextView) row(product.findViewById(R.id.rv_properties), 0).findViewById(R.id.tv_lable_property)).getText().toString());
    }

    /** The product's questions; a question asked there is listed with them. */
    @Test
    public void questionsOpenFromTheProductAndTakeANewOne() {
        ProductQuestionActivity questions = follow(openProduct("801"), R.id.tvViewMoreQue, ProductQuestionActivity.class);
        waitUntil("the product's questions", () -> rows(questions, R.id.rvQuestions) == 4);
        ((ShopCustomEditText) questions.findViewById(R.id.etAskQuestion)).setText("Is there a case in the box?");
        Views.tap(questions.findViewById(R.id.ivSendQue));
        waitUntil("the question listed", () -> rows(questions, R.id.rvQuestions) == 5);
    }

    /** An answer's web links (the question list shows answers through retrieveLinks) each open their own address. */
    @Test
    public void anAnswersLinksOpenTheirAddresses() {
        Spanned answer = EcomUtility.retrieveLinks("See https://shop.example/manual and https://shop.example/warranty");
        URLSpan[] links = answer.getSpans(0, answer.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("https://shop.example/manual", links[0].getURL());
        assertEquals("https://shop.example/warranty", links[1].getURL());
    }

    /** A guest's shop calls carry no token. */
    @Test
    public void faqOpensFromTheProductForAGuest() {
        ProductFAQListActivity faq = follow(openProduct("801", false), R.id.tvViewMoreFAQ, ProductFAQListActivity.class);
        assertEquals(5, rows(faq, R.id.rv_faq));
    }

    /** All reviews; their photos, all together and one shown large. */
    @Test
    public void reviewsAndTheirPhotosOpenFromTheProduct() {
        RatingReviewDetailActivity reviews = follow(openProduct("801"), R.id.tvViewMoreReviews, RatingReviewDetailActivity.class);
        assertEquals(4, rows(reviews, R.id.rvRating));
        AllImageReviewActivity photos = follow(reviews, R.id.tvRatingSeeAll, AllImageReviewActivity.class);
        RecyclerView grid = photos.findViewById(R.id.rvImagesList);
        assertEquals(3, grid.getAdapter().getItemCount());
        Views.tap(row(grid, 1));
        ImageDetailActivityForRating photo = start(ImageDetailActivityForRating.class, waitForStart(ImageDetailActivityForRating.class));
        assertEquals("2/3", ((TextView) photo.findViewById(R.id.position_txt)).getText().toString());
    }
}
