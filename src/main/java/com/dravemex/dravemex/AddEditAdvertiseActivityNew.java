/*
 * Runs a four-step wizard for creating or editing an advert: language, category, filters, then
 * photos and details, each a fragment in a pager the user cannot swipe. The fragments call back
 * into the public setStepN methods. Those methods store the choice in public fields such as
 * lang_param, categoryId and propertyList, move the pager and refresh the next fragment, which
 * they find by its pager tag. Under an Arabic locale the fragment list is reversed, so the pager
 * index, the progress bar and the back button all mirror the logical step as 3 minus the index. In
 * edit mode the product is fetched from the server into product. The list of categories the user
 * may post in comes from a SharedPreferences cache or from the network, and it lives in
 * addAdvertiseController.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.Product;
import com.dravemex.models.Property;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.NonSwipeableViewPager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditAdvertiseActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which onCreate looks for a saved controller.
     */
    private final static String KEY_ADD_ADVERTISE_CONTROLLER = "KEY_ADD_ADV";

    /**
     * Holds the postable categories and picURIs; init builds a new one only when none was read
     * back from saved state.
     */
    private AddAdvertiseController addAdvertiseController;

    public boolean isEditAdvertise;
    public Product product;

    private LinearLayout backBtn;
    private ImageView closeBtn;
    private ProgressBar stepProgressBar;
    private CustomTextView tvStepPosition;
    /**
     * Product under construction; clearFilterData creates it on first use, and onDestroy drops it.
     */
    public Product productItemToUpload;
    private ArrayList<Fragment> fragmentArrayList;
    private NonSwipeableViewPager adEditViewpager;
    /**
     * Reset to false whenever a category is picked, and set again from the step-3 result.
     */
    public boolean filters_of_category_is_choosed = false;
    public ArrayList<Property> propertyList = new ArrayList<>();
    public String filter_json_string = "";

    /**
     * Static, so the value is shared by all instances and outlives any single activity.
     */
    public static String video_thumbnail="";

    /**
     * Always "en", "ar" or "aren" for a new ad; in edit mode it is whatever the PRODUCT_LANG extra
     * holds, possibly null.
     */
    public String lang_param = "";
    public String productisAd = "";
    public int productId;

    /**
     * -1 means no category picked yet, so the first real pick in step 2 counts as a change and
     * clears the filter data.
     */
    public int categoryId = -1;
    /**
     * Only read through v_count.
     */
    public int video_count=0;
    public int selectedLang = -1;
    public int defaultPos = 0;

    /**
     * Ordinals 0 to 3 give the logical step order; getPositionOfFragmentByLan turns them into
     * pager indices.
     */
    public enum FragmentsName {
        FRAG_LANGUAGE,
        FRAG_CATEGORY,
        FRAG_FILTERS,
        FRAG_DETAILS
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so resources load in the language LocaleHelper has stored.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.add_ad_top);
        setContentView(R.layout.activity_ad_edit_advertise_new);
        hide_keyboard();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        findViewById(com.lorlerex.R.id.tv_title_text).setVisibility(View.INVISIBLE);

        backBtn = (LinearLayout) findViewById(com.lorlerex.R.id.back_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);

        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // A restored controller makes init skip reloading categories and keep its picURIs.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ADD_ADVERTISE_CONTROLLER)) {
            addAdvertiseController = savedInstanceState.getParcelable(KEY_ADD_ADVERTISE_CONTROLLER);
        }
        init();
        // Must run before getAdvertiseData, which relies on isEditAdvertise and productId set
        // here.
        getIntentData();
        getAdvertiseData();

        adEditViewpager = findViewById(R.id.adEditViewpager);

        // Added in FragmentsName order; the adapter reverses this same list in Arabic.
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new AddEditAd1ChooseLanguage());
        fragmentArrayList.add(new AddEditAd2ChooseCategory());
        fragmentArrayList.add(new AddEditAd3ChooseSubCategory());
        fragmentArrayList.add(new AddEditAd4ChoosePhotoDetailsFragment());

        // Keeps all four pages attached, so the tag lookups in the step methods can find any of
        // them.
        adEditViewpager.setOffscreenPageLimit(fragmentArrayList.size());
        adEditViewpager.setAdapter(new AddAdvertiseViewPagerAdapter(getSupportFragmentManager(), fragmentArrayList));

        // After reversal the language step sits at index 3 in Arabic, so the wizard opens there.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            adEditViewpager.setCurrentItem(fragmentArrayList.size() - 1);
            setStepProgress(fragmentArrayList.size() - 1);
        } else {
            adEditViewpager.setCurrentItem(0);
            setStepProgress(0);
        }

        adEditViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also fires for programmatic setCurrentItem calls, so every step change updates
                // the progress bar.
                setStepProgress(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        productItemToUpload = null;
        super.onDestroy();
    }

    private void getIntentData() {
        // 0 when the extra is missing.
        productId = getIntent().getIntExtra("PRODUCT_ID", 0);
        lang_param = getIntent().getStringExtra("PRODUCT_LANG");
        productisAd = getIntent().getStringExtra("PRODUCT_ISAD");
        isEditAdvertise = getIntent().getBooleanExtra("IS_EDIT_ADVERTISE", false);
        if (!isEditAdvertise) {
            // For a new ad the stored user's language wins: "en" and "ar" pass through, and
            // anything else, including null, "" or the text "null", becomes "aren".
            String lang = UserHelper.getStoredUser().getAddProductsLanguage();

            if (lang != null && !lang.equals("null") && !lang.equals("")) {
                if (lang.equals("aren")) {
                    lang_param = "aren";
                } else if (lang.equals("en")) {
                    lang_param = "en";
                } else if (lang.equals("ar")) {
                    lang_param = "ar";
                } else {
                    lang_param = "aren";
                }
            } else {
                lang_param = "aren";
            }

        }
    }

    public void getAdvertiseData() {
        if (isEditAdvertise) {
            // Asynchronous, so product stays null until onSuccess parses it.
            getProductDetailDataFromServer();

            // The edit warning opens in its own activity only while UserHelper reports that the
            // notice has not yet appeared.
            if (!UserHelper.NotificationIsAppeared()) {
                Intent intent = new Intent(AddEditAdvertiseActivityNew.this, InfoWarningActivity.class);
                intent.putExtra("title_dialog", getString(R.string.show_alert));
                intent.putExtra("msg_dialog", getString(R.string.confirmed_edit_advertise));
                startActivity(intent);
            }
        }
    }

    /**
     * getProductDetailDataFromServer for edit advertise Only
     */
    private void getProductDetailDataFromServer() {
        // Sends the stored user's country code, number and product language along with the product
        // id and the ad flag.
        User user = UserHelper.getStoredUser();
        ServerManager.requestProductDetailDataFromServer(this, user.getUserCountryCode(),
                user.getUserNumber(), productId, productisAd,
                user.getCurrentUserProductsLanguage(), isEditAdvertise, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("imageresponsenulle:", "" + response);

                        try {
                            String message = "";
                            // The product is parsed only when there is no "message" field or it is
                            // empty; otherwise product and propertyList stay as they were.
                            if (response.has("message")) {
                                message = response.getString("message");
                            }
                            if (message.isEmpty()) {

                                product = ResponseParser.parseProductDetails(response, true);
                                // Replaces any property list already held with the loaded
                                // product's properties.
                                propertyList = product.getProductproperty();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        responseString.equalsIgnoreCase("null");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Both failure variants show a connection error and close the wizard.
                        Toast.makeText(AddEditAdvertiseActivityNew.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(AddEditAdvertiseActivityNew.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    private void init() {
        stepProgressBar = (ProgressBar) findViewById(R.id.stepProgressBar);
        tvStepPosition = (CustomTextView) findViewById(R.id.tvStepPosition);

        // Skipped when the controller came back from saved state.
        if (addAdvertiseController == null) {

            addAdvertiseController = new AddAdvertiseController();

            addAdvertiseController.categories = new ArrayList<>();
            // Raw category JSON cached under "Categories"; when nothing is cached the list stays
            // empty until loadCategoryData's response arrives.
            String res = SharedPreferencesHelper.getInstance().getString("Categories", null);
            if (res == null) loadCategoryData();
            else {
                try {
                    List<com.dravemex.models.Category> mcategories = ResponseParser.parseCategoryResponse(new JSONObject(res));

                    for (int i = 0; i < mcategories.size(); i++) {
                        // Only categories whose isAllowToAdd is 1 may be posted in.
                        if (mcategories.get(i).getIsAllowToAdd() == 1) {
                            addAdvertiseController.categories.add(mcategories.get(i));
                        }
                    }

                } catch (JSONException e) {
                    // On a parse failure the category list stays empty.
                    e.printStackTrace();
                }
            }

            addAdvertiseController.picURIs = new ArrayList<>();

        }
    }

    private void loadCategoryData() {
        ServerManager.requestCategoriesData(this, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Caches the raw response so that later launches of init read it without a
                // request.
                SharedPreferencesHelper.getInstance().setString("Categories", response.toString());
                // Replaces the list that init left empty.
                addAdvertiseController.categories = new ArrayList<>();
                List<com.dravemex.models.Category> mcategories = ResponseParser.parseCategoryResponse(response);
                for (int i = 0; i < mcategories.size(); i++) {
                    if (mcategories.get(i).getIsAllowToAdd() == 1) {
                        addAdvertiseController.categories.add(mcategories.get(i));
                    }
                }

            }
        });
    }

    public void hide_keyboard() {
        // Keeps the soft keyboard hidden whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Moves the pager one logical step back. In Arabic, index 2 is logical step 1, so back
        // goes to index 3; index 3 is step 0, which closes the wizard.
        int currentProgress = adEditViewpager.getCurrentItem();
        int newCurrentProgress = currentProgress - 1;

        // Pages are reversed in Arabic, so going back moves forward in the pager
        if (LocaleHelper.getLanguage(this).equals("ar")) {
            newCurrentProgress = currentProgress + 1;
            currentProgress = 3 - currentProgress;
        }

        if (currentProgress == 0) {
            // Leaving from the first step goes through the close button so the caller gets
            // RESULT_CANCELED.
            closeBtn.performClick();
        } else {
            adEditViewpager.setCurrentItem(newCurrentProgress);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == closeBtn) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the closing slide replaces the default transition.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }


    public class AddAdvertiseViewPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentList;

        public AddAdvertiseViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            // The new list is discarded at once; the field then refers to the activity's own
            // fragmentArrayList.
            this.fragmentList = new ArrayList<>();
            this.fragmentList = fragmentList;
            // Reverses in place, so the activity's fragmentArrayList is reordered as well.
            if (Locale.getDefault().getLanguage().equals("ar")) Collections.reverse(this.fragmentList);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }

    public void setStep1LanguageDataAndNext(int selectedLang) {
        // 1 maps to "en", 2 to "ar", and any other value to "aren".
        if (selectedLang == 1) lang_param = "en";
        else if (selectedLang == 2) lang_param = "ar";
        else lang_param = "aren";

        ArrayList<Category> mcategories = new ArrayList<>();
        for (int i = 0; i < addAdvertiseController.categories.size(); i++) {
            // Keeps only categories whose isAd value is not "0", ignoring case; the rest are not
            // offered in step 2.
            if (!addAdvertiseController.categories.get(i).getIsAd().equalsIgnoreCase("0")) {
                mcategories.add(addAdvertiseController.categories.get(i));
            }
        }
        int fragment_position = getPositionOfFragmentByLan(FragmentsName.FRAG_CATEGORY);

        adEditViewpager.setCurrentItem(fragment_position);

        // FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<item id>", and the
        // item id is the position here; if no fragment carries the tag, the list update is
        // skipped.
        String fragmentTag = "android:switcher:" + R.id.adEditViewpager + ":" + fragment_position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            ((AddEditAd2ChooseCategory) fragment).updateList(mcategories, categoryId);
        }

    }

    /**
     * Maps a logical step to a pager index. Only "ar" mirrors the ordinal; every other language
     * keeps it. Example in Arabic: FRAG_FILTERS (2) → 1.
     */
    public int getPositionOfFragmentByLan(FragmentsName name) {
        int positionInLan = name.ordinal();

        if (!Locale.getDefault().getLanguage().equals("ar"))
            return positionInLan;
        else
            return 3 - positionInLan;

    }


    public void setStep2CategoryDataAndNext(int categoryId) {
        // A different category resets the dependent fields; picking the same category again keeps
        // them.
        if (this.categoryId != categoryId) {
            clearFilterData();
        }

        this.categoryId = categoryId;
        // Step 3 must be completed again after any category pick.
        filters_of_category_is_choosed = false;

        int fragment_position = getPositionOfFragmentByLan(FragmentsName.FRAG_FILTERS);
        adEditViewpager.setCurrentItem(fragment_position);

        String fragmentTag = "android:switcher:" + R.id.adEditViewpager + ":" + fragment_position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            ((AddEditAd3ChooseSubCategory) fragment).updateData();
        }
    }

    public void setStep3SubCategoryDataAndNext(Intent data) {
        // A missing "filte_json" extra leaves filter_json_string null, not empty.
        filters_of_category_is_choosed = data.getBooleanExtra("filter_of_category_choosed_done", false);
        filter_json_string = data.getStringExtra("filte_json");
        // Without a "propertyList" extra the current list is kept.
        if (data.hasExtra("propertyList")) {
            propertyList = data.getParcelableArrayListExtra("propertyList");
        }
        int fragment_position = getPositionOfFragmentByLan(FragmentsName.FRAG_DETAILS);
        adEditViewpager.setCurrentItem(fragment_position);

        String fragmentTag = "android:switcher:" + R.id.adEditViewpager + ":" + fragment_position;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            ((AddEditAd4ChoosePhotoDetailsFragment) fragment).updateData();
        }
    }

    public void setStep4PhotoDetailsDataAndNext() {
        // Finishing after the launch keeps the wizard off the back stack behind the success
        // screen.
        startActivity(new Intent(AddEditAdvertiseActivityNew.this, AddEditAdvertiseSuccessActivity.class));
        finish();
    }

    /**
     * Clears every field that depends on the category, on both the loaded product (edit mode) and
     * the item being uploaded. In edit mode the product is cleared only once it has been loaded.
     */
    private void clearFilterData() {

            filter_json_string = "";
            propertyList = new ArrayList<>();

            // In edit mode these fields are cleared only once the server response has filled
            // product.
            if (isEditAdvertise && product != null) {
                product.setCityId("");
                product.setCityName("");
                product.setCategoryAdvertiseTypeId("");
                product.setCategoryAdvertiseTypeName("");
                product.setSubcategoryId(0);
                product.setProductSubCategoryName("");
                product.setSubsubCategoryId("");
                product.setSubsubCategoryName("");
                product.setManfactureYear("");
                product.setKm("");
                product.setRegionId("");
                product.setRegionName("");
                product.setFurnishedType("");
                product.setFurnishedTypeName("");
                product.setNumberOfRooms("");
            }

            // Creates the upload item on first use, so the fields below are always reset on a real
            // object.
            if (productItemToUpload == null)
                productItemToUpload = new Product();

            if (productItemToUpload != null) {
                productItemToUpload.setCityId("");
                productItemToUpload.setCityName("");
                productItemToUpload.setCategoryAdvertiseTypeId("");
                productItemToUpload.setCategoryAdvertiseTypeName("");
                productItemToUpload.setSubcategoryId(0);
                productItemToUpload.setProductSubCategoryName("");
                productItemToUpload.setSubsubCategoryId("");
                productItemToUpload.setSubsubCategoryName("");
                productItemToUpload.setManfactureYear("");
                productItemToUpload.setKm("");
                productItemToUpload.setRegionId("");
                productItemToUpload.setRegionName("");
                productItemToUpload.setFurnishedType("");
                productItemToUpload.setFurnishedTypeName("");
                productItemToUpload.setNumberOfRooms("");
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the fragment on the current page, so the page that made the request must
        // still be showing when the result arrives.
        String fragmentTag = "android:switcher:" + R.id.adEditViewpager + ":" + adEditViewpager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void setStepProgress(int position) {
        // Each step is worth 33. For example, index 1 gives 33 and index 3 gives 99. In Arabic,
        // index 2 becomes step 1 with 100 − 66 = 34.
        int progressValue = position * 33;

        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ar")) {
            position = 3 - position;
            progressValue = 100 - progressValue;
        }
        // The language step shows no progress row.
        if (position == 0) {
            findViewById(R.id.linProgressBar).setVisibility(View.GONE);
        } else {
            if (position > 0) {
                findViewById(R.id.linProgressBar).setVisibility(View.VISIBLE);

                // Rounds the last step up to a full bar: 99 becomes 100, and in Arabic index 0
                // gives exactly 100.
                if (progressValue > 95) progressValue = 100;

                // Starts from the bar's current value, so moving back animates downward.
                ProgressBarAnimation anim = new ProgressBarAnimation(stepProgressBar, stepProgressBar.getProgress(), progressValue);
                anim.setDuration(500);
                stepProgressBar.startAnimation(anim);
                // Shows the logical step number, never the pager index.
                tvStepPosition.setText(getString(R.string.txt_step) + " " + position);
            }
        }
    }

    public int v_count() {
        // Returns video_count only once the details fragment is found by its tag, and 0 before
        // that.
        int fragment_position = getPositionOfFragmentByLan(FragmentsName.FRAG_DETAILS);

        String fragmentTag = "android:switcher:" + R.id.adEditViewpager + ":" + fragment_position;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            return video_count;

        } else {
            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are routed like activity results, to the page currently showing.
        String fragmentTag = "android:switcher:" + R.id.adEditViewpager + ":" + adEditViewpager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend between the two values. For example, from 33 to 66 at time 0.5 gives
            // 49.5, which the bar receives as 49.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }
}
