/*
 * Drives the photo, video and text-details step of adding or editing an advert, and hands the
 * finished product to UploadManager. The ordered list of media paths lives in
 * addAdvertiseController.picURIs. PhotoVideoRecyclerAdapterNew shows that list, its item callbacks
 * edit it, and ImageDialogFragment callbacks add to it. Videos get a thumbnail, may be compressed,
 * and are uploaded at once, so their local path is later replaced by the server path. Images are
 * resized off the main thread. Much state is shared through fields of the host
 * AddEditAdvertiseActivityNew and the static video_thumbnail, such as lang_param, video_count,
 * product, categoryId and filter_json_string. onCreateView must run init before updateData,
 * because updateData needs the views and the controller that init creates. On submit, onClick
 * checks the form, add_advertise_function fills productItemToUpload, and the UploadListener
 * callbacks show upload progress and move the host to the next step.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.AddAdvertiseImagePagerActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.api.attachment.FileClientService;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.desmond.sandriosCamera.SandriosCamera;
import com.desmond.sandriosCamera.ui.model.Media;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.PhotoVideoRecyclerAdapterNew;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.Attachments;
import com.dravemex.models.Category;
import com.dravemex.models.Product;
import com.dravemex.models.Property;
import com.dravemex.models.UploadListener;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.utils.UploadManager;
import com.dravemex.videotrimmer.videocompression.VideoCompress;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as four listeners at once: view clicks and touches, UploadManager progress through
 * UploadListener, and picker results through ImageDialogFragment. Every path the user adds or
 * removes goes through addAdvertiseController.picURIs. All casts of getActivity() assume the host
 * is AddEditAdvertiseActivityNew.
 */
public class AddEditAd4ChoosePhotoDetailsFragment extends Fragment implements View.OnClickListener, UploadListener, View.OnTouchListener, ImageDialogFragment.ImageDialogFragmentListner {
    /**
     * init sets this back to true each time the view is created.
     */
    public static boolean filters_not_selected = true;
    public static Button btn_play;
    public static VideoView videoView;
    /**
     * Checked first in onActivityResult. A successful result for this code re-sends the file at
     * fileUri through launchUploadActivity.
     */
    private final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 13;
    /**
     * Server path from the most recent video upload whose status was "1". Once it is non-empty,
     * getVideoThumbnail returns the static video_thumbnail for any path.
     */
    private String videoPath_url = "";
    /**
     * Shared by every adapter built in setUpImageViewPager and setUpImageGrid. All four callbacks
     * take an adapter position, which is an index into picURIs.
     */
    PhotoVideoRecyclerAdapterNew.PhotoVideoItemClickListener photoVideoItemClickListener = new PhotoVideoRecyclerAdapterNew.PhotoVideoItemClickListener() {
        // The limit is checked before the picker opens: with 14 items the dialog is shown, and
        // with 15 only the limit toast appears.
        @Override
        public void addPhoto(int position) {
            // 1.Add Image
            if (addAdvertiseController.picURIs.size() < 15) {
                showSelectSourceDialog();
            } else {
                Toast.makeText(context, R.string.image_higher_limit_error_text, Toast.LENGTH_SHORT).show();
            }
        }

        // The whole list goes to the pager with the tapped index. Only one thumbnail string is
        // sent, worked out from the tapped path. Every assignment to picURIs in this fragment
        // stores an ArrayList, which is what the cast relies on.
        @Override
        public void viewPhoto(int position) {
            //1.View Image
            Intent intent = new Intent(context, AddAdvertiseImagePagerActivity.class);
            intent.putStringArrayListExtra("IMAGES", (ArrayList<String>) addAdvertiseController.picURIs);
            intent.putExtra("thumb", getVideoThumbnail(addAdvertiseController.picURIs.get(position), ((AddEditAdvertiseActivityNew) getActivity()).product));
            intent.putExtra("POSITION", position);
            context.startActivity(intent);
        }

        // The text after the last dot decides whether an entry is the video. For example,
        // ".../VID_17.mp4" gives "mp4" and takes the video branch, while ".../a.jpg" gives "jpg"
        // and takes the image branch.
        @Override
        public void deletePhoto(int position) {
            //1.Delete Image
            if (addAdvertiseController.picURIs.size() > 0) {
                String file_name = addAdvertiseController.picURIs.get(position);
                String ext;
                ext = file_name.substring(file_name.lastIndexOf(".") + 1);
                if (ext.equalsIgnoreCase("mp4")) {
                    ((AddEditAdvertiseActivityNew) getActivity()).video_count = 0;

                    // video_count is reset so onVideoChoosen accepts a new video. changedVideo is
                    // passed on to UploadManager at submit.
                    changedVideo = true;
                    // Removing the first entry when others exist shifts a new item into first
                    // place, so the images also count as changed.
                    if (position == 0) {
                        if (addAdvertiseController.picURIs.size() > 1) {
                            changedImages = true;
                        }
                    }


                    // A path containing "http", together with a local thumbnail, means this
                    // session's upload already finished, so the server copy is deleted now. A
                    // local path with a local thumbnail means the upload is still pending.
                    // videoUploadFlag then lets uploadVideo's response delete the copy once it
                    // arrives. If the thumbnail came from the server (an existing advert), neither
                    // request is made.
                    if (file_name.contains("http") && (!AddEditAdvertiseActivityNew.video_thumbnail.contains("http"))) {
                        deleteUploadedVideo(file_name);
                    } else if ((!AddEditAdvertiseActivityNew.video_thumbnail.contains("http"))) {
                        videoUploadFlag = true;
                    }

                } else {
                    // Any image removal marks images as changed.
                    changedImages = true;
                    // If the first image is removed and the next entry is the video, the video
                    // moves into first place, so the video also counts as changed.
                    if (position == 0) {
                        if (addAdvertiseController.picURIs.size() > 1) {
                            String next_check = addAdvertiseController.picURIs.get(position + 1);
                            String ext1;
                            ext1 = next_check.substring(next_check.lastIndexOf(".") + 1);
                            if (ext1.equalsIgnoreCase("mp4")) {
                                changedVideo = true;
                            }
                        }
                    }
                }
                // Remove first, then rebuild the adapter, so the grid positions match the list
                // again.
                addAdvertiseController.picURIs.remove(position);
                setUpImageGrid();
            } else {
                // Reached only when the list is already empty.
                Toast.makeText(getActivity(), "" + getString(R.string.no_image_for_delete), Toast.LENGTH_LONG).show();
            }

        }

        // Moves the pressed entry to index 0, which add_advertise_function sends first among the
        // attachments. Example: [a, b, c] with a long press at position 2 becomes [c, a, b].
        @Override
        public void onLongPhotoPressed(int position) {
            //1.Update the Image to set the main image
            if (addAdvertiseController.picURIs.size() > 0) {
                String path = addAdvertiseController.picURIs.get(position);
                addAdvertiseController.picURIs.remove(position);
                addAdvertiseController.picURIs.add(0, path);
                changedImages = true;
                setUpImageGrid();
            }


        }
    };
    private View view;
    private ScrollView parentScrollView;
    /**
     * Holds picURIs and the categories a user may post in. init creates it only when it is null,
     * so the list outlives a view rebuild of the same fragment instance.
     */
    private AddAdvertiseController addAdvertiseController;
    private TextView textView;
    private CustomCardEditText itemNameEditTextArabic, itemPriceEditText1, descriptionEditTextArabic;
    private CustomCardEditText itemNameEditText_eng, descriptionEditText_eng;
    private CustomCardButton EditAdvertiseBtn;
    private ProgressBar progressBar_of_view;
    private LinearLayout initialContainer, imageGridContainer;
    private ImageView addImagebtn;
    private Button addMoreBtn, set_main_img_btn, delete_ads_btn;
    private LinearLayout linEnglishDetails, linArabicDetails;
    private Context context;
    /**
     * Horizontal 0–100 dialog for UploadManager progress. A new one is created on every
     * onUploadStart.
     */
    private ProgressDialog pDialog;
    /**
     * Dialog for video compression, created once by showProgressDialog(String) and then reused
     * with a new message.
     */
    private ProgressDialog progressDialog;
    private RecyclerView rvPhotoVideo;
    private PhotoVideoRecyclerAdapterNew photoVideoAdapter;
    /**
     * The last video Uri accepted by onVideoChoosen. launchUploadActivity reads it, so it must be
     * set before a capture result for CAMERA_CAPTURE_VIDEO_REQUEST_CODE arrives.
     */
    private Uri fileUri;
    private boolean isClick = false;
    /**
     * Both flags are passed to UploadManager, telling it whether the images or the video differ
     * from what the product had.
     */
    private boolean changedImages = false;
    private boolean changedVideo = false;
    /**
     * Set for each non-video attachment loaded in edit mode; this fragment only logs it.
     */
    private boolean mainImageChanged = false;
    /**
     * When true, the matching text watcher runs the strict script check. When false, it accepts
     * only substrings of the saved value, and it turns true again once the text is all one script
     * or empty.
     */
    private boolean allowFirstTimeNameEn = true;
    private boolean allowFirstTimeNameAr = true;

    private boolean allowFirstTimeDescEn = true;
    private boolean allowFirstTimeDescAr = true;
    /**
     * False from the start of a video upload until its response. onClick refuses to submit while
     * it is false.
     */
    private boolean isUploadvideo = true;
    /**
     * Set when the user deletes a local video whose upload has not yet returned. The upload
     * handler then deletes the server copy and uploadVideo clears the flag for the next upload.
     */
    private boolean videoUploadFlag = false;
    int defaultPos;

    private ImageDialogFragment imageDialog;
    /**
     * Saved texts of the product being edited. The lenient branch of the text watchers compares
     * input against them.
     */
    private String productNameEn = "", productNameAr = "", productDescEn = "", productDescAr = "";

    public AddEditAd4ChoosePhotoDetailsFragment() {
        //empty constructor
    }

    /**
     * Rotates with bitmap filtering. If memory runs out it prints the error and returns null
     * instead of throwing.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /**
     * Not cancelable, so the user cannot dismiss it while onUploadProgress is still writing to it.
     */
    private void showProgressDialog() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.upload_dialog_text));
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        pDialog.show();
    }


    /**
     * The theme is applied before inflation so the layout picks it up. init needs the view field,
     * so it runs after the assignment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtility.setAppTheme(getActivity());
        view = inflater.inflate(R.layout.add_edit_ad_4_select_photo_and_details, container, false);
        init();
        return view;
    }

    /**
     * "en" shows only the English fields, "ar" only the Arabic ones, and any other value shows
     * both. The grid adapter is then rebuilt before edit data is fetched.
     */
    public void updateData() {
        if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("en")) {
            linEnglishDetails.setVisibility(View.VISIBLE);
            linArabicDetails.setVisibility(View.GONE);
        } else if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("ar")) {
            linEnglishDetails.setVisibility(View.GONE);
            linArabicDetails.setVisibility(View.VISIBLE);
        } else {
            linEnglishDetails.setVisibility(View.VISIBLE);
            linArabicDetails.setVisibility(View.VISIBLE);
        }
        setUpImageViewPager();
        getAdvertiseData();
    }

    private void setUpImageViewPager() {
        // The adapter is given the live picURIs list, so later adds followed by a notify appear
        // without building a new adapter.
        photoVideoAdapter = new PhotoVideoRecyclerAdapterNew(getActivity(), addAdvertiseController.picURIs, ((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise, photoVideoItemClickListener);
        rvPhotoVideo.setAdapter(photoVideoAdapter);

        if (addAdvertiseController.picURIs.size() > 0) {
            updateImageViwPager(null);
        }
    }

    /**
     * In edit mode the product is fetched from the server, and an information screen is opened
     * unless UserHelper reports the notice was already shown. In add mode only the button label
     * changes.
     */
    public void getAdvertiseData() {
        if (((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise) {
            getProductDetailDataFromServer();

            if (!UserHelper.NotificationIsAppeared()) {

                Intent intent = new Intent(getActivity(), InfoWarningActivity.class);
                intent.putExtra("title_dialog", getString(R.string.show_alert));
                intent.putExtra("msg_dialog", getString(R.string.confirmed_edit_advertise));
                startActivity(intent);
            }
        } else {
            EditAdvertiseBtn.setText(getString(R.string.add_advertise_btn_text));
        }
    }

    /**
     * Order matters: context and the controller are set up before any view lookup, and the text
     * watchers are attached last, after every field has been found.
     */
    private void init() {
        // Created up front so showSelectSourceDialog and onRequestPermissionsResult find a dialog
        // already present.
        imageDialog = ImageDialogFragment.newInstance(this, true);

        ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload = new Product();
        context = getActivity();

        // Reset on each view creation, whatever state was left from before.
        filters_not_selected = true;

        if (addAdvertiseController == null) {
            addAdvertiseController = new AddAdvertiseController();
            addAdvertiseController.categories = new ArrayList<>();
            // Cached category JSON written by loadCategoryData. With no cache, the list stays
            // empty until the network reply fills it.
            String categoriesString = SharedPreferencesHelper.getInstance().getString("Categories", null);
            if (categoriesString == null) {
                loadCategoryData();
            } else {
                try {
                    JSONObject json = new JSONObject(categoriesString);
                    List<Category> categoryList = ResponseParser.parseCategoryResponse(json);
                    for (int i = 0; i < categoryList.size(); i++) {
                        // Only categories whose getIsAllowToAdd() is 1 are kept; any other value
                        // is skipped.
                        if (categoryList.get(i).getIsAllowToAdd() == 1) {
                            addAdvertiseController.categories.add(categoryList.get(i));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed cache leaves categories empty, and no network request is made to
                    // replace it.
                    e.printStackTrace();
                }
            }
            addAdvertiseController.picURIs = new ArrayList<>();
        }

        rvPhotoVideo = view.findViewById(R.id.rvPhotoVideo);
        // Five cells per row in the media grid.
        rvPhotoVideo.setLayoutManager(new GridLayoutManager(getActivity(), 5));


        linEnglishDetails = view.findViewById(R.id.linEnglishDetails);
        // Both language sections start hidden, until updateData or InitExistingLangBtn picks one.
        linEnglishDetails.setVisibility(View.GONE);
        linArabicDetails = view.findViewById(R.id.linArabicDetails);
        linArabicDetails.setVisibility(View.GONE);
        initialContainer = (LinearLayout) view.findViewById(R.id.initial_container);


        imageGridContainer = (LinearLayout) view.findViewById(R.id.image_grid_container);
        addImagebtn = (ImageView) view.findViewById(R.id.add_btn);
        addImagebtn.setOnClickListener(this);
        addMoreBtn = (Button) view.findViewById(R.id.add_more_btn);
        addMoreBtn.setOnClickListener(this);
        set_main_img_btn = (Button) view.findViewById(R.id.set_main_img_btn);
        set_main_img_btn.setOnClickListener(this);
        delete_ads_btn = (Button) view.findViewById(R.id.delete_ads_btn);
        delete_ads_btn.setOnClickListener(this);

        EditAdvertiseBtn = (CustomCardButton) view.findViewById(R.id.edit_advertise_btn);
        EditAdvertiseBtn.setOnClickListener(this);
        itemPriceEditText1 = view.findViewById(R.id.price_edit_txt1);
        itemNameEditTextArabic = view.findViewById(R.id.name_edit_txt_arabic);

        descriptionEditTextArabic = view.findViewById(R.id.description_edit_txt_arabic);
        itemNameEditText_eng = view.findViewById(R.id.name_edit_txt_eng);
        descriptionEditText_eng = view.findViewById(R.id.description_edit_txt_eng);
        // onTouch returns false, so this listener never consumes events and the field keeps its
        // normal touch handling.
        descriptionEditText_eng.setOnTouchListener(this);


        parentScrollView = (ScrollView) view.findViewById(R.id.parent_scroll_view);
        progressBar_of_view = (ProgressBar) view.findViewById(R.id.progressBar_of_view);

        textView = (TextView) view.findViewById(R.id.noadvertise_txt);
        defineTextChangeListner();
    }

    /**
     * Four watchers share one scheme, and each keeps its own last accepted text in
     * beforeTextChange. In strict mode a change is kept only if every character left after
     * AppUtility.removeSpecialChat counts as the field's script. Otherwise the field is set back
     * to the last accepted text, the cursor goes to its end, and a toast is shown.
     */
    private void defineTextChangeListner() {

        itemNameEditText_eng.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reject input that is not English and restore the previous text
                if (allowFirstTimeNameEn) {
                    String engChar = editable.toString();
                    // Example: if removeSpecialChat leaves 5 characters and only 4 count as
                    // English, the counts differ and the edit is reverted.
                    int EngCharCount = AppUtility.getEnglishCharCounts(engChar);
                    if (engChar.length() > 0) {
                        int charsReg = AppUtility.removeSpecialChat(editable.toString()).length();
                        if (EngCharCount != charsReg) {
                            itemNameEditText_eng.setText(beforeTextChange);
                            itemNameEditText_eng.setSelection(beforeTextChange.length());
                            Toast.makeText(getActivity(), R.string.err_add_name_en, Toast.LENGTH_SHORT).show();
                        } else {
                            beforeTextChange = editable.toString();
                        }
                    } else {
                        // Empty text is always accepted, so clearing the field never triggers a
                        // revert.
                        beforeTextChange = editable.toString();
                    }
                } else {
                    // Lenient mode, used after loading a saved name that is not all English. Only
                    // text contained in productNameEn is kept. Example: with a saved name "Blue
                    // car", deleting down to "Blue" is accepted, but typing "Bluex" is reverted.
                    if (productNameEn.contains(editable)) {
                        beforeTextChange = editable.toString();
                        // Once the kept text is all English or empty, strict checking resumes for
                        // later edits.
                        if (AppUtility.isAllEnglish(editable.toString()) || editable.toString().isEmpty()) {
                            allowFirstTimeNameEn = true;
                        }
                    } else {
                        itemNameEditText_eng.setText(beforeTextChange);
                        itemNameEditText_eng.setSelection(beforeTextChange.length());
                        Toast.makeText(getActivity(), R.string.err_add_name_en, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Same scheme as the English name watcher, but it counts Arabic characters and compares
        // against productNameAr.
        itemNameEditTextArabic.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reject input that is not Arabic and restore the previous text
                if (allowFirstTimeNameAr) {
                    String accChar = editable.toString();
                    int ArabicCharCount = AppUtility.getArabicCharCounts(accChar);
                    if (accChar.length() > 0) {
                        int charsReg = AppUtility.removeSpecialChat(editable.toString()).length();
                        if (ArabicCharCount != charsReg) {
                            itemNameEditTextArabic.setText(beforeTextChange);
                            itemNameEditTextArabic.setSelection(beforeTextChange.length());
                            Toast.makeText(getActivity(), R.string.err_add_name_ar, Toast.LENGTH_SHORT).show();
                        } else {
                            beforeTextChange = editable.toString();
                        }
                    } else {
                        beforeTextChange = editable.toString();
                    }
                } else {
                    if (productNameAr.contains(editable)) {
                        beforeTextChange = editable.toString();
                        if (AppUtility.isAllArabic(editable.toString()) || editable.toString().isEmpty()) {
                            allowFirstTimeNameAr = true;
                        }
                    } else {
                        itemNameEditTextArabic.setText(beforeTextChange);
                        itemNameEditTextArabic.setSelection(beforeTextChange.length());
                        Toast.makeText(getActivity(), R.string.err_add_name_ar, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Same scheme for the English description, using productDescEn and allowFirstTimeDescEn.
        descriptionEditText_eng.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reject input that is not English and restore the previous text
                if (allowFirstTimeDescEn) {
                    String engChar = editable.toString();
                    int EngCharCount = AppUtility.getEnglishCharCounts(engChar);
                    if (engChar.length() > 0) {
                        int charsReg = AppUtility.removeSpecialChat(editable.toString()).length();
                        if (EngCharCount != charsReg) {
                            descriptionEditText_eng.setText(beforeTextChange);
                            descriptionEditText_eng.setSelection(beforeTextChange.length());
                            Toast.makeText(getActivity(), R.string.err_add_desc_en, Toast.LENGTH_SHORT).show();
                        } else {
                            beforeTextChange = editable.toString();
                        }
                    } else {
                        beforeTextChange = editable.toString();
                    }
                } else {
                    if (productDescEn.contains(editable)) {
                        beforeTextChange = editable.toString();
                        if (AppUtility.isAllEnglish(editable.toString()) || editable.toString().isEmpty()) {
                            allowFirstTimeDescEn = true;
                        }
                    } else {
                        descriptionEditText_eng.setText(beforeTextChange);
                        descriptionEditText_eng.setSelection(beforeTextChange.length());
                        Toast.makeText(getActivity(), R.string.err_add_desc_en, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Same scheme for the Arabic description, using productDescAr and allowFirstTimeDescAr.
        descriptionEditTextArabic.addTextWatcher(new TextWatcher() {
            String beforeTextChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reject input that is not Arabic and restore the previous text
                if (allowFirstTimeDescAr) {
                    String accChar = editable.toString();
                    int ArabicCharCount = AppUtility.getArabicCharCounts(accChar);
                    if (accChar.length() > 0) {
                        int charsReg = AppUtility.removeSpecialChat(editable.toString()).length();
                        if (ArabicCharCount != charsReg) {
                            descriptionEditTextArabic.setText(beforeTextChange);
                            descriptionEditTextArabic.setSelection(beforeTextChange.length());
                            Toast.makeText(getActivity(), R.string.err_add_desc_ar, Toast.LENGTH_SHORT).show();
                        } else {
                            beforeTextChange = editable.toString();
                        }
                    } else {
                        beforeTextChange = editable.toString();
                    }
                } else {
                    if (productDescAr.contains(editable)) {
                        beforeTextChange = editable.toString();
                        if (AppUtility.isAllArabic(editable.toString()) || editable.toString().isEmpty()) {
                            allowFirstTimeDescAr = true;
                        }
                    } else {
                        descriptionEditTextArabic.setText(beforeTextChange);
                        descriptionEditTextArabic.setSelection(beforeTextChange.length());
                        Toast.makeText(getActivity(), R.string.err_add_desc_ar, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * There is no failure override, so a failed request leaves categories empty and writes no
     * cache.
     */
    private void loadCategoryData() {
        ServerManager.requestCategoriesData(getActivity(), new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The raw reply is cached before filtering, so init can rebuild the same filtered
                // list next time without a request.
                SharedPreferencesHelper.getInstance().setString("Categories", response.toString());


                List<Category> categoryList = ResponseParser.parseCategoryResponse(response);
                for (int i = 0; i < categoryList.size(); i++) {
                    if (categoryList.get(i).getIsAllowToAdd() == 1) {
                        addAdvertiseController.categories.add(categoryList.get(i));
                    }
                }
            }
        });
    }

    /**
     * A single path is appended and the existing adapter is notified; no resizing is done on this
     * path.
     */
    @Override
    public void onImageChoosen(String path) {
        changedImages = true;
        updateImageViwPager(path);
    }

    /**
     * video_count is raised before the check, so any second video is refused, and the count keeps
     * rising until deletePhoto or a failed compression resets it. Files of 5 MiB or more
     * (5 × 1024 × 1024 = 5,242,880 bytes) are always compressed. Smaller files are uploaded as they
     * are only when the path contains "mp4"; anything else is compressed into an .mp4.
     */
    @Override
    public void onVideoChoosen(Uri path) {
        ((AddEditAdvertiseActivityNew) getActivity()).video_count++;
        if (((AddEditAdvertiseActivityNew) getActivity()).video_count == 1) {
            changedVideo = true;

            // The length is read from path.getPath(), so the Uri must point at a file path for the
            // 5 MiB check to see the real size.
            File file = new File(path.getPath());
            if (file.length() >= (5 * 1024 * 1024)) {
                performCompress(path.getPath());
            } else {
                if (file.toString().contains("mp4")) {

                    uploadVideo(path.getPath());
                    updateImageViwPager(path.getPath());
                } else {
                    performCompress(path.getPath());
                }
            }
            // Stored after the upload or compression has started. launchUploadActivity reads it
            // later.
            fileUri = path;
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.video_worning), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * changedImages is set at once, but the paths reach picURIs only when ImageSetRunner finishes
     * on the main thread.
     */
    @Override
    public void onMultipleImageChoosen(ArrayList<String> pathArray) {
        changedImages = true;
        new ImageSetRunner().execute(pathArray);
    }

    /**
     * Writes a low-quality copy to a new VID_<millis>.mp4 file. On success the copy, not the
     * source, is uploaded and added to the grid. On failure the dialog is closed and the video
     * count reset, so nothing is added and another video can be picked.
     */
    private void performCompress(String str) {
        String filename;
        // A name built from the current milliseconds gives each compression its own output file.
        File file = FileClientService.getFilePath("VID_" + System.currentTimeMillis() + ".mp4", requireActivity(), "video/mp4", false);
        filename = file.getAbsolutePath();

        VideoCompress.compressVideoLow(str, filename, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                // Reuses the single lazily created dialog and only swaps its message.
                showProgressDialog(getString(R.string.txt_compressing_video));
            }

            @Override
            public void onSuccess() {
                // Dismissal is skipped when the activity is finishing, so no dialog is touched on
                // a dying window.
                if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                new File(filename).length();
                // The compressed copy is uploaded and added to the grid. Its local path is later
                // replaced by the server path when the upload reports status "1".
                uploadVideo(filename);
                updateImageViwPager(filename);
            }

            @Override
            public void onFail() {
                Log.e("LOG_TAG", "FAIL" + filename);
                if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                ((AddEditAdvertiseActivityNew) getActivity()).video_count = 0;
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /**
     * Makes a full-screen thumbnail for the file and falls back to the launcher icon when none can
     * be decoded. It saves that bitmap through AppUtility and stores the result in the static
     * video_thumbnail, which viewPhoto and deletePhoto read.
     */
    private void uploadVideo(String path_url) {
        Bitmap thumbnail_bitmap = ThumbnailUtils.createVideoThumbnail(new File(path_url).getAbsolutePath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (thumbnail_bitmap == null) {
            thumbnail_bitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
        }
        AddEditAdvertiseActivityNew.video_thumbnail = AppUtility.saveImageBitmapToSDCard(thumbnail_bitmap, false);
        // Cleared for each new upload, so a delete request left over from an earlier video does
        // not hit this one.
        videoUploadFlag = false;
        ServerManager.startUploadVideo(getActivity(), path_url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onClick refuses to submit until a success or failure response sets this back to
                // true.
                isUploadvideo = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("video_upload_success:", ">" + response);
                isUploadvideo = true;
                try {
                    // Only a "status" of "1" counts as success. Any other value removes the first
                    // entry containing "mp4", resets video_count and rebuilds the grid.
                    String status = response.getString("status");
                    boolean isSuccess = status.equals("1");
                    if (!isSuccess) {
                        Toast.makeText(getActivity(), getString(R.string.error_video_msg), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.remove(i);
                                break;
                            }
                        }
                        ((AddEditAdvertiseActivityNew) getActivity()).video_count = 0;

                        setUpImageGrid();
                    } else {
                        videoPath_url = response.getString("videoPath");
                        // Every entry containing "mp4" is swapped for the server path. Example:
                        // [a.jpg, /x/VID_9.mp4] becomes [a.jpg, <videoPath>]. From then on
                        // deletePhoto sees a path that contains "http" only if the server path
                        // does.
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.set(i, videoPath_url);
                            }
                        }
                        // The user deleted the video while it was uploading, so the copy that just
                        // arrived on the server is removed as well.
                        if (videoUploadFlag) {
                            deleteUploadedVideo(videoPath_url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The error body gets the same status handling as a success body, so a reply that
            // still carries "status" "1" is treated as an upload.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                isUploadvideo = true;
                Log.e("video_upload_failure", ">" + response);

                try {
                    String status = response.getString("status");
                    boolean isSuccess = status.equals("1");
                    if (!isSuccess) {
                        Toast.makeText(getActivity(), getString(R.string.error_video_msg), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.remove(i);
                                break;
                            }
                        }
                        ((AddEditAdvertiseActivityNew) getActivity()).video_count = 0;
                        setUpImageGrid();
                    } else {
                        videoPath_url = response.getString("videoPath");
                        for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {
                            if (addAdvertiseController.picURIs.get(i).contains("mp4")) {
                                addAdvertiseController.picURIs.set(i, videoPath_url);
                            }
                        }

                        if (videoUploadFlag) {
                            deleteUploadedVideo(videoPath_url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Sends the path through the ServerManager upload call. videoUploadFlag is cleared on success
     * and on failure alike, so one delete is attempted per flagged video.
     */
    private void deleteUploadedVideo(String path_url) {
        ServerManager.startUploadVideo(getActivity(), path_url, new JsonHttpResponseHandler() {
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
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                videoUploadFlag = false;
            }
        });
    }

    private void updateImageViwPager(String path) {
        // A null path adds nothing; setUpImageViewPager relies on this when it calls with null.
        if (path != null) {
            addAdvertiseController.picURIs.add(path);

            // Notifies the adapter built by setUpImageViewPager or setUpImageGrid, so one of those
            // must have run first.
            photoVideoAdapter.notifyDataSetChangedddd();
        }
    }


    /**
     * The count is passed again before every show, because the dialog instance is reused while
     * picURIs keeps changing.
     */
    private void showSelectSourceDialog() {
        if (imageDialog == null) {
            imageDialog = ImageDialogFragment.newInstance(this, true, addAdvertiseController.picURIs.size());
        }

        imageDialog.updateCount(addAdvertiseController.picURIs.size());
        imageDialog.show(getChildFragmentManager(), "AddEditAdvertiseActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Checks run in order: the video-capture code first, then a SandriosCamera result with
        // data, then any other OK result, which goes to the image dialog. Results for other codes
        // that are not OK are ignored.
        if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                launchUploadActivity(false);
            } else if (resultCode == Activity.RESULT_CANCELED) {

                Toast.makeText(getActivity(), "User cancelled video recording", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(getActivity(), "Sorry! Failed to record video", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == SandriosCamera.RESULT_CODE && data != null) {

            // Only a Media object is accepted. Its path is parsed into a Uri and goes through the
            // same checks as a picked video.
            Object tmp = data.getSerializableExtra(SandriosCamera.MEDIA);
            if (tmp instanceof Media) {
                onVideoChoosen(Uri.parse(((Media) tmp).getPath()));
            }

        } else if (resultCode == Activity.RESULT_OK) {
            // imageSystemUtility is null on a dialog that has not been set up, so a new dialog is
            // created and given the activity directly.
            if (imageDialog != null && imageDialog.imageSystemUtility != null) {
                imageDialog.onActivityResult(requestCode, resultCode, data);
            } else {
                imageDialog = ImageDialogFragment.newInstance(this, true);
                imageDialog.onActivityResult(requestCode, resultCode, data, getActivity());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the whole file at fileUri into memory in 8192-byte chunks, Base64-encodes it and posts
     * it with the host's productId. Base64 grows the data by a third plus line breaks, so a
     * 5,242,880-byte file becomes a string of about seven million characters. The server reply is
     * shown as a toast.
     */
    private void launchUploadActivity(boolean isImage) {
        File file = new File(fileUri.getPath());
        InputStream fiStream = null;
        try {
            fiStream = new FileInputStream(file);
        } catch (Exception e) {

        }
        int nRead;
        byte[] data = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            while ((nRead = fiStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fiStream != null) {
                try {
                    fiStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // DEFAULT flags add line breaks every 76 characters of output.
        String base64 = Base64.encodeToString(buffer.toByteArray(), Base64.DEFAULT);


        ServerManager.addVideoToServer(getActivity(), ((AddEditAdvertiseActivityNew) getActivity()).productId, base64, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(context, "" + response, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                Toast.makeText(context, "" + response, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Both field values are read on every click, but only the submit button is acted on here.
     * Checks run in order: at least one media item, a language, a category, chosen filters, no
     * video upload in flight, and then the required fields of the chosen language. The first
     * failing check shows a toast.
     */
    @Override
    public void onClick(View v) {
        // For any language, "description" holds the Arabic text and description_eng the English
        // one.
        String description = descriptionEditTextArabic.getText();
        String price = itemPriceEditText1.getText().trim();


        if (v == EditAdvertiseBtn) {
            String priceStr = "";
            // A blank or all-space price becomes "0". That is rejected only when the host's
            // productisAd is "1".
            if (price.equals(""))
                price = "0";
            priceStr += price;

            String name = itemNameEditTextArabic.getText().trim();
            String name_eng = itemNameEditText_eng.getText().trim();
            String description_eng = descriptionEditText_eng.getText();


            // Unlike the checks that follow, this one does not return, so the keyboard is still
            // hidden afterwards.
            if (addAdvertiseController.picURIs.size() < 1) {
                Toast.makeText(context, R.string.image_lower_limit_error_text, Toast.LENGTH_SHORT).show();
            } else if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("")) {
                Toast.makeText(context, R.string.empty_language_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (((AddEditAdvertiseActivityNew) getActivity()).categoryId == -1) {
                Toast.makeText(context, R.string.empty_category_error, Toast.LENGTH_SHORT).show();
                return;
            } else if (!((AddEditAdvertiseActivityNew) getActivity()).filters_of_category_is_choosed) {
                Toast.makeText(context, R.string.ERROR_filters_category_choosen, Toast.LENGTH_SHORT).show();
                return;
            } else if (!isUploadvideo) {
                Toast.makeText(context, "" + getString(R.string.video_upload_msg), Toast.LENGTH_SHORT).show();
                return;
            } else if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("aren")) {
                // "aren" needs both names and both descriptions. The empty English name also moves
                // focus to its field.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "" + getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    Toast.makeText(context, "" + getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name_eng)) {
                    Toast.makeText(context, "" + getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                    itemNameEditText_eng.requestFocus();

                } else if (priceStr.equals("0") && ((AddEditAdvertiseActivityNew) getActivity()).productisAd.equals("1")) {
                    Toast.makeText(context, "" + getString(R.string.empty_price_error), Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(description_eng)) {

                    Toast.makeText(context, "" + getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                } else {
                    add_advertise_function(name, name_eng, description, description_eng, priceStr, ((AddEditAdvertiseActivityNew) getActivity()).categoryId,
                            ((AddEditAdvertiseActivityNew) getActivity()).filter_json_string);
                }
            } else if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("en")) {
                // "en" checks only the English name, price and English description.
                if (TextUtils.isEmpty(name_eng)) {
                    Toast.makeText(context, "" + getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                } else if (priceStr.equals("0") && ((AddEditAdvertiseActivityNew) getActivity()).productisAd.equals("1")) {
                    Toast.makeText(context, "" + getString(R.string.empty_price_error), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description_eng)) {
                    Toast.makeText(context, "" + getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                } else {
                    add_advertise_function(name, name_eng, description, description_eng, priceStr, ((AddEditAdvertiseActivityNew) getActivity()).categoryId,
                            ((AddEditAdvertiseActivityNew) getActivity()).filter_json_string);
                }
            } else if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("ar")) {
                // "ar" checks only the Arabic name, price and Arabic description.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "" + getString(R.string.empty_name_error), Toast.LENGTH_SHORT).show();
                } else if (priceStr.equals("0") && ((AddEditAdvertiseActivityNew) getActivity()).productisAd.equals("1")) {
                    Toast.makeText(context, "" + getString(R.string.empty_price_error), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    Toast.makeText(context, "" + getString(R.string.empty_description_error), Toast.LENGTH_SHORT).show();
                } else {
                    add_advertise_function(name, name_eng, description, description_eng, priceStr, ((AddEditAdvertiseActivityNew) getActivity()).categoryId,
                            ((AddEditAdvertiseActivityNew) getActivity()).filter_json_string);
                }
            }

            // Runs for every submit that passed the pre-checks, whether or not the upload started.
            hideSoftKeyboard();


        }
    }

    /**
     * Opens SandriosCamera without the picker and without cropping. The captured media returns
     * through the SandriosCamera.RESULT_CODE branch of onActivityResult.
     */
    @Override
    public void addVideoFromCamera() {
        SandriosCamera
                .with()
                .setShowPicker(false)
                .setMediaAction(100)
                .enableImageCropping(false)
                .launchCamera(getActivity());
    }

    @Override
    public void onUploadStart() {
        showProgressDialog();
    }

    /**
     * pDialog must already exist from onUploadStart. At 100 percent, and only while the fragment
     * is attached, the dialog closes and the host moves to the next step.
     */
    @Override
    public void onUploadProgress(int progress) {
        if (pDialog.isShowing()) {
            pDialog.setProgress(progress);
            if (isAdded() && progress == 100) {
                pDialog.dismiss();
                goToMyProduct();

            }
        }
    }

    /**
     * Marks the app as coming from the add screen before asking the host to advance.
     */
    private void goToMyProduct() {
        ((App) getActivity().getApplication()).setFromAddScreen(true);
        ((AddEditAdvertiseActivityNew) getActivity()).setStep4PhotoDetailsDataAndNext();
    }

    @Override
    public void onUploadFinish() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * The toast is posted to the UI thread, so this callback may arrive on another thread.
     */
    @Override
    public void onUploadFailed() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.upload_error_text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The failed image's number is appended to the message. Example: 3 gives the message text
     * followed by "3".
     */
    @Override
    public void onUploadImageFailed(int imageNumber) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, getString(R.string.image_upload_error_text) + imageNumber, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onUserBlocked() {
        Toast.makeText(context, R.string.user_blocked_error, Toast.LENGTH_LONG).show();
    }

    /**
     * The upload dialog is closed before the register-company popup is shown over the screen.
     */
    @Override
    public void onRegisterCompany() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        openPopupDialog();

    }

    private void openPopupDialog() {

        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the layout's relativeLayout as the root argument.
        final View popupView = layoutInflater.inflate(R.layout.popup_dialog, (ViewGroup) view.findViewById(R.id.relativeLayout));


        // Full-screen and focusable, so it takes input until one of its three buttons dismisses
        // it.
        final PopupWindow pWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background must be present before showing for outside touches to work. The translucent
        // colour set after the show replaces it.
        pWindow.setBackgroundDrawable(new BitmapDrawable());
        pWindow.setOutsideTouchable(true);
        pWindow.setFocusable(true);
        pWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        pWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa121212")));


        Button btnRegister = (Button) popupView.findViewById(R.id.btn_register);
        Button btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
        ImageButton imgCloseBtn = (ImageButton) popupView.findViewById(R.id.close_btn);

        // The register button starts in the pressed state, which marks it as the main choice.
        btnRegister.setPressed(true);


        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWindow.dismiss();
                Intent registerCompanyIntent = new Intent(getActivity(), CompanyRegisterActivity.class);
                startActivity(registerCompanyIntent);
            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWindow.dismiss();
            }
        });

        imgCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pWindow.dismiss();
            }
        });
    }

    public void hideSoftKeyboard() {
        // The window token comes from whichever view has focus; with no focused view nothing
        // happens.
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }


    }


    /**
     * Does nothing but show a toast when offline. Otherwise it fills the host's
     * productItemToUpload and starts UploadManager with the changed-images and changed-video
     * flags, the edit flag, the loaded product and the filter JSON.
     */
    public void add_advertise_function(String name, String name_eng, String description, String description_eng, String price, int categoryId, String filter_json_string) {

        if (AppUtility.isInternetConnected()) {

            if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("aren")) {

                // For "aren", the device language picks the main name and description: Arabic when
                // it is "ar", English otherwise. Both language versions are still set below.
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductName(name);
                    ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductDescription(description);
                } else {
                    ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductName(name_eng);
                    ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductDescription(description_eng);
                }
            } else if (((AddEditAdvertiseActivityNew) getActivity()).lang_param.equals("en")) {
                ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductName(name_eng);
                ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductDescription(description_eng);
            } else {
                ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductName(name);
                ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductDescription(description);
            }
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductNameArabic(name);
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductNameEnglish(name_eng);
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductPrice(price);
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductDescriptionArabic(description);
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductDescriptionEnglish(description_eng);
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductLanguageParam(((AddEditAdvertiseActivityNew) getActivity()).lang_param);
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setCategoryId(categoryId);

            // Each path becomes an Attachments entry in list order, so index 0 stays first.
            ArrayList<Attachments> attachmentList = new ArrayList<>();
            for (int i = 0; i < addAdvertiseController.picURIs.size(); i++) {           /*Convert String array list to model array list*/
                Attachments attachment = new Attachments();
                String ext;
                // Type comes from the text after the last dot: "mp4" in any case gives "video",
                // anything else gives "image".
                ext = addAdvertiseController.picURIs.get(i).substring(addAdvertiseController.picURIs.get(i).lastIndexOf(".") + 1);
                if (ext.equalsIgnoreCase("mp4")) {
                    attachment.setAttachmentType("video");
                } else {
                    attachment.setAttachmentType("image");
                }
                attachment.setAttachmentUrl(addAdvertiseController.picURIs.get(i));
                attachmentList.add(attachment);
            }
            ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setProductAttachments(attachmentList);
            // In edit mode the loaded product's id is copied, so UploadManager works on that
            // product rather than a new one.
            if (((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise) {
                ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.setId(((AddEditAdvertiseActivityNew) getActivity()).product.getId());
            }
            new UploadManager(getActivity(), ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload, AddEditAd4ChoosePhotoDetailsFragment.this, changedImages, changedVideo, ((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise, ((AddEditAdvertiseActivityNew) getActivity()).product, filter_json_string).startUpload();

            Map<String, String> product_upload = new HashMap<>();
            product_upload.put("ProductName", ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.getProductName());
            product_upload.put("ProductDescription", ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.getProductDescription());
            product_upload.put("CategoryId", "" + ((AddEditAdvertiseActivityNew) getActivity()).productItemToUpload.getCategoryId());
        } else {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the host's lang_param and section visibility together. Any other non-null value becomes
     * "aren". An exception, such as a null argument, sets lang_param to "".
     */
    public void InitExistingLangBtn(String param_lang) {
        try {
            if (param_lang.equals("en")) {
                ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "en";
                linEnglishDetails.setVisibility(View.VISIBLE);
                linArabicDetails.setVisibility(View.GONE);
            } else if (param_lang.equals("ar")) {
                ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "ar";
                linEnglishDetails.setVisibility(View.GONE);
                linArabicDetails.setVisibility(View.VISIBLE);
            } else {
                ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "aren";
                linEnglishDetails.setVisibility(View.VISIBLE);
                linArabicDetails.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause to App's static methods, in step with the fragment's lifecycle.
        App.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.activityPaused();
    }

    /**
     * Returning false lets the description field handle the touch as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * The request is keyed by the stored user's country code and number, the host's product id and
     * ad flag, and the user's product language.
     */
    private void getProductDetailDataFromServer() {
        User user = UserHelper.getStoredUser();
        ServerManager.requestProductDetailDataFromServer(getActivity(), user.getUserCountryCode(), user.getUserNumber(), ((AddEditAdvertiseActivityNew) getActivity()).productId, ((AddEditAdvertiseActivityNew) getActivity()).productisAd, user.getCurrentUserProductsLanguage(), ((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // The form stays hidden while loading. On failure only the loader is hidden, so
                // the form stays hidden.
                progressBar_of_view.setVisibility(View.VISIBLE);  // show progress loader while getting data from webservices
                parentScrollView.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressBar_of_view.setVisibility(View.GONE);  // hide progress loader while getting data from webservices
                Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                String msg = "";
                Log.e("imageresponsenulle:", "" + response);
                try {         /* SHOW ERROR AS WELL .. i.e: message  */

                    // A non-empty "message" is shown in place of the form. Only an absent or empty
                    // message leads to parsing and filling the fields.
                    if (response.has("message")) {
                        msg = response.getString("message");
                    }

                    if (msg.isEmpty()) {
                        ((AddEditAdvertiseActivityNew) getActivity()).product = ResponseParser.parseProductDetails(response, true);
                        ((AddEditAdvertiseActivityNew) getActivity()).propertyList = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductproperty();

                        // Runs after product and propertyList are set on the host, which it reads.
                        updateProductDetailsToEditView(); // to display the older data , which is filled while editing an advertisement

                        textView.setVisibility(View.GONE);
                        parentScrollView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(msg);
                        parentScrollView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar_of_view.setVisibility(View.GONE);  // hide progress loader while getting data from webservices
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                // A literal "null" text reply shows the empty-state text and hides the loader.
                if (responseString.equalsIgnoreCase("null")) {
                    textView.setVisibility(View.VISIBLE);
                    progressBar_of_view.setVisibility(View.GONE);  // hide progress loader while getting data from webservices
                } else {
                    textView.setVisibility(View.GONE);

                }
            }
        });
    }

    public void showProgressDialog(String message) {
        // Created once with no title and not cancelable. Later calls only change the message and
        // show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Fills the form from the host's product. Each video attachment raises video_count and sets
     * the static thumbnail. picURIs is replaced with the attachment URLs in server order.
     */
    public void updateProductDetailsToEditView() {   /*Populating the older data for editing*/

        setPriceText(((AddEditAdvertiseActivityNew) getActivity()).product.getProductPrice());
        ((AddEditAdvertiseActivityNew) getActivity()).categoryId = ((AddEditAdvertiseActivityNew) getActivity()).product.getCategoryId(); /*Populate CategoryId*/

        List<String> productAttachmentList = new ArrayList<>();
        for (int i = 0; i < ((AddEditAdvertiseActivityNew) getActivity()).product.getProductAttachments().size(); i++) { /*Populating older attached Images*/
            if (((AddEditAdvertiseActivityNew) getActivity()).product.getProductAttachments().get(i).getAttachmentType().equalsIgnoreCase("video")) {
                ((AddEditAdvertiseActivityNew) getActivity()).video_count++;
                AddEditAdvertiseActivityNew.video_thumbnail = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductAttachments().get(i).getAttachmentThumb();
            } else {
                mainImageChanged = true;
                Log.e("images_edited", "|" + mainImageChanged);
            }
            productAttachmentList.add(((AddEditAdvertiseActivityNew) getActivity()).product.getProductAttachments().get(i).getAttachmentUrl());
        }
        addAdvertiseController.picURIs = productAttachmentList;

        // Saved texts and lenient flags are set before the setText calls below. This way the
        // watchers already compare against the saved value when the loaded text arrives and do not
        // revert it.
        if (!TextUtils.isEmpty(((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionArabic())) {
            productDescAr = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionArabic();
            allowFirstTimeDescAr = AppUtility.isAllArabic(((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionArabic());
        }
        if (!TextUtils.isEmpty(((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionEnglish())) {
            productDescEn = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionEnglish();
            allowFirstTimeDescEn = AppUtility.isAllEnglish(((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionEnglish());
        }
        if (!TextUtils.isEmpty(((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameArabic())) {
            productNameAr = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameArabic();
            allowFirstTimeNameAr = AppUtility.isAllArabic(((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameArabic());
        }
        if (!TextUtils.isEmpty(((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameEnglish())) {
            productNameEn = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameEnglish();
            allowFirstTimeNameEn = AppUtility.isAllEnglish(((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameEnglish());

        }
        // Only "aren", "ar" and "en" fill fields and set the language. Any other value leaves the
        // fields and lang_param as they were.
        if (((AddEditAdvertiseActivityNew) getActivity()).product.getProductLanguageParam().equals("aren")) {

            itemNameEditTextArabic.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameArabic());
            itemNameEditText_eng.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameEnglish());
            descriptionEditTextArabic.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionArabic());
            descriptionEditText_eng.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionEnglish());
            InitExistingLangBtn("aren");
            ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "aren";
        } else if (((AddEditAdvertiseActivityNew) getActivity()).product.getProductLanguageParam().equals("ar")) {
            itemNameEditTextArabic.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameArabic());
            descriptionEditTextArabic.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionArabic());

            InitExistingLangBtn("ar");
            ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "ar";
        } else if (((AddEditAdvertiseActivityNew) getActivity()).product.getProductLanguageParam().equals("en")) {
            itemNameEditText_eng.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductNameEnglish());
            descriptionEditText_eng.setText("" + ((AddEditAdvertiseActivityNew) getActivity()).product.getProductDescriptionEnglish());

            InitExistingLangBtn("en");
            ((AddEditAdvertiseActivityNew) getActivity()).lang_param = "en";
        }

        // A non-empty advertise-type name counts as filters already chosen, so onClick passes that
        // check without the user choosing again.
        if (!((AddEditAdvertiseActivityNew) getActivity()).product.getCategoryAdvertiseTypeName().equals("")) {
            ((AddEditAdvertiseActivityNew) getActivity()).filters_of_category_is_choosed = true;
        }


        setUpImageGrid();

        // for updating filters while editing a product, as per the data loading from server
        ((AddEditAdvertiseActivityNew) getActivity()).propertyList = ((AddEditAdvertiseActivityNew) getActivity()).product.getProductproperty();
        // Builds a JSON object keyed by filter id. Example: ids "3" and "7" with values "12" and
        // "40" give {"3":"12","7":"40"}. A type "5" property also writes latitude and longitude,
        // and a later one of that type overwrites them.
        JSONObject existingAttribJsonObj = new JSONObject();
        for (int i = 0; i < ((AddEditAdvertiseActivityNew) getActivity()).propertyList.size(); i++) {
            try {
                Property filters = ((AddEditAdvertiseActivityNew) getActivity()).propertyList.get(i);
                existingAttribJsonObj.put(filters.getFilterId(), filters.getSelectedIdValue());
                if (filters.getFilterType().equals("5")) {
                    existingAttribJsonObj.put("latitude", filters.getLatitude());
                    existingAttribJsonObj.put("longitude", filters.getLongitude());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((AddEditAdvertiseActivityNew) getActivity()).filter_json_string = existingAttribJsonObj.toString();
    }

    private void setPriceText(String productPrice) {
        itemPriceEditText1.setText(productPrice);
    }

    /**
     * Builds a new adapter on each call instead of notifying. Any exception goes to Crashlytics
     * instead of propagating.
     */
    private void setUpImageGrid() {
        List<String> imageURIs = addAdvertiseController.picURIs;
        try {
            photoVideoAdapter = new PhotoVideoRecyclerAdapterNew(getActivity(), addAdvertiseController.picURIs, ((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise, photoVideoItemClickListener);
            rvPhotoVideo.setAdapter(photoVideoAdapter);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Forwarded so the picker can continue after the user answers its permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (imageDialog != null) {
            imageDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Returns the thumbnail for a path. After a video upload in this session, it is the static
     * video_thumbnail. For a path starting with "http", it is the thumb of the product's first
     * video attachment, or "" if there is none. Any other path gives "".
     */
    public String getVideoThumbnail(String path, Product product) {
        String str = "";
        if (!videoPath_url.equals("")) {
            return AddEditAdvertiseActivityNew.video_thumbnail;
        }
        String checkHttp = TextUtils.isEmpty(path) ? "" : path.substring(0, 4);
        if (checkHttp.equals("http")) {
            for (int i = 0; i < product.getProductAttachments().size(); i++) {
                if (product.getProductAttachments().get(i).getAttachmentType().equals("video")) {
                    return product.getProductAttachments().get(i).getAttachmentThumb();
                }
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     * Resizes each chosen image off the main thread. The results are appended to picURIs and the
     * grid is rebuilt only in onPostExecute on the main thread.
     */
    private class ImageSetRunner extends AsyncTask<ArrayList<String>, String, Integer> {
        /**
         * Its own dialog field, separate from the fragment's compression dialog.
         */
        ProgressDialog progressDialog;
        /**
         * Filled on the worker thread and read only in onPostExecute, once the work is done.
         */
        private final ArrayList<String> resizedPaths = new ArrayList<>();

        @Override
        protected Integer doInBackground(ArrayList<String>... picUrls) {

            publishProgress("Sleeping...");

            ArrayList<String> PicUrrlArrList = picUrls[0];
            for (int i = 0; i < PicUrrlArrList.size(); i++) {
                // Each path is replaced by the result of setImage, in the order given.
                resizedPaths.add(setImage(PicUrrlArrList.get(i)));
            }
            return PicUrrlArrList.size();
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The dialog is dismissed whether or not the fragment is still attached; an error
            // dismissing it is only printed.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The resized paths are appended after any items already present.
            addAdvertiseController.picURIs.addAll(resizedPaths);
            setUpImageGrid();
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the background work starts.
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.plz_wait));
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * The size is worked out in whole KiB. Only files over 1024 KiB are re-encoded. Example:
     * 3,500,000 bytes gives 3417 KiB, which is written at quality 75 to a new file, while a 900
     * KiB file is returned unchanged.
     */
    public String setImage(String filename) {
        File f = new File(filename);
        long file_size = f.length() / 1024;


        if (file_size > 1024) {
            File file = FileClientService.getFilePath("Dravemex" + System.currentTimeMillis() + ".png", requireActivity(), "image/png", false);
            filename = resizeBitmap(filename, 75, file_size, true, file);
        }
        return filename;
    }

    /**
     * Decodes the whole file, turns it upright from EXIF, and writes it as JPEG at the given
     * quality to destPath. compress_size is the source size in KiB, used below as the cut-off.
     */
    public String resizeBitmap(String srcPath, int quality, long compress_size, Boolean isFirstTime, File destPath) {

        Bitmap src = BitmapFactory.decodeFile(srcPath);
        Bitmap rotated_Bitmap = rotate(srcPath, src);
        // try-with-resources closes the stream even if compression throws; the exception is only
        // printed.
        try (OutputStream os = new FileOutputStream(destPath)) {
            rotated_Bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keep the source file if the compressed one came out larger
        if (destPath.length() / 1024 > compress_size && isFirstTime) {
            // Example: a 1100 KiB source that re-encodes to 1300 KiB keeps the source path.
            return srcPath;
        } else {
            return destPath.toString();
        }
    }

    /**
     * Only the 90, 180 and 270 orientations rotate the bitmap. Any other value, or a failure to
     * read EXIF, returns the bitmap unchanged.
     */
    private Bitmap rotate(String srcPath, Bitmap src) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(srcPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    src = rotateImage(src, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    src = rotateImage(src, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    src = rotateImage(src, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return src;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a screen-view analytics event once the view exists.
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(),"MzadAddAdvStep3");
    }
}
