/*
 * Screen for creating a new advertisement or editing an existing one. It collects photos and at
 * most one video, Arabic and/or English names and descriptions, a price, a category and that
 * category's filters, then builds a Product and hands it to UploadManager. In edit mode it first
 * fetches the product from the server and fills the form; in add mode the form starts empty and
 * the language comes from the stored user. Media paths live in the controller's picURIs list,
 * which the grid adapter, the onClick validation and the upload all read, and whose order becomes
 * the order of the attachments. A video is compressed if needed and uploaded as soon as it is
 * picked; isUploadvideo blocks submission until that finishes, and the returned server path then
 * replaces the local path in the list.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.AddAdvertiseImagePagerActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.api.attachment.FileClientService;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.desmond.sandriosCamera.SandriosCamera;
import com.desmond.sandriosCamera.ui.model.Media;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.PhotoVideoRecyclerAdapterNew;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.filters.FilterChooser;
import com.dravemex.models.Attachments;
import com.dravemex.models.Category;
import com.dravemex.models.Product;
import com.dravemex.models.Property;
import com.dravemex.models.UploadListener;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.CustomButton;
import com.dravemex.utils.MyExceptionHandler;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.utils.UploadManager;
import com.dravemex.videotrimmer.videocompression.VideoCompress;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit, back and help views, as the UploadListener that
 * UploadManager reports progress to, and as the ImageDialogFragment listener that receives picked
 * images and videos.
 */
public class AddEditAdvertiseActivity extends BaseActivity implements OnClickListener, UploadListener, View.OnTouchListener, ImageDialogFragment.ImageDialogFragmentListner {

    /**
     * Bundle key under which onSaveInstanceState stores the controller and onCreate reads it back,
     * so the picked media survive a recreation of the activity.
     */
    private static final String KEY_ADD_ADVERTISE_CONTROLLER = "KEY_ADD_ADV";
    /**
     * Shared upload payload: init creates a fresh Product, clearFilterData empties its filter
     * fields, add_advertise_function fills it just before the upload, and onDestroy sets it to
     * null.
     */
    public static Product productItemToUpload;

    private AddAdvertiseController addAdvertiseController;
    /**
     * onActivityResult tells results apart by these values, and any request code it does not match
     * goes to the image dialog, so each value must stay distinct from the others and from
     * SandriosCamera.RESULT_CODE.
     */
    private final int REQUEST_CODE_LANGUAGE_CHOOSED = 1;
    private final int REQUEST_CODE_CATEGORY_CHOOSED = 3;
    private final int REQUEST_CODE_FILTERS_CHOOSED = 9;

    private final int REQUEST_CODE_TYPE_CHOOSED = 11;
    private final int REQUEST_CODE_SUCCESS = 17;

    private RecyclerView rvPhotoVideo;
    private ImageDialogFragment imageDialog;
    private CustomButton language_chooser_btn, category_chooser_btn, subcategory_chooser_btn;
    private CustomCardButton EditAdvertiseBtn;
    private CustomCardEditText itemNameEditText_arabic, itemNameEditText_eng, itemPriceEditText1, descriptionEditText_arabic, descriptionEditText_eng;
    private RelativeLayout whycompany_relative;
    private Context context;
    private Product product;
    private boolean isEditAdvertise;
    private ScrollView parentScrollView;
    private ProgressBar progressBar_of_view;
    private TextView price_txt, whytext_txt,textView;
    private ImageView backBtn;
    private ProgressDialog progressDialog;
    /**
     * Thumbnail of the current video: the path of the locally saved frame once uploadVideo has
     * run, or the remote thumb taken from the loaded product's video attachment. getVideoThumbnail
     * reads it.
     */
    public static String video_thumbnail = "";
    private ProgressDialog pDialog;
    private Uri fileUri;
    private final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 13;

    public static File cameraUri;
    /**
     * video_count counts the videos attached; onVideoChoosen accepts a pick only when the count
     * goes from 0 to 1.
     */
    public int video_count = 0, defaultPos = 0;

    /**
     * Filter properties of the chosen category. They are passed to and returned from
     * FilterChooser, rebuilt from the product in edit mode, and emptied by clearFilterData.
     */
    private ArrayList<Property> propertyList = new ArrayList<>();
    /**
     * videoPath_url holds the server path returned by a successful video upload; once it is
     * non-empty, getVideoThumbnail and onBackPressed treat the video as uploaded. lang_param is
     * "ar", "en" or "aren", and stays "" until a language is chosen or loaded; onClick refuses to
     * submit while it is empty.
     */
    private String videoPath_url = "", lang_param = "", productLang;
    /**
     * -1 means no category has been chosen; the filter button and onClick both check for it.
     */
    private int categoryId = -1;
    private LinearLayout linearlayout_name_ar, linearlayout_name_eng, linearlayout_description_ar, linearlayout_description_eng;

    private boolean fromMyad = false;
    private int productId;
    private String productisAd = "";
    /**
     * Filter selections as a JSON string. FilterChooser returns it, updateProductDetailsToEditView
     * rebuilds it from the product's properties, and it is sent both back to the chooser and to
     * UploadManager.
     */
    private String filter_json_string = "";
    /**
     * Passed to UploadManager to tell it whether the image set or the video changed during this
     * session; the media callbacks set them whenever the list is added to, reordered or pruned.
     */
    private boolean changedImages = false;
    private boolean changedVideo = false;

    /**
     * While a flag is true, its text watcher filters typing by character class.
     * updateProductDetailsToEditView sets a flag to false when the loaded text fails the language
     * check, and the watcher then only accepts text that is contained in the stored original text.
     */
    private boolean allowFirstTimeNameEn = true;
    private boolean allowFirstTimeNameAr = true;
    private boolean allowFirstTimeDescEn = true;
    private boolean allowFirstTimeDescAr = true;

    /**
     * Original texts of the loaded product, against which the watchers check edits while the
     * matching allowFirstTime flag is false.
     */
    private String productNameEn = "";
    private String productNameAr = "";
    private String productDescEn = "";
    private String productDescAr = "";
    /**
     * False from the start of a compression or upload until its callback runs; onClick refuses to
     * submit while it is false.
     */
    private Boolean isUploadvideo = true;
    /**
     * Set when the user removes a video whose upload is still pending, or on back press; when the
     * upload then succeeds, the returned path is passed to deleteUploadedVideo. Both callbacks of
     * that request clear it again.
     */
    private Boolean videoUploadFlag = false;

    /**
     * Grid callbacks. Each callback edits addAdvertiseController.picURIs and then rebuilds the
     * grid so that the adapter shows the changed list.
     */
    PhotoVideoRecyclerAdapterNew.PhotoVideoItemClickListener photoVideoItemClickListener = new PhotoVideoRecyclerAdapterNew.PhotoVideoItemClickListener() {
        @Override
        public void addPhoto(int position) {
            // The cap of 15 counts every entry in the list, so an attached video takes one of the
            // 15 slots.
            if (addAdvertiseController.picURIs.size() < 15) {
                showSelectSourceDialog();
            } else {
                Toast.makeText(context, R.string.image_higher_limit_error_text, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void viewPhoto(int position) {
            Intent intent = new Intent(context, AddAdvertiseImagePagerActivity.class);
            intent.putStringArrayListExtra("IMAGES", (ArrayList<String>) addAdvertiseController.picURIs);
            // Only the tapped entry's thumbnail is passed; getVideoThumbnail returns "" for an
            // entry with no thumbnail to show.
            intent.putExtra("thumb", getVideoThumbnail(addAdvertiseController.picURIs.get(position), product));
            intent.putExtra("POSITION", position);
            context.startActivity(intent);
        }

        @Override
        public void deletePhoto(int position) {
            if (addAdvertiseController.picURIs.size() > 0) {
                String path = addAdvertiseController.picURIs.get(position);
                // The extension is whatever follows the last dot, so "/sdcard/clip.MP4" gives
                // "MP4", which matches case-insensitively; a path with no dot yields the whole
                // string, because lastIndexOf returns -1 and the substring then starts at 0.
                String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                if (extension.equalsIgnoreCase("mp4")) {
                    video_count = 0;
                    changedVideo = true;
                    // Removing the video from slot 0 while other items remain moves an image into
                    // first place, so the image set counts as changed as well.
                    if (position == 0 && addAdvertiseController.picURIs.size() > 1) changedImages = true;
                    // A remote path is handed to deleteUploadedVideo at once. For a local path the
                    // upload may still be running, so the flag makes the upload callback pass on
                    // the returned path instead.
                    if (path.contains("http") && !AddEditAdvertiseActivityNew.video_thumbnail.contains("http"))
                        deleteUploadedVideo(path);
                    else if (!AddEditAdvertiseActivityNew.video_thumbnail.contains("http"))
                        videoUploadFlag = true;
                } else {
                    changedImages = true;
                    // Deleting the first image moves the next entry to the front; if that entry is
                    // the video, the video's position changes too.
                    if (position == 0 && addAdvertiseController.picURIs.size() > 1) {
                        String nextPath = addAdvertiseController.picURIs.get(position + 1);
                        String nextExtension = nextPath.substring(nextPath.lastIndexOf(".") + 1, nextPath.length());
                        if (nextExtension.equalsIgnoreCase("mp4")) changedVideo = true;
                    }
                }
                // The removal happens only after the checks above, because they read the entry
                // being removed and the one after it.
                addAdvertiseController.picURIs.remove(position);
                setUpImageGrid();
            } else {
                Toast.makeText(AddEditAdvertiseActivity.this, "" + getString(R.string.no_image_for_delete), Toast.LENGTH_LONG).show();
            }
        }

        // The pressed item is moved to the front of the list, making it the first attachment, and
        // the grid is rebuilt.
        @Override
        public void onLongPhotoPressed(int position) {
            if (addAdvertiseController.picURIs.size() > 0) {
                String path = addAdvertiseController.picURIs.get(position);
                addAdvertiseController.picURIs.remove(position);
                addAdvertiseController.picURIs.add(0, path);
                changedImages = true;
                setUpImageGrid();
            }
        }
    };

    private PhotoVideoRecyclerAdapterNew photoVideoAdapter;

    /**
     * Rotates by angle degrees about the origin with filtering; returns null if the rotated copy
     * cannot be allocated, and the caller receives that null.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap = null ;
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        return bitmap ;
    }

    /**
     * Builds a new horizontal, non-cancelable dialog with a range of 0 to 100 each time an upload
     * starts; onUploadProgress feeds it percentages.
     */
    private void showProgressDialog() {
        pDialog = new ProgressDialog(AddEditAdvertiseActivity.this);
        pDialog.setMessage(getString(R.string.upload_dialog_text));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * True once FilterChooser reports that filters are chosen or the loaded product has an
     * advertise type name; choosing a new category resets it, and onClick will not submit while it
     * is false.
     */
    private boolean filters_of_category_is_choosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.mzadNew_bgColor);
        setContentView(R.layout.activity_edit_product);
        ((TextView) findViewById(com.lorlerex.R.id.tv_title_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(com.lorlerex.R.id.tv_title_text)).setText(R.string.update_info);
        hide_keyboard();
        //Check for restoring data
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ADD_ADVERTISE_CONTROLLER)) {
            addAdvertiseController = savedInstanceState.getParcelable(KEY_ADD_ADVERTISE_CONTROLLER);
        }

        // The order matters: init finds the views and creates the controller, getIntentData sets
        // isEditAdvertise, setUpImageViewPager binds the list, and getAdvertiseData then depends
        // on the edit flag.
        init();
        getIntentData();
        setUpImageViewPager();
        getAdvertiseData();

        installExceptionHandler(new MyExceptionHandler(AddEditAdvertiseActivity.this));
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Binds the grid to the controller's list; with a null argument, updateImageViwPager adds
     * nothing.
     */
    private void setUpImageViewPager() {
        photoVideoAdapter = new PhotoVideoRecyclerAdapterNew(this, addAdvertiseController.picURIs, isEditAdvertise, photoVideoItemClickListener);
        rvPhotoVideo.setAdapter(photoVideoAdapter);
        if (addAdvertiseController.picURIs.size() > 0) updateImageViwPager(null);
    }

    private void init() {
        /*Initialize the notification data*/
        initNotificationData();
        notificationLayout.setVisibility(View.GONE);
        rvPhotoVideo = findViewById(R.id.rvPhotoVideo);
        // A grid with five columns for the media thumbnails and the add tile.
        rvPhotoVideo.setLayoutManager(new GridLayoutManager(this, 5));
        imageDialog = ImageDialogFragment.newInstance(this, true);

        // A fresh payload for each launch of the screen, so nothing carries over from an earlier
        // use of the static field.
        productItemToUpload = new Product();
        context = this;
        filters_not_selected = true;
        if (addAdvertiseController == null) {
            addAdvertiseController = new AddAdvertiseController();
            addAdvertiseController.categories = new ArrayList<>();

            // Categories are parsed from the JSON cached under "Categories" when it is present,
            // and fetched from the server otherwise; in both cases only entries whose
            // getIsAllowToAdd() is 1 are kept.
            String categoriesJson = SharedPreferencesHelper.getInstance().getString("Categories", null);
            if (categoriesJson == null) {
                loadCategoryData();
            } else {
                try {
                    List<Category> listCategory = ResponseParser.parseCategoryResponse(new JSONObject(categoriesJson));
                    for (int i = 0; i < listCategory.size(); i++) {
                        if (listCategory.get(i).getIsAllowToAdd() == 1) {
                            addAdvertiseController.categories.add(listCategory.get(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            addAdvertiseController.picURIs = new ArrayList<>();
        }

        category_chooser_btn = findViewById(R.id.category_chooser_btn);
        category_chooser_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries whose getIsAd() equals "0" are left out of the list offered to
                // ChooseCategory.
                ArrayList<Category> arrayList = new ArrayList<Category>();
                for (int i = 0; i < addAdvertiseController.categories.size(); i++) {
                    if (!addAdvertiseController.categories.get(i).getIsAd().equalsIgnoreCase("0"))
                        arrayList.add(addAdvertiseController.categories.get(i));
                }

                // The list is handed over through a static field of ChooseCategory rather than as
                // an Intent extra; CAT_ID carries the current choice, -1 if there is none.
                ChooseCategory.categories_list = arrayList;
                Intent intent = new Intent(AddEditAdvertiseActivity.this, ChooseCategory.class);
                intent.putExtra("CAT_ID", categoryId);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY_CHOOSED);
            }
        });

        subcategory_chooser_btn = findViewById(R.id.subcategory_chooser_btn);
        subcategory_chooser_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters depend on the category, so without one a warning screen opens instead of
                // the chooser.
                if (categoryId == -1) {
                    Intent intent = new Intent(AddEditAdvertiseActivity.this, InfoWarningActivity.class);
                    intent.putExtra("title_dialog", getString(R.string.show_alert));
                    intent.putExtra("msg_dialog", getString(R.string.empty_subcategory));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplication(), FilterChooser.class);
                    intent.putExtra("isAddAdvertise", true);
                    intent.putExtra("category_id", categoryId);
                    // The current filter JSON and property list go with the request, so the
                    // chooser receives the selections made so far.
                    intent.putExtra("filte_json",filter_json_string);
                    intent.putParcelableArrayListExtra("propertyList", propertyList);
                    startActivityForResult(intent, REQUEST_CODE_FILTERS_CHOOSED);
                }
            }
        });

        language_chooser_btn = findViewById(R.id.language_chooser_btn);
        language_chooser_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the label on the language button back into productLang before it is
                // sent to the chooser.
                getCurrentSelectedLanguage();
                Intent intent = new Intent(AddEditAdvertiseActivity.this, ChooseLanguageAddAdvertise.class);
                intent.putExtra("PRODUCT_LANGUAGE", productLang);
                startActivityForResult(intent, REQUEST_CODE_LANGUAGE_CHOOSED);
            }
        });


        EditAdvertiseBtn = findViewById(R.id.edit_advertise_btn);
        EditAdvertiseBtn.setOnClickListener(this);
        itemNameEditText_arabic = findViewById(R.id.name_edit_txt_arabic);
        itemNameEditText_eng = findViewById(R.id.name_edit_txt_eng);
        itemPriceEditText1 = findViewById(R.id.price_edit_txt1);
        descriptionEditText_arabic = findViewById(R.id.description_edit_txt_arabic);
        descriptionEditText_eng = findViewById(R.id.description_edit_txt_eng);

        linearlayout_name_ar = findViewById(R.id.linearlayout_name_ar);
        linearlayout_name_eng = findViewById(R.id.linearlayout_name_eng);
        linearlayout_description_ar = findViewById(R.id.linearlayout_description_ar);
        linearlayout_description_eng = findViewById(R.id.linearlayout_description_eng);


        backBtn = findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);


        // onTouch returns false, so this listener never consumes touches on the English
        // description.
        descriptionEditText_eng.setOnTouchListener(this);


        parentScrollView = findViewById(R.id.parent_scroll_view);
        progressBar_of_view = findViewById(R.id.progressBar_of_view);
        whycompany_relative = findViewById(R.id.whycompany_relative);

        whycompany_relative.setOnClickListener(this);

        price_txt = findViewById(R.id.price_txt);
        price_txt.setPaintFlags(price_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        price_txt.setOnClickListener(this);

        whytext_txt = findViewById(R.id.whytext_txt);
        whytext_txt.setPaintFlags(whytext_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        whytext_txt.setOnClickListener(this);

        textView = findViewById(R.id.noadvertise_txt);
        defineTextChangeListner();
    }

    private void defineTextChangeListner() {
        // English name watcher. In its normal mode it compares the count from getEnglishCharCounts
        // with the length of the text after removeSpecialChat; when they differ, it restores the
        // last accepted text and shows an error toast.
        itemNameEditText_eng.addTextWatcher(new TextWatcher() {
            // Last text this watcher accepted; it is restored whenever a change is rejected.
            String beforeTextChange = "";

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (allowFirstTimeNameEn) {
                    String str = s.toString();
                    int numReg = AppUtility.getEnglishCharCounts(str);

                    // Empty text is always accepted, so the field can be cleared.
                    if (str.length() > 0) {
                        String str2 = AppUtility.removeSpecialChat(s.toString());
                        String str3 = str2;
                        int numReg1 = str3.length();
                        // For example, if the count is 3 but the cleaned text has 4 characters,
                        // the two do not match, so the edit is undone and the cursor moves to the
                        // end of the restored text.
                        if (numReg != numReg1) {
                            itemNameEditText_eng.setText(beforeTextChange);
                            itemNameEditText_eng.setSelection(beforeTextChange.length());
                            Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_name_en, Toast.LENGTH_SHORT).show();
                        } else {
                            beforeTextChange = s.toString();
                        }
                    } else {
                        beforeTextChange = s.toString();
                    }
                } else {
                    // Edit mode with a loaded name that failed isAllEnglish: only text contained
                    // in the original is accepted, so deleting characters works but typing new
                    // ones is undone; "Car X1" may become "Car", while "Cars" is refused.
                    if (productNameEn.contains(s)) {
                        beforeTextChange = s.toString();
                        // When the trimmed text passes isAllEnglish or is empty, the watcher goes
                        // back to the normal character check for all later edits.
                        if (AppUtility.isAllEnglish(s.toString()) || s.toString().isEmpty()) {
                            allowFirstTimeNameEn = true;
                        }
                    } else {
                        itemNameEditText_eng.setText(beforeTextChange);
                        itemNameEditText_eng.setSelection(beforeTextChange.length());
                        Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_name_en, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Arabic name watcher: the same two modes as the English one, using getArabicCharCounts,
        // isAllArabic and productNameAr.
        itemNameEditText_arabic.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (allowFirstTimeNameAr) {
                    String str = s.toString();
                    int numReg = AppUtility.getArabicCharCounts(str);

                    if (str.length() > 0) {
                        String str2 = AppUtility.removeSpecialChat(s.toString());
                        String str3 = str2;
                        int numReg1 = str3.length();
                        if (numReg != numReg1) {
                            itemNameEditText_arabic.setText(beforeTextChange);
                            itemNameEditText_arabic.setSelection(beforeTextChange.length());
                            Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_name_ar, Toast.LENGTH_SHORT).show();
                        } else {

                            beforeTextChange = s.toString();
                        }
                    } else {
                        beforeTextChange = s.toString();
                    }


                } else {

                    if (productNameAr.contains(s)) {
                        beforeTextChange = s.toString();
                        if (AppUtility.isAllArabic(s.toString()) || s.toString().isEmpty()) {
                            allowFirstTimeNameAr = true;
                        }
                    } else {
                        itemNameEditText_arabic.setText(beforeTextChange);
                        itemNameEditText_arabic.setSelection(beforeTextChange.length());
                        Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_name_ar, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // English description watcher: the same rules as the English name, applied against
        // productDescEn and using allowFirstTimeDescEn.
        descriptionEditText_eng.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (allowFirstTimeDescEn) {
                    String str = s.toString();
                    int numReg = AppUtility.getEnglishCharCounts(str);

                    if (str.length() > 0) {
                        String str2 = AppUtility.removeSpecialChat(s.toString());
                        String str3 = str2;
                        int numReg1 = str3.length();
                        if (numReg != numReg1) {
                            descriptionEditText_eng.setText(beforeTextChange);
                            descriptionEditText_eng.setSelection(beforeTextChange.length());
                            Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_desc_en, Toast.LENGTH_SHORT).show();
                        } else {

                            beforeTextChange = s.toString();
                        }
                    } else {
                        beforeTextChange = s.toString();
                    }

                } else {
                    if (productDescEn.contains(s)) {
                        beforeTextChange = s.toString();
                        if (AppUtility.isAllEnglish(s.toString()) || s.toString().isEmpty()) {
                            allowFirstTimeDescEn = true;
                        }
                    } else {
                        descriptionEditText_eng.setText(beforeTextChange);
                        descriptionEditText_eng.setSelection(beforeTextChange.length());
                        Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_desc_en, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Arabic description watcher: the same rules, applied against productDescAr and using
        // allowFirstTimeDescAr.
        descriptionEditText_arabic.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (allowFirstTimeDescAr) {
                    String str = s.toString();
                    int numReg = AppUtility.getArabicCharCounts(str);

                    if (str.length() > 0) {
                        String str2 = AppUtility.removeSpecialChat(s.toString());
                        String str3 = str2;
                        int numReg1 = str3.length();
                        if (numReg != numReg1) {
                            descriptionEditText_arabic.setText(beforeTextChange);
                            descriptionEditText_arabic.setSelection(beforeTextChange.length());
                            Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_desc_ar, Toast.LENGTH_SHORT).show();
                        } else {

                            beforeTextChange = s.toString();
                        }
                    } else {
                        beforeTextChange = s.toString();
                    }

                } else {
                    if (productDescAr.contains(s)) {
                        beforeTextChange = s.toString();
                        if (AppUtility.isAllArabic(s.toString()) || s.toString().isEmpty()) {
                            allowFirstTimeDescAr = true;
                        }
                    } else {
                        descriptionEditText_arabic.setText(beforeTextChange);
                        descriptionEditText_arabic.setSelection(beforeTextChange.length());
                        Toast.makeText(AddEditAdvertiseActivity.this, R.string.err_add_desc_ar, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Fetches categories asynchronously, so the controller's list stays empty until the response
     * arrives. The raw response is cached under "Categories", which lets later launches parse it
     * locally in init.
     */
    private void loadCategoryData() {
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SharedPreferencesHelper.getInstance().setString("Categories", response.toString());
                List<Category> listCategory = ResponseParser.parseCategoryResponse(response);
                for (int i = 0; i < listCategory.size(); i++) {
                    if (listCategory.get(i).getIsAllowToAdd() == 1) {
                        addAdvertiseController.categories.add(listCategory.get(i));
                    }
                }
            }
        };

        ServerManager.requestCategoriesData(this, handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_advertise, menu);
        return true;
    }

    @Override
    public void finish() {
        if (!addAdvertiseController.categories.isEmpty())
            addAdvertiseController.categories.remove(0);
        super.finish();
    }

    /*************************************************
     * Start of the interface methods
     ****************************/
    @Override
    public void onImageChoosen(String imagePath) {

        // Recording the change first means UploadManager will send the new image set.
        changedImages = true;
        updateImageViwPager(imagePath);
    }

    @Override
    public void onVideoChoosen(Uri filePath) {

        // Only the first video is accepted. The counter keeps growing on further picks and returns
        // to 0 only when the video is deleted, its compression fails or its upload is rejected.
        video_count += 1;
        if (video_count == 1) {
            changedVideo = true;
            File file = new File(filePath.getPath());
            // 5 * 1048576 is 5242880 bytes. A 6 MB file is compressed; a 3 MB file whose path
            // contains "mp4" is uploaded and shown unchanged; a 3 MB file without "mp4" anywhere
            // in its path is compressed first.
            if (file.length() >= 5 * 1048576) {
                performCompress(filePath.getPath());
            } else {
                if (file.toString().contains("mp4")) {
                    uploadVideo(filePath.getPath());
                    updateImageViwPager(filePath.getPath());
                } else {
                    performCompress(filePath.getPath());
                }
            }
            fileUri = filePath;
        } else {
            Toast.makeText(getApplicationContext(), context.getString(R.string.video_worning), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the compressed copy to a new VID_<millis>.mp4 file; on success, that copy, not the
     * original, is uploaded and added to the list.
     */
    private void performCompress(final String filePath) {
        final File destVidPath = FileClientService.getFilePath("VID_" + System.currentTimeMillis() + ".mp4", getApplicationContext(), "video/mp4");
        final String destVidPathAbsolutePath = destVidPath.getAbsolutePath();
        VideoCompress.compressVideoLow(filePath, destVidPath.getAbsolutePath(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.txt_compressing_video));
                // Submission stays blocked from the start of compression through the upload that
                // follows it.
                isUploadvideo = false;
            }

            @Override
            public void onSuccess() {
                isUploadvideo = true;
                if (progressDialog != null && progressDialog.isShowing() && !AddEditAdvertiseActivity.this.isFinishing())
                    progressDialog.dismiss();
                File compressedFile = new File(destVidPathAbsolutePath);
                // compressedFile.length() is evaluated and its result discarded.
                compressedFile.length();
                uploadVideo(destVidPathAbsolutePath);
                updateImageViwPager(destVidPathAbsolutePath);
            }

            @Override
            public void onFail() {
                Log.e("LOG_TAG", "FAIL" + destVidPathAbsolutePath);
                isUploadvideo = true;
                // On failure nothing is added to the grid, and the counter goes back to 0 so that
                // another video can be picked.
                video_count = 0;
                if (progressDialog != null && progressDialog.isShowing() && !AddEditAdvertiseActivity.this.isFinishing())
                    progressDialog.dismiss();
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * Saves a full-screen frame of the video as the thumbnail, then uploads the file. A status of
     * "1" in the JSON reply means the upload was accepted; the same handling runs in both the
     * success and failure callbacks.
     */
    private void uploadVideo(String path) {
        File file = new File(path);
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        video_thumbnail = AppUtility.saveImageBitmapToSDCard(thumb, false);
        // Cleared before each upload, so only a deletion requested while this upload is in flight
        // triggers deleteUploadedVideo afterwards.
        videoUploadFlag = false;
        ServerManager.startUploadVideo(this, path, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                isUploadvideo = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("video_upload_success:", ">" + response);
                isUploadvideo = true;
                try {
                    // Rejected: only the first entry whose path contains "mp4" is removed, the
                    // counter is reset, and the grid is rebuilt.
                    if (!response.getString("status").equals("1")) {
                        Toast.makeText(AddEditAdvertiseActivity.this, getString(R.string.error_video_msg), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.remove(i);
                                break;
                            }
                        }
                        video_count = 0;
                        setUpImageGrid();
                    } else {
                        // Accepted: every entry containing "mp4" is replaced by the server path,
                        // so the upload sends the remote URL instead of the local file.
                        videoPath_url = response.getString("videoPath");
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.set(i, videoPath_url);
                            }
                        }
                        // The user removed this video while it was uploading, so the server path
                        // is passed on right away.
                        if (videoUploadFlag)
                            deleteUploadedVideo(videoPath_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            // A failure reply that still carries status "1" is handled as a success; any other
            // status removes the video, as in onSuccess.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                isUploadvideo = true;
                Log.e("video_upload_failure", ">" + response);
                try {
                    if (!response.getString("status").equals("1")) {
                        Toast.makeText(AddEditAdvertiseActivity.this, getString(R.string.error_video_msg), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.remove(i);
                                break;
                            }
                        }
                        video_count = 0;
                        setUpImageGrid();
                    } else {
                        videoPath_url = response.getString("videoPath");
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.set(i, videoPath_url);
                            }
                        }
                        if (videoUploadFlag) deleteUploadedVideo(videoPath_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Sends the given path through ServerManager.startUploadVideo; either outcome clears
     * videoUploadFlag so that a later upload does not repeat the call.
     */
    private void deleteUploadedVideo(String videoPath) {
        ServerManager.startUploadVideo(this, videoPath, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("video_upload_del", "suc:" + response);
                videoUploadFlag = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                videoUploadFlag = false;
            }
        });
    }

    /**
     * Appends one path and notifies the current adapter instead of rebuilding it; a null path
     * changes nothing.
     */
    private void updateImageViwPager(String imagePath) {

        if (imagePath != null) {
            addAdvertiseController.picURIs.add(imagePath);
            photoVideoAdapter.notifyDataSetChangedddd();
        }
    }

    @Override
    public void onMultipleImageChoosen(ArrayList<String> imagePathArrayList) {
        changedImages = true;
        // Resizing runs in ImageSetRunner so that decoding large files stays off the UI thread.
        new ImageSetRunner().execute(imagePathArrayList);
    }

    /**
     * Resizes each picked image in the background, then appends the results to the list in their
     * picked order and rebuilds the grid. The dialog it shows is its own and separate from the
     * activity's progressDialog field.
     */
    private class ImageSetRunner extends AsyncTask<ArrayList<String>, String, Integer> {

        ProgressDialog progressDialog;
        ArrayList<String> resizedPaths = new ArrayList<>();

        @Override
        protected Integer doInBackground(ArrayList<String>... imagePathsArray) {
            this.publishProgress("Sleeping...");

            ArrayList<String> imagePaths = imagePathsArray[0];
            for (int i = 0; i < imagePaths.size(); i++) {
                // setImage returns the original path when no resize is needed or when resizing
                // fails, so each input yields exactly one output path.
                String resizeImagePath = setImage(imagePaths.get(i));
                resizedPaths.add(resizeImagePath);
            }
            return imagePaths.size();
        }

        @Override
        protected void onProgressUpdate(String... message) {
        }

        @Override
        protected void onPostExecute(Integer kittensValidated) {
            progressDialog.dismiss();
            // Appending happens on the UI thread, after every image has been processed.
            addAdvertiseController.picURIs.addAll(resizedPaths);
            setUpImageGrid();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(AddEditAdvertiseActivity.this, "", getString(R.string.plz_wait));
        }
    }

    /*************************************************
     * Uri methods
     ****************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code in a fixed order. REQUEST_CODE_SUCCESS finishes the screen
        // whatever the result code, and any other unmatched code goes to the image dialog only
        // when it returns RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LANGUAGE_CHOOSED) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                lang_param = result;
                // "aren" shows all four text sections, "ar" only the Arabic ones and "en" only the
                // English ones; any other result is stored in lang_param but leaves the layout
                // unchanged.
                if (result.equals("aren")) {
                    linearlayout_name_ar.setVisibility(View.VISIBLE);
                    linearlayout_description_ar.setVisibility(View.VISIBLE);
                    linearlayout_name_eng.setVisibility(View.VISIBLE);
                    linearlayout_description_eng.setVisibility(View.VISIBLE);
                    String aren = getString(R.string.both_lang);
                    language_chooser_btn.setText(aren);
                } else if (lang_param.equals("ar")) {
                    linearlayout_name_ar.setVisibility(View.VISIBLE);
                    linearlayout_description_ar.setVisibility(View.VISIBLE);
                    linearlayout_name_eng.setVisibility(View.GONE);
                    linearlayout_description_eng.setVisibility(View.GONE);
                    String ar = getString(R.string.arabic_lang);
                    language_chooser_btn.setText(ar);
                } else if (lang_param.equals("en")) {
                    linearlayout_name_ar.setVisibility(View.GONE);
                    linearlayout_description_ar.setVisibility(View.GONE);
                    linearlayout_name_eng.setVisibility(View.VISIBLE);
                    linearlayout_description_eng.setVisibility(View.VISIBLE);
                    String en = getString(R.string.eng_lang);
                    language_chooser_btn.setText(en);
                }
            }
        } else if (requestCode == REQUEST_CODE_TYPE_CHOOSED) {
            if (resultCode == RESULT_OK) {
                String company_id = data.getStringExtra("company_id");
                String ad_type = data.getStringExtra("company_name");
            }

        } else if (requestCode == REQUEST_CODE_CATEGORY_CHOOSED) {
            if (resultCode == RESULT_OK) {
                String category_name = data.getStringExtra("CATEGORY_NAME");
                // A new category invalidates the earlier filters: they are cleared and the flag is
                // reset, so the user must pick filters again before submitting.
                category_chooser_btn.setText(category_name);
                categoryId = data.getIntExtra("CATEGORY_ID", -1);
                String sub_category_name = getString(R.string.choose_filters_of_category);
                subcategory_chooser_btn.setText(sub_category_name);
                clearFilterData();
                filters_of_category_is_choosed = false;
            }
        } else if (requestCode == REQUEST_CODE_FILTERS_CHOOSED) {
            if (resultCode == RESULT_OK) {
                // A missing boolean extra counts as not done; the property list is replaced only
                // when the extra is present.
                filters_of_category_is_choosed = data.getBooleanExtra("filter_of_category_choosed_done", false);
                filter_json_string = data.getStringExtra("filte_json");
                if (data.hasExtra("propertyList")) {
                    propertyList = data.getParcelableArrayListExtra("propertyList");
                }
                if (filters_of_category_is_choosed) {
                    String sub_category_name = getString(R.string.filters_of_category);
                    subcategory_chooser_btn.setText(sub_category_name);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == SandriosCamera.RESULT_CODE && data != null) {
            // Only a Media result is accepted, and it goes through onVideoChoosen with the same
            // size and count rules as a picked video.
            if (data.getSerializableExtra(SandriosCamera.MEDIA) instanceof Media) {
                Media mediaFile = (Media) data.getSerializableExtra(SandriosCamera.MEDIA); // get key SandriosCamera.MEDIA
                onVideoChoosen(Uri.parse(mediaFile.getPath()));
            }
        } else if (requestCode == REQUEST_CODE_SUCCESS) {
            Intent resultIntent = new Intent();
            // Only a launch from the user's ads returns the refreshed product to the caller.
            if (fromMyad) resultIntent.putExtra("PRODUCT_DATA", product);
            setResult(RESULT_OK, resultIntent);


            finish();
        } else {
            if (resultCode == RESULT_OK) {
                // If the dialog or its internal helper is gone, for example after the activity was
                // recreated, a new dialog is built and receives this activity through the
                // four-argument overload.
                if (imageDialog == null || imageDialog.imageSystemUtility == null) {
                    imageDialog = ImageDialogFragment.newInstance(this, true);
                    imageDialog.onActivityResult(requestCode, resultCode, data, this);
                } else {
                    imageDialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void addVideoFromCamera() {
        // Opens the camera without its picker and with cropping off; the result arrives in
        // onActivityResult through the SandriosCamera.RESULT_CODE branch.
        SandriosCamera.with()
                .setShowPicker(false)
                .setMediaAction(100)
                .enableImageCropping(false)
                .launchCamera(this);
    }

    /**
     * The dialog is told how many entries exist each time it opens, since the count changes
     * between openings.
     */
    private void showSelectSourceDialog() {
        if (imageDialog == null) {
            imageDialog = ImageDialogFragment.newInstance(AddEditAdvertiseActivity.this, true, addAdvertiseController.picURIs.size());
        }
        imageDialog.updateCount(addAdvertiseController.picURIs.size());
        imageDialog.show(getSupportFragmentManager(), "AddEditAdvertiseActivity");
    }

    /**
     * An empty price is treated as 0. Otherwise the text must parse as an int, so "007" becomes 7
     * and is sent as "7"; non-digits or values above 2147483647 show the price error toast.
     */
    @Override
    public void onClick(View v) {
        // Validation for the submit button runs in this order: price parsing, at least one media
        // entry, chosen language, chosen category, chosen filters, and no video still compressing
        // or uploading.
        String name_arabic = itemNameEditText_arabic.getText().toString().trim();
        String price_ = itemPriceEditText1.getText().toString().trim();
        if (v == EditAdvertiseBtn) {
            int price_int = 0;

            if (price_.equals(""))
                price_int = 0;
            else {
                try {
                    price_int = Integer.parseInt(price_);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, getString(R.string.empty_price_error), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String price = price_int + "";

            String desc_arabic = descriptionEditText_arabic.getText().toString();
            String name_eng = itemNameEditText_eng.getText().toString().trim();
            String desc_eng = descriptionEditText_eng.getText().toString();
            //if image added..
            if (addAdvertiseController.picURIs.size() < 1) {
                Toast.makeText(context, R.string.image_lower_limit_error_text, Toast.LENGTH_SHORT).show();
            } else if (lang_param.equals("")) {
                Toast.makeText(context, R.string.empty_language_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (categoryId == -1) {
                Toast.makeText(context, R.string.empty_category_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (!filters_of_category_is_choosed) {
                Toast.makeText(context, R.string.ERROR_filters_category_choosen, Toast.LENGTH_SHORT).show();
                return;
            } else if (!isUploadvideo) {
                Toast.makeText(context, getString(R.string.video_upload_msg), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Each language requires its own fields; for "aren" both names and both
                // descriptions are needed, and the price check sits between them, so errors are
                // reported one at a time in that order.
                if (lang_param.equals("aren")) {
                    if (TextUtils.isEmpty(name_arabic)) {
                        Toast.makeText(context, getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(desc_arabic)) {
                        Toast.makeText(context, getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(name_eng)) {
                        Toast.makeText(context, getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                        itemNameEditText_eng.requestFocus();
                    }  else if (price.equals("0") && productisAd.equals("1")) {
                        Toast.makeText(context, ""+getString(R.string.empty_price_error), Toast.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(desc_eng)) {
                        Toast.makeText(context, getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                    } else {
                        add_advertise_function(name_arabic, name_eng, desc_arabic, desc_eng, price, categoryId, filter_json_string);
                    }
                } else if (lang_param.equals("en")) {
                    if (TextUtils.isEmpty(name_eng)) {
                        Toast.makeText(context, getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                    } else if (price.equals("0") && productisAd.equals("1")) {
                        Toast.makeText(context, ""+getString(R.string.empty_price_error), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(desc_eng)) {
                        Toast.makeText(context, getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                    } else {
                        add_advertise_function(name_arabic, name_eng, desc_arabic, desc_eng, price, categoryId, filter_json_string);
                    }
                } else if (lang_param.equals("ar")) {
                    if (TextUtils.isEmpty(name_arabic)) {
                        Toast.makeText(context, getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                    } else if (price.equals("0") && productisAd.equals("1")) {
                        Toast.makeText(context, ""+getString(R.string.empty_price_error), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(desc_arabic)) {
                        Toast.makeText(context, getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                    } else {
                        add_advertise_function(name_arabic, name_eng, desc_arabic, desc_eng, price, categoryId, filter_json_string);
                    }
                }
            }

            hideSoftkeyboard();
        } else if (v == backBtn) {
            onBackPressed();
        } else if (v == whycompany_relative) {
            Intent intent = new Intent(AddEditAdvertiseActivity.this, WhyCompanyActivity.class);
            startActivity(intent);
        } else if (v == price_txt) {
            Intent intent = new Intent(AddEditAdvertiseActivity.this, KnowPriceKm.class);
            startActivity(intent);
        } else if (v == whytext_txt) {
            Intent intent = new Intent(AddEditAdvertiseActivity.this, WhyCompanyActivity.class);
            startActivity(intent);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bundle is cleared before the controller is stored; super then adds the view state
        // afterwards.
        outState.clear();
        outState.putParcelable(KEY_ADD_ADVERTISE_CONTROLLER, addAdvertiseController);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onUploadStart() {
        // Creates pDialog, which the other upload callbacks dereference, so UploadManager must
        // call this before them.
        showProgressDialog();
    }

    @Override
    public void onUploadProgress(int progress) {
        // Updates only while the dialog is showing; reaching 100 dismisses it.
        if (pDialog.isShowing()) {
            pDialog.setProgress(progress);
            if (progress == 100) {
                pDialog.dismiss();
                // From the user's ads, the product is fetched again, and that fetch's success
                // opens the success screen; otherwise the success screen opens right away. In both
                // cases REQUEST_CODE_SUCCESS then finishes this activity.
                if (fromMyad) {
                    getProductDetailDataFromServer(fromMyad);
                } else {
                    goToMyProduct();
                }
            }
        }
    }

    /**
     * Started for a result so that closing the success screen brings control back to
     * onActivityResult, which finishes this screen.
     */
    private void goToMyProduct() {
        Intent intent = new Intent(AddEditAdvertiseActivity.this, UpdateAdSuccessDialog.class);
        startActivityForResult(intent, REQUEST_CODE_SUCCESS);

    }

    @Override
    public void onUploadFinish() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    @Override
    public void onUploadFailed() {
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        // The toast is posted through runOnUiThread, so it shows from whichever thread
        // UploadManager reports on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.upload_error_text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onUploadImageFailed(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failed index is appended directly after the message text.
                Toast.makeText(context, getString(R.string.image_upload_error_text) + index, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onUserBlocked() {
        Toast.makeText(context, R.string.user_blocked_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRegisterCompany() {
        // Closes the progress dialog and shows the company registration popup in its place.
        if (pDialog.isShowing()) pDialog.dismiss();
        openPopupDialog();
    }

    /******************* Dialog ******************************/
    private void openPopupDialog() {
        // A full-screen, focusable popup. Register closes it and opens CompanyRegisterActivity,
        // while continue and close only dismiss it.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(AddEditAdvertiseActivity.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_dialog,
                (ViewGroup) findViewById(R.id.relativeLayout));
        final PopupWindow pWindo = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        pWindo.setBackgroundDrawable(new BitmapDrawable());
        pWindo.setOutsideTouchable(true);
        pWindo.setFocusable(true);
        pWindo.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        pWindo.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#aa121212")));

        Button btnRegister = (Button) popupView.findViewById(R.id.btn_register);
        Button btnContinue = (Button) popupView.findViewById(R.id.btn_dismiss);
        ImageButton imageButton = (ImageButton) popupView.findViewById(R.id.close_btn);

        btnRegister.setPressed(true);

        btnRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindo.dismiss();
                Intent intent = new Intent(AddEditAdvertiseActivity.this, CompanyRegisterActivity.class);
                startActivity(intent);
            }
        });


        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindo.dismiss();
            }
        });

        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pWindo.dismiss();
            }
        });

    }

    /**
     * Each way of closing this alert, whether the OK button or cancelling, only dismisses it.
     */
    public void AlertDialog_big_image_size() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setIcon(R.drawable.cancel_clicked);
        builder1.setTitle(R.string.big_image_size);
        builder1.setMessage(R.string.cannot_add_image);
        builder1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                });

        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

                // Do nothing but close the dialog
                dialog.dismiss();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch event also reaches the view's own handling.
        return false;
    }

    public void hide_keyboard() {
        // Sets the window's soft input mode so the keyboard is not shown when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void hideSoftkeyboard() {
        // Hides the keyboard only if some view has focus, since the token comes from that view.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fills productItemToUpload and starts UploadManager; without a connection only a toast is
     * shown and nothing is changed.
     */
    public void add_advertise_function(String name_ar, String name_eng, String desc_ar, String desc_eng, String price, int category_id, String filter_json) {
        if (AppUtility.isInternetConnected()) {
            if (lang_param.equals("aren")) {
                // For "aren", the main name and description follow the device locale: Arabic when
                // the language is "ar", English otherwise. Any lang_param other than "aren" or
                // "en" uses Arabic.
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    AddEditAdvertiseActivity.productItemToUpload.setProductName(name_ar);
                    AddEditAdvertiseActivity.productItemToUpload.setProductDescription(desc_ar);
                } else {
                    AddEditAdvertiseActivity.productItemToUpload.setProductName(name_eng);
                    AddEditAdvertiseActivity.productItemToUpload.setProductDescription(desc_eng);
                }
            } else if (lang_param.equals("en")) {
                AddEditAdvertiseActivity.productItemToUpload.setProductName(name_eng);
                AddEditAdvertiseActivity.productItemToUpload.setProductDescription(desc_eng);
            } else {
                AddEditAdvertiseActivity.productItemToUpload.setProductName(name_ar);
                AddEditAdvertiseActivity.productItemToUpload.setProductDescription(desc_ar);
            }

            AddEditAdvertiseActivity.productItemToUpload.setProductNameArabic(name_ar);
            AddEditAdvertiseActivity.productItemToUpload.setProductNameEnglish(name_eng);
            AddEditAdvertiseActivity.productItemToUpload.setProductPrice(price);
            AddEditAdvertiseActivity.productItemToUpload.setProductDescriptionArabic(desc_ar);
            AddEditAdvertiseActivity.productItemToUpload.setProductDescriptionEnglish(desc_eng);
            AddEditAdvertiseActivity.productItemToUpload.setProductLanguageParam(lang_param);
            AddEditAdvertiseActivity.productItemToUpload.setCategoryId(category_id);
            ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
            String extension;
            // One attachment per list entry, in list order, typed "video" for an mp4 extension and
            // "image" for anything else; for example, a server URL ending ".mp4" is sent as a
            // video URL.
            for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                Attachments attachments = new Attachments();
                extension = addAdvertiseController.picURIs.get(i).substring(addAdvertiseController.picURIs.get(i).lastIndexOf(".") + 1, addAdvertiseController.picURIs.get(i).length());
                if (extension.equalsIgnoreCase("mp4"))
                    attachments.setAttachmentType("video");
                else
                    attachments.setAttachmentType("image");
                attachments.setAttachmentUrl(addAdvertiseController.picURIs.get(i));
                attachmentsArrayList.add(attachments);
            }
            AddEditAdvertiseActivity.productItemToUpload.setProductAttachments(attachmentsArrayList);
            // In edit mode the payload keeps the loaded product's id, so the upload targets that
            // product.
            if (isEditAdvertise) AddEditAdvertiseActivity.productItemToUpload.setId(product.getId());

            UploadManager uploadManager = new UploadManager(this, AddEditAdvertiseActivity.productItemToUpload, this, changedImages, changedVideo, isEditAdvertise, product,filter_json);
            uploadManager.startUpload();
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies a saved language code. Unknown codes fall back to "aren", and any exception, such as
     * a null code, resets the selection to none with the choose-language label.
     */
    public void InitExistingLangBtn(String lang) {
        try {
            if (lang.equals("aren")) {
                lang_param = "aren";
                linearlayout_name_ar.setVisibility(View.VISIBLE);
                linearlayout_description_ar.setVisibility(View.VISIBLE);
                linearlayout_name_eng.setVisibility(View.VISIBLE);
                linearlayout_description_eng.setVisibility(View.VISIBLE);
                String aren = getString(R.string.both_lang);
                language_chooser_btn.setText(aren);
            } else if (lang.equals("en")) {
                lang_param = "en";
                linearlayout_name_ar.setVisibility(View.GONE);
                linearlayout_description_ar.setVisibility(View.GONE);
                linearlayout_name_eng.setVisibility(View.VISIBLE);
                linearlayout_description_eng.setVisibility(View.VISIBLE);
                String en = getString(R.string.eng_lang);
                language_chooser_btn.setText(en);
            } else if (lang.equals("ar")) {
                lang_param = "ar";
                linearlayout_name_ar.setVisibility(View.VISIBLE);
                linearlayout_description_ar.setVisibility(View.VISIBLE);
                linearlayout_name_eng.setVisibility(View.GONE);
                linearlayout_description_eng.setVisibility(View.GONE);
                String ar = getString(R.string.arabic_lang);
                language_chooser_btn.setText(ar);
            } else {
                lang_param = "aren";
                linearlayout_name_ar.setVisibility(View.VISIBLE);
                linearlayout_description_ar.setVisibility(View.VISIBLE);
                linearlayout_name_eng.setVisibility(View.VISIBLE);
                linearlayout_description_eng.setVisibility(View.VISIBLE);
                String aren = getString(R.string.both_lang);
                language_chooser_btn.setText(aren);
            }
        } catch (Exception e) {
            lang_param = "";
            String no_lang_selected = getString(R.string.choose_language_text);
            language_chooser_btn.setText(no_lang_selected);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to App and logs a screen view under "MzadEditAdvPage".
        App.activityResumed();
        AnalyticsDataHandle.logEventForScreenViews(AddEditAdvertiseActivity.this, "MzadEditAdvPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    /**
     * Loads the product with the stored user's country code, number and products language. The
     * form stays hidden until the reply arrives: a non-empty "message" field is shown instead of
     * the form, and a transport failure shows a toast and closes the screen.
     */
    private void getProductDetailDataFromServer(final Boolean isFromMYAd) {
        User user = UserHelper.getStoredUser();
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                progressBar_of_view.setVisibility(View.VISIBLE);
                parentScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                String noadvertisemsg = "";
                Log.e("imageresponsenulle:" ,""+response);
                try {
                    if (response.has("message")) {
                        noadvertisemsg = response.getString("message");
                    }

                    if (noadvertisemsg.isEmpty()) {
                        product = ResponseParser.parseProductDetails(response, true);
                        propertyList = product.getProductproperty();
                        // When called after an upload, only the refreshed product is needed, so
                        // the success screen opens and the form is not refilled.
                        if (isFromMYAd) {
                            goToMyProduct();
                            return;
                        } else {
                            updateProductDetailsToEditView();
                            textView.setVisibility(View.GONE);
                            parentScrollView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        textView.setVisibility(View.VISIBLE);
                        textView.setText(noadvertisemsg);
                        parentScrollView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar_of_view.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                if (responseString.equalsIgnoreCase("null")){
                    textView.setVisibility(View.VISIBLE);
                    progressBar_of_view.setVisibility(View.GONE);
                }else
                    textView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressBar_of_view.setVisibility(View.GONE);
                Toast.makeText(AddEditAdvertiseActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressBar_of_view.setVisibility(View.GONE);
                Toast.makeText(AddEditAdvertiseActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                finish();
            }
        };

        // productisAd and isEditAdvertise are sent with the request, so the same call serves both
        // launch modes.
        ServerManager.requestProductDetailDataFromServer(this, user.getUserCountryCode(), user.getUserNumber(), productId, productisAd, user.getCurrentUserProductsLanguage(), isEditAdvertise, handler);
    }

    /**
     * Reads the launch extras. FROM_MYAD is read only when present, so its false default stays in
     * place otherwise.
     */
    private void getIntentData() {
        productId = getIntent().getIntExtra("PRODUCT_ID", 0);
        productLang = getIntent().getStringExtra("PRODUCT_LANG");
        productisAd = getIntent().getStringExtra("PRODUCT_ISAD");
        isEditAdvertise = getIntent().getBooleanExtra("IS_EDIT_ADVERTISE", false);
        if (getIntent().hasExtra("FROM_MYAD")) {
            fromMyad = getIntent().getBooleanExtra("FROM_MYAD", false);
        }
        // For a new advertisement, the stored user's add language is used; null, the string
        // "null", empty and unknown values all become "aren".
        if (!isEditAdvertise) {
            String language = UserHelper.getStoredUser().getAddProductsLanguage();
            if (language != null && !language.equals("null") && !language.equals("")) {
                if (language.equals("aren")) {
                    productLang = "aren";
                } else if (language.equals("en")) {
                    productLang = "en";
                } else if (language.equals("ar")) {
                    productLang = "ar";
                } else {
                    productLang = "aren";
                }
            } else {
                productLang = "aren";
            }
        }
    }

    public static boolean filters_not_selected=true;
    /**
     * Reuses one dialog, created lazily, and only changes its message on later calls;
     * dismissProgressDialog closes it.
     */
    public void showProgressDialog(final String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Copies the loaded product into the form, the media list, the watcher modes, the language
     * state and the filter JSON.
     */
    public void updateProductDetailsToEditView() {
        setPriceText(product.getProductPrice());
        category_chooser_btn.setText("" + product.getProductCategoryName());
        categoryId = product.getCategoryId();
        subcategory_chooser_btn.setText("" + product.getProductSubCategoryName());
        // The second setText replaces the subcategory name with the generic filters label.
        subcategory_chooser_btn.setText(getString(R.string.filters_of_category));
        List attachmentList = new ArrayList<>();
        for (int i = 0; i < product.getProductAttachments().size(); i++) {
            // Counting the existing video makes onVideoChoosen refuse another pick until this one
            // is deleted.
            if (product.getProductAttachments().get(i).getAttachmentType().equalsIgnoreCase("video")) {
                video_count += 1;
                video_thumbnail = product.getProductAttachments().get(i).getAttachmentThumb();
            } else {
                mainImageChanged = true;
                Log.e("images_edited", "|" +mainImageChanged);
            }
            attachmentList.add(product.getProductAttachments().get(i).getAttachmentUrl());
        }
        // Replaces the list with the attachment URLs in server order; the grid is rebuilt further
        // down.
        addAdvertiseController.picURIs = attachmentList;
        // The watcher modes are set before the fields are filled below, so any watcher run caused
        // by filling them already uses the rule that matches the loaded text.
        if(!TextUtils.isEmpty(product.getProductDescriptionArabic())){
            productDescAr = product.getProductDescriptionArabic();
            allowFirstTimeDescAr = AppUtility.isAllArabic(product.getProductDescriptionArabic());
        }

        if(!TextUtils.isEmpty(product.getProductDescriptionEnglish())){
            productDescEn = product.getProductDescriptionEnglish();
            allowFirstTimeDescEn = AppUtility.isAllEnglish(product.getProductDescriptionEnglish());
        }

        if(!TextUtils.isEmpty(product.getProductNameArabic())){
            productNameAr = product.getProductNameArabic();
            allowFirstTimeNameAr = AppUtility.isAllArabic(product.getProductNameArabic());
        }

        if(!TextUtils.isEmpty(product.getProductNameEnglish())){
            productNameEn = product.getProductNameEnglish();
            allowFirstTimeNameEn = AppUtility.isAllEnglish(product.getProductNameEnglish());
        }

        // Fills only the fields for the product's language and sets lang_param; a language outside
        // these three leaves lang_param as it was.
        if (product.getProductLanguageParam().equals("aren")) {
            String aren = getString(R.string.both_lang);
            language_chooser_btn.setText(aren);
            itemNameEditText_arabic.setText("" + product.getProductNameArabic());
            itemNameEditText_eng.setText("" + product.getProductNameEnglish());
            descriptionEditText_arabic.setText("" + product.getProductDescriptionArabic());
            descriptionEditText_eng.setText("" + product.getProductDescriptionEnglish());
            InitExistingLangBtn("aren");
            lang_param = "aren";
        } else if (product.getProductLanguageParam().equals("ar")) {
            String ar = getString(R.string.arabic_lang);
            language_chooser_btn.setText(ar);
            itemNameEditText_arabic.setText("" + product.getProductNameArabic());
            descriptionEditText_arabic.setText("" + product.getProductDescriptionArabic());
            InitExistingLangBtn("ar");
            lang_param = "ar";
        } else if (product.getProductLanguageParam().equals("en")) {
            String eng = getString(R.string.eng_lang);
            language_chooser_btn.setText(eng);
            itemNameEditText_eng.setText("" + product.getProductNameEnglish());
            descriptionEditText_eng.setText("" + product.getProductDescriptionEnglish());
            InitExistingLangBtn("en");
            lang_param = "en";
        }

        // A product that already has an advertise type name counts as having its filters chosen.
        if (!product.getCategoryAdvertiseTypeName().equals("")) {
            filters_of_category_is_choosed = true;
        }
        setUpImageGrid();

        //FILTERS-----------------------------------------------------------------------
        propertyList = product.getProductproperty();
        // Rebuilds the JSON that FilterChooser and UploadManager expect, keyed by filter id; a
        // property with id "12" and value "3" gives {"12":"3"}, and type "5" also adds latitude
        // and longitude.
        JSONObject filterJSON = new JSONObject();
        for (int i = 0; i < propertyList.size(); i++) {
            try {
                Property property = propertyList.get(i);
                filterJSON.put(property.getFilterId(), property.getSelectedIdValue());
                if (property.getFilterType().equals("5")) {
                    filterJSON.put("latitude", property.getLatitude());
                    filterJSON.put("longitude", property.getLongitude());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        filter_json_string = filterJSON.toString();
    }

    private void setPriceText(String productPrice) {
        itemPriceEditText1.setText(productPrice);
    }

    /**
     * Builds a new adapter over the current list and attaches it, which redraws the whole grid.
     */
    private void setUpImageGrid() {
        photoVideoAdapter = new PhotoVideoRecyclerAdapterNew(this, addAdvertiseController.picURIs, isEditAdvertise, photoVideoItemClickListener);
        rvPhotoVideo.setAdapter(photoVideoAdapter);
    }

    public void getAdvertiseData() {
        // Edit mode loads the product and, until UserHelper reports the notice as shown, opens a
        // warning screen; add mode only relabels the submit button.
        if (isEditAdvertise) {
            getProductDetailDataFromServer(false);
            if (!UserHelper.NotificationIsAppeared()) {
                Intent intent = new Intent(AddEditAdvertiseActivity.this, InfoWarningActivity.class);
                intent.putExtra("title_dialog", getString(R.string.show_alert));
                intent.putExtra("msg_dialog", getString(R.string.confirmed_edit_advertise));
                startActivity(intent);
            }
        } else {
            EditAdvertiseBtn.setText(getString(R.string.add_advertise_btn_text));
        }
    }


    private boolean mainImageChanged=false;
    /**
     * Clears every filter-derived field so that none from the earlier category reaches the upload.
     * In edit mode product must already be loaded.
     */
    private void clearFilterData(){
        filter_json_string ="";
        propertyList=new ArrayList<>();

        if (isEditAdvertise) {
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
        // Recreates the payload if onDestroy of an earlier instance has set the shared field to
        // null.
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
    protected void onDestroy() {
        // Drops the shared payload so that it does not outlive this screen.
        productItemToUpload = null;
        super.onDestroy();
    }

    /**
     * Maps the button label back to a code: the Arabic label gives "ar", the English label gives
     * "en", and any other text, including the prompt, gives "aren".
     */
    private String  getCurrentSelectedLanguage(){

        String languageSelected=language_chooser_btn.getText().toString();

        if (languageSelected.equals(getResources().getString(R.string.arabic_lang))) {
            productLang="ar";
        } else if (languageSelected.equals(getResources().getString(R.string.eng_lang))) {
            productLang="en";
        } else {
            productLang="aren";
        }
        return productLang;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the image dialog, which makes its own requests.
        if (imageDialog != null)
            imageDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper so this screen uses the app's chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public int v_count() {
        return video_count;
    }

    /**
     * After a video upload in this session, returns the locally saved thumbnail. Otherwise it
     * returns the first video attachment's thumb for a URL starting with "http", and "" for a
     * local path.
     */
    public String getVideoThumbnail(String currentURL, Product product) {
        String str = "";
        if (!videoPath_url.equals("")) {
            str = video_thumbnail;
        } else {
            String substr = currentURL.substring(0, 4);
            if (substr.equals("http")) {
                for (int i = 0; i < product.getProductAttachments().size(); i++) {
                    if (product.getProductAttachments().get(i).getAttachmentType().equals("video")) {
                        str = product.getProductAttachments().get(i).getAttachmentThumb();
                        break;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Resizes only files over 1024 KB; a 3 MB file is 3145728 / 1024 = 3072 KB and gets resized,
     * while a 900 KB file keeps its path.
     */
    public String setImage(String filePath) {
        long length = new File(filePath).length();
        long fileSize = length / 1024;
        if (fileSize > 1024) {
            File destImagePath = FileClientService.getFilePath("Dravemex" + System.currentTimeMillis() + ".png", getApplicationContext(), "image/png");
            filePath = resizeBitmap(filePath, 75, fileSize, true, destImagePath);
        }
        return filePath;
    }


    /**
     * Decodes the file, applies EXIF rotation and writes a JPEG at the given quality to
     * destImagePath. The original path is kept if writing fails, or if isExact is set and the
     * output in KB exceeds byteSize; a 3072 KB source written as 800 KB returns the new file.
     */
    public String resizeBitmap(String imgFile, int quality, long byteSize, Boolean isExact, File destImagePath) {
        Bitmap resizedBitmap = rotate(imgFile, BitmapFactory.decodeFile(imgFile));
        try (FileOutputStream fOut = new FileOutputStream(destImagePath)) {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return imgFile;
        }
        long length = destImagePath.length() / 1024;
        if (length > byteSize && isExact) {
            return imgFile;
        } else {
            return destImagePath.toString();
        }
    }

    /**
     * Reads the EXIF orientation and applies a 90, 180 or 270 degree turn; other orientations, or
     * a file whose EXIF cannot be read, leave the bitmap unchanged.
     */
    private Bitmap rotate(String filePath, Bitmap bitmap) {
        try {
            ExifInterface ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onBackPressed() {
        // Super runs first, then the flag is set and an already uploaded video path is passed to
        // deleteUploadedVideo.
        super.onBackPressed();
        videoUploadFlag = true;
        if(!videoPath_url.isEmpty()){
            deleteUploadedVideo(videoPath_url);
        }
    }
}
