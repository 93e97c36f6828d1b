/*
 * Drives the ad-posting wizard AddEditAdvertiseActivityNew against the test server. fieldsOf opens
 * it as Home's "+" does, picks English, a language step and a category row, then waits on the
 * fields page at pager item 2. choose fills one field through its chooser activity and forwards
 * the chooser's result to the wizard. withPicture grants media permissions and attaches a camera
 * picture on the form at pager item 3. The helpers must follow the wizard's order: the fields
 * page, its submit, then the form. The tests check the stored ad, its details page, a refused
 * empty fields page and each chooser.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.AdFilterFragment;
import com.dravemex.dravemex.fragments.AddAdvertiseFragment;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.models.AutoValue_GalleryMedia;
import com.dravemex.models.GalleryMedia;
import com.dravemex.filters.AdvTypeChooser;
import com.dravemex.filters.CityChooserNew;
import com.dravemex.filters.ModelChooser;
import com.dravemex.filters.MotorChooser;
import com.dravemex.filters.PropertySubCategoriesChooser;
import com.dravemex.filters.RegionChooserNew;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Post a new ad with the wizard Home's "+" opens: language, category, its fields, a picture and a video, title and price; the ad is stored with both and the success screen opens. */
@Config(qualifiers = "h1600dp")
public class PostAdTest extends AppTest {

    @Test
    public void aFurnitureAdIsPosted() throws Exception {
        Seller.signIn(port);
        Application app = RuntimeEnvironment.getApplication();
        // These are the same extras fieldsOf uses to open the wizard as Home's "+" does.
        Intent plus = new Intent().putExtra("IS_EDIT_ADVERTISE", false).putExtra("PRODUCT_ISAD", "1");
        AddEditAdvertiseActivityNew wizard = start(AddEditAdvertiseActivityNew.class, plus);
        // The buttons are pressed only once categories are loaded, because the next wait compares
        // row count with getAdCategories().
        waitUntil("the categories", () -> wizard.getAdCategories() != null && !wizard.getAdCategories().isEmpty());
        Views.tap(wizard.findViewById(R.id.english_btn));
        Views.tap(wizard.findViewById(R.id.next_btn));
        RecyclerView categories = wizard.findViewById(R.id.category_recycler_view);
        // With every category bound, row can find "Furniture" by scrolling.
        waitUntil("the categories listed", () -> Seller.rows(categories) == wizard.getAdCategories().size());
        shot(wizard);
        Seller.tap(MyAdsInProfileTest.row(categories, "Furniture"));
        // Item 2 of the wizard's pager is the fields page. The cast fails if another fragment sits
        // there.
        AdFilterFragment fields = (AdFilterFragment) wizard.getFragmentAt(2);
        // Submit must be visible and at least one field row added before it is tapped.
        waitUntil("the category's fields", () -> fields.getSubmitButton().getVisibility() == View.VISIBLE && fields.getFilterContainer().getChildCount() > 0);
        shot(wizard);
        Views.tap(fields.getSubmitButton());

        AddAdvertiseFragment form = withPicture(wizard);

        // and a video from the gallery, which uploads while the form is filled
        advance(1100);
        Seller.tapRow(form.getPhotoRecycler(), 0);
        // This sheet row is the gallery choice, where withPicture uses the camera row.
        tapSheetRow(app.getString(R.string.image_picker_dialog_action_sheet_dialog_5));
        // The gallery intent is never run. Its result is built and delivered below.
        Intent gallery = nextStarted();
        File video = new File(app.getCacheDir(), "sofa.mp4");
        // The file holds 4096 zero bytes. Its 30000 ms duration comes only from the metadata
        // registered next for this uri's data source.
        Files.write(video.toPath(), new byte[4096]);
        Uri uri = Uri.fromFile(video);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ArrayList<GalleryMedia> picked = new ArrayList<>();
        picked.add(new AutoValue_GalleryMedia(1, uri.toString(), "video/mp4", 30000, 0));
        // receiveResult hands the wizard RESULT_OK with the picked list under
        // "result_gallery_media_list", as if the gallery had answered.
        shadowOf(wizard).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_gallery_media_list", picked));
        // The local uri starts with "file", so only an http path ending in mp4 in mediaPaths shows
        // the upload finished.
        waitUntil("the video uploaded", () -> form.advertiseController.mediaPaths.stream().anyMatch(p -> p.startsWith("http") && p.endsWith("mp4")));
        shot(wizard);
        form.getSubtitleEditText().setText("Leather sofa");
        form.getNotesEditText().setText("Three seats, brown leather.");
        form.getPriceEditText().setText("2500");
        Views.tap(form.getSubmitButton());

        // A one-element array lets the lambda keep the intent it took. Polling stops at the first
        // started intent, and the next assert checks it is the success screen.
        Intent[] posted = new Intent[1];
        waitUntil("the success screen", () -> (posted[0] = nextStarted()) != null);
        assertEquals(AddEditAdvertiseSuccessActivity.class.getName(), posted[0].getComponent().getClassName());
        String id = posted[0].getStringExtra("PRODUCT_ID");
        // The ad is read back from the server by the id the success screen received, not from the
        // form.
        String stored = Seller.post(port, "/get-product-details", "{\"productId\":\"" + id + "\"}").toString();
        // Title, category name and a video attachment must all appear in the stored JSON. The
        // whole JSON is the failure message.
        assertTrue(stored, stored.contains("Leather sofa") && stored.contains("Furniture") && stored.contains("\"attachmentType\":\"video\""));
    }

    /** The ad form after the fields page, with a picture taken from the camera sheet. */
    static AddAdvertiseFragment withPicture(AddEditAdvertiseActivityNew wizard) throws Exception {
        // Both media permissions are granted before the photo row is tapped, so the picker sheet
        // can open.
        shadowOf(wizard.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Item 3 of the pager is the form page that follows the fields page's submit.
        AddAdvertiseFragment form = (AddAdvertiseFragment) wizard.getFragmentAt(3);
        advance(1100);
        Seller.tapRow(form.getPhotoRecycler(), 0);
        tapSheetRow(wizard.getString(R.string.image_picker_dialog_action_sheet_dialog_4));
        Intent pictures = nextStarted();
        File picture = new File(wizard.getCacheDir(), "ad.png");
        // A 64x48 PNG is written to the cache dir. The stream is closed before its path is handed
        // to the wizard.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture comes back as the "ImagePath" extra of a RESULT_OK answer to the camera
        // intent.
        shadowOf(wizard).receiveResult(pictures, Activity.RESULT_OK, new Intent().putExtra("ImagePath", picture.getPath()));
        return form;
    }

    /** A car's fields page left empty does not go on: the form names the required fields. */
    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        Seller.dealer(port);
        AdFilterFragment car = fieldsOf("Cars");
        // Submit is tapped with every field still empty.
        Views.tap(car.getSubmitButton());
        // String.valueOf turns a missing toast into "null", so the assertion fails with a message
        // instead of throwing NullPointerException.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Choose Year"));
        // The pager stays on item 2, so the wizard did not move on to the form.
        assertEquals(2, ((AddEditAdvertiseActivityNew) car.requireActivity()).viewPager.getCurrentItem());
    }

    /** A car's typed year and kilometres are posted with it and shown on its details page. */
    @Test
    public void aCarsTypedYearAndKilometersShowOnItsPage() throws Exception {
        Seller.signIn(port);
        AdFilterFragment car = fieldsOf("Cars");
        // Brand is chosen before Model, the order eachFieldOpensItsChooser also uses.
        choose(car, "Brand", MotorChooser.class, "Toyota");
        choose(car, "Model", ModelChooser.class, "Supra");
        for (String[] typed : new String[][]{{"Year", "1998"}, {"Kilometers", "87000"}}) {
            // The title view's parent is the field's row, which holds the filter_row_input box for
            // typed values.
            View row = (View) Views.withText(car.getFilterContainer(), typed[0]).getParent();
            ((CustomCardEditText) row.findViewById(R.id.filter_row_input)).setText(typed[1]);
        }
        Views.tap(car.getSubmitButton());
        AddAdvertiseFragment form = withPicture((AddEditAdvertiseActivityNew) car.requireActivity());
        form.getSubtitleEditText().setText("Supra, manual");
        form.getNotesEditText().setText("Kept in a garage.");
        form.getPriceEditText().setText("210000");
        Views.tap(form.getSubmitButton());
        // waitForStart gives the success screen's intent, which carries the new ad's id as a
        // String.
        String id = waitForStart(AddEditAdvertiseSuccessActivity.class).getStringExtra("PRODUCT_ID");
        // The id is parsed and put as an int, the type the other tests also pass to the details
        // screen.
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", Integer.parseInt(id)));
        // The page is awaited until the typed kilometres show, then the typed year is checked on
        // the same page.
        Views.await(details.getWindow().getDecorView(), "87000");
        assertTrue(Seller.shownText(details).contains("1998"));
    }

    /** The wizard on a category's fields page, as Home's "+" opens it. */
    static AdFilterFragment fieldsOf(String category) {
        Intent plus = new Intent().putExtra("IS_EDIT_ADVERTISE", false).putExtra("PRODUCT_ISAD", "1");
        AddEditAdvertiseActivityNew wizard = start(AddEditAdvertiseActivityNew.class, plus);
        waitUntil("the categories", () -> wizard.getAdCategories() != null && !wizard.getAdCategories().isEmpty());
        Views.tap(wizard.findViewById(R.id.english_btn));
        Views.tap(wizard.findViewById(R.id.next_btn));
        RecyclerView categories = wizard.findViewById(R.id.category_recycler_view);
        waitUntil("the categories listed", () -> Seller.rows(categories) == wizard.getAdCategories().size());
        // row scrolls the category list until the wanted category is bound before it is tapped.
        Seller.tap(MyAdsInProfileTest.row(categories, category));
        AdFilterFragment fields = (AdFilterFragment) wizard.getFragmentAt(2);
        waitUntil("the category's fields", () -> fields.getSubmitButton().getVisibility() == View.VISIBLE && fields.getFilterContainer().getChildCount() > 0);
        return fields;
    }

    /** Taps the field with the title, checks that its chooser opens, picks the value there and hands the choice back. */
    static void choose(AdFilterFragment fields, String field, Class<? extends Activity> chooser, String value) {
        advance(1000); // a second after the last tap: the fields take one tap a second
        // The field's title view is found by its text, and its parent row holds the
        // filter_row_choice that opens the chooser.
        View row = (View) Views.withText(fields.getFilterContainer(), field).getParent();
        Views.tap(row.findViewById(R.id.filter_row_choice));
        Intent asked = waitForStart(chooser);
        // The chooser is started from the wizard's own intent, so it gets the extras the wizard
        // sent.
        Activity screen = start(chooser, asked);
        Views.await(screen.getWindow().getDecorView(), value);
        shot(screen);
        Views.click(screen.getWindow().getDecorView(), value);
        // Clicking the value must finish the chooser before its result is read.
        waitUntil(field + " chosen", screen::isFinishing);
        // The chooser runs apart from the wizard, so its result code and intent are forwarded by
        // hand as the answer to the asked intent.
        shadowOf(fields.requireActivity()).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The row must then show the chosen value, which proves the wizard took the result.
        waitUntil(field + " shows " + value, () -> Views.withText(row, value) != null);
    }

    @Test
    public void eachFieldOpensItsChooser() throws Exception {
        Seller.dealer(port);
        AdFilterFragment car = fieldsOf("Cars");
        // The car fields are chosen in order, Brand, Model, City, Area, then Ad type, and each
        // choice is confirmed in its row.
        choose(car, "Brand", MotorChooser.class, "Toyota");
        choose(car, "Model", ModelChooser.class, "Land Cruiser");
        choose(car, "City", CityChooserNew.class, "Doha");
        choose(car, "Area", RegionChooserNew.class, "West Bay");
        choose(car, "Ad type", AdvTypeChooser.class, "Wanted");

        // A second wizard is opened for Properties, whose fields page offers a Type field with its
        // own chooser.
        AdFilterFragment home = fieldsOf("Properties");
        choose(home, "Type", PropertySubCategoriesChooser.class, "Villas");
    }

    private static void tapSheetRow(String text) {
        advance(100); // the sheet is laid out on the next frames
        // The sheet is the latest dialog shown. Only its touchable views are searched.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View v : sheet.getTouchables()) {
            // The first TextView whose text equals the given text is tapped, and no other row is
            // tapped.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                Views.tap(v);
                return;
            }
        }
        // No matching touchable row means the sheet lacks that choice, and the test fails here.
        throw new AssertionError("no sheet row " + text);
    }
}
