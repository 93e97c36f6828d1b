/*
 * Lets the user edit their profile: name, optional email, a short description with line breaks
 * removed, photo and map-picked location. On update it validates input, copies the edits into the
 * user object and sends them through ServerManager. The JsonHttpResponseHandlerUpdateProfile
 * handler reads the server's status. On status 0 it saves the user locally, starts
 * ProfilePictureUpload in the background to update the chat profile, and closes with RESULT_OK.
 * Location picking runs as a chain: permission check, then a provider check, then the settings
 * screen or MapsActivity, with results returning through onActivityResult. The image picker is the
 * shared static imageDialog, and activity and permission results are forwarded to it.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.MapsActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.applozic.mobicomkit.api.account.user.UserService;
import com.applozic.mobicomkit.api.attachment.FileClientService;
import com.beldetro.pro.uikit.LocaleHelper;
import com.eltavik.ecomm.other.HMSLocationDetector;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomCardIconifiedTextView;
import com.dravemex.custom.CustomIconifiedButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.SharedData;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerManager;
import com.dravemex.utils.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, ImageDialogFragment.ImageDialogFragmentListner {
    /**
     * Request code for the fine-location permission; onRequestPermissionsResult uses it to tell
     * location results apart from those forwarded to the image dialog.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 50001;
    private ImageView addImageBtn, changeImageIcon, backBtn;
    private CircleImageView authorImage;
    private CustomCardEditText nameEditText, emailEditText, shortDescriptionEditText;
    private CustomIconifiedButton updateBtn;
    /**
     * Static, so one picker is shared by every instance of this screen; it is replaced on each
     * picker open and cleared in onDestroy.
     */
    private static ImageDialogFragment imageDialog;
    private UIHelper uiHelper;
  private User user;
    private User userTemp;
    /**
     * Either the photo URL from the intent's user or the local path returned by setImage after a
     * pick; "" means no photo, which ProfilePictureUpload treats as nothing to upload.
     */
    private String mImagePath = "";
    private CustomCardIconifiedTextView locationEdit;
    private ProgressBar spinner;
    /**
     * Request code for MapsActivity; its result carries the picked location name and coordinates.
     */
    private int REQUEST_CODE_LOCATION = 131;
    /**
     * Kept as strings and seeded from the stored user in onCreate; a map pick overwrites all three
     * of these fields together.
     */
    private String longitude = "";
    private String latitude = "";
    private String locations="";








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.mzadNew_bgColor);
        uiHelper = new UIHelper(this);
        // getIntentData must run before updateUi, which reads user, and initViews must run before
        // updateUi, which writes into the views.
        setContentView(R.layout.profile_edit);
        getIntentData();
        initViews();
        updateUi();

        // Shown on every creation, on top of this screen.
        Intent i1 = new Intent(EditProfileActivity.this, InfoWarningActivity.class);
        i1.putExtra("title_dialog", getString(R.string.show_alert));
        i1.putExtra("msg_dialog", getString(R.string.confirmed_update_profile));
        startActivity(i1);


        // Coordinates and location name from the stored user replace the "" defaults only when
        // non-empty; if no stored user can be read, the empty catch keeps the defaults.
        try {
            User loggedInUser = UserHelper.getStoredUser();
            if (loggedInUser.getLatitude() != null && !loggedInUser.getLatitude().equalsIgnoreCase("")) {
               latitude = loggedInUser.getLatitude();
            }
            if (loggedInUser.getLongitude() != null && !loggedInUser.getLongitude().equalsIgnoreCase("")) {
                longitude = loggedInUser.getLongitude();
            }
            if (loggedInUser.getLocationName() != null && !loggedInUser.getLocationName()
                    .equalsIgnoreCase(""))
                locations = loggedInUser.getLocationName();
        } catch (Exception e) {
        }

    }

    /**
     * Entry point of the location chain. With the permission granted it moves on to the provider
     * check; otherwise it asks, and the answer comes back through onRequestPermissionsResult.
     */
    public void checkGpsPermission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            isLocationServiceEnabled(this);
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {

        // Both branches send the same request, so the rationale check changes nothing about what
        // is asked.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tested before the result code, so coming back from the location settings screen re-runs
        // the whole check whatever code that screen returns.
        if (requestCode == HMSLocationDetector.REQUEST_OPEN_LOCATION_SETTING) {
            checkGpsPermission();
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Missing coordinate extras default to 0.0, which becomes the string "0.0" after
                // concatenation with "".
                if (requestCode == REQUEST_CODE_LOCATION) {
                    locations = data.getStringExtra("location");
                    latitude = "" + data.getDoubleExtra("latitude", 0.0);
                    longitude = "" + data.getDoubleExtra("longitude", 0.0);

                    System.out.println("latLongg::"+latitude+"|"+longitude);

                    locationEdit.setText(locations);
                } else {

                    // Any other successful result is taken to belong to the image picker. If the
                    // static dialog is gone, a fresh one is built with this activity passed as
                    // listener, so onImageChoosen still receives the pick.
                    if (imageDialog != null) {
                        imageDialog.onActivityResult(requestCode, resultCode, data);
                    } else {
                        imageDialog = ImageDialogFragment.newInstance(this, false);
                        imageDialog.onActivityResult(requestCode, resultCode, data, this);
                    }

                }
            }
        }

    }

    private void showSelectSourceDialog() {
        imageDialog = ImageDialogFragment.newInstance(this, false);
        imageDialog.show(getSupportFragmentManager(), "EditProfileActivity");

    }

    @Override
    public void addVideoFromCamera() {

    }

    @Override
    public void onVideoChoosen(Uri filePath) {

    }

    /**
     * Callback from the picker: swaps the add button for the change icon and stores the resized
     * path that the update will upload.
     */
    @Override
    public void onImageChoosen(String filePath) {
        EcomUtility.hideKeyBoardIfItOpened(EditProfileActivity.this);
        addImageBtn.setVisibility(View.GONE);
        changeImageIcon.setVisibility(View.VISIBLE);
        mImagePath = setImage(filePath);
        updateAuthorImageView(mImagePath);
    }

    /**
     * Only the first path is used; an empty list would throw on get(0).
     */
    @Override
    public void onMultipleImageChoosen(ArrayList<String> filePath) {
        addImageBtn.setVisibility(View.GONE);
        changeImageIcon.setVisibility(View.VISIBLE);
        mImagePath = setImage(filePath.get(0));
        updateAuthorImageView(mImagePath);
    }

    private void initViews() {
        CustomTextView titleText = findViewById(com.lorlerex.R.id.tv_title_text);
        titleText.setText(getString(R.string.title_edit_profile_btn));
        locationEdit = findViewById(R.id.location_edit);
        locationEdit.setOnClickListener(this);
        spinner = findViewById(R.id.loader);

        nameEditText = findViewById(R.id.name_edit_txt);
        emailEditText = findViewById(R.id.email_edit_txt);
        shortDescriptionEditText = findViewById(R.id.short_description_edit_text);

        // Only afterTextChanged does work; the other two callbacks are empty.
        shortDescriptionEditText.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Strip every line break from the description
                    int len = editable.length();
                    // Walks backwards so that removing a character does not shift the indices
                    // still to be checked. Example: for "a\nb\n", index 3 is removed first, then
                    // index 1, leaving "ab". The edit re-fires this watcher, which then finds no
                    // line breaks.
                    for (int i = len; i > 0; i--) {
                        String textCount = editable.subSequence(i - 1, i).toString();
                        if (textCount.equals("\n")) {
                            editable.replace(i - 1, i, "");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        updateBtn = findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(this);
        addImageBtn = findViewById(R.id.add_btn);
        authorImage = findViewById(R.id.author_img);
        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showSelectSourceDialog();
            }
        });
        changeImageIcon = findViewById(R.id.add_another_btn);
        changeImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectSourceDialog();
            }
        });

        backBtn = findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Picks the dark or light circle background to match night mode.
        addImageBtn.setBackgroundResource(AppUtility.isNightMode(this) ? R.drawable.circle_white_bg_dark : R.drawable.circle_white_bg);

    }

    /**
     * Fills the fields from the intent's user, skipping null values so layout defaults stay. A
     * photo value switches the image to change mode and loads it through updateAuthorImageView.
     */
    private void updateUi() {

        if (user.getUserName() != null) {
            nameEditText.setText(user.getUserName());
        }
        if (user.getEmail() != null) {
            emailEditText.setText(user.getEmail());
        }

        if (user.getUserShortDescription() != null) {
            shortDescriptionEditText.setText(user.getUserShortDescription());
        }

        if (user.getUserPhoto() != null) {
            addImageBtn.setVisibility(View.GONE);
            changeImageIcon.setVisibility(View.VISIBLE);
            mImagePath = user.getUserPhoto();
            updateAuthorImageView(mImagePath);
        } else {
            addImageBtn.setVisibility(View.VISIBLE);
            changeImageIcon.setVisibility(View.GONE);
        }
        // A location name of "0" is treated like no location and leaves the field unset.
        if (user.getLocationName() != null && !user.getLocationName().equals("0"))
            locationEdit.setText(user.getLocationName());


    }

    /**
     * An existing local file is decoded straight into the avatar. Anything else, such as a server
     * photo URL, goes to ImageLoader, whose listener drives the spinner and the buttons.
     */
    private void updateAuthorImageView(String filePath) {
        int maxHeight = SharedData.getImageViewerImageHeight(this) * 3 / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxHeight, maxHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        File file = new File(filePath);
        if (file.exists()) {
            addImageBtn.setVisibility(View.GONE);
            Bitmap ThumbImage = BitmapFactory.decodeFile(file.getAbsolutePath());
            authorImage.setImageBitmap(ThumbImage);
        } else {
            ImageLoader.getInstance().displayImage(filePath, authorImage, SharedData.getOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    addImageBtn.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    addImageBtn.setVisibility(View.VISIBLE);
                    changeImageIcon.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * user stays null if the launching intent has no "USER" extra.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("USER")) {
            user = bundle.getParcelable("USER");

        }
    }
    /**
     * Shown when both location providers are off. OK opens the system location settings, and on
     * return onActivityResult restarts the permission check.
     */
    public void showSettingAlert(final Activity context) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(context.getString(R.string.gps_setting));

        alertDialog.setMessage(context.getString(R.string.enable_gps));

        alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, HMSLocationDetector.REQUEST_OPEN_LOCATION_SETTING);
            }
        });
        alertDialog.show();
    }

    /**
     * Either GPS or the network provider is enough to open the map picker; only when both are off
     * is the settings prompt shown.
     */
    public void isLocationServiceEnabled(Activity context) {

        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean network_enabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gps_enabled && !network_enabled) {

            showSettingAlert(context);
        } else {
            startActivityForResult(new Intent(this, MapsActivity.class), REQUEST_CODE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int iRequestCode, final String[] iArrayPermissions,
                                           final int[] igGrandResults) {
        if (iRequestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // Granted only if exactly one result comes back and it is granted. checkGpsPermission
            // then passes its first test and carries on to the provider check.
            if (igGrandResults.length == 1 && igGrandResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkGpsPermission();
            } else {
                Toast.makeText(this, R.string.location_permission_not_granted, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Every other request code belongs to permissions asked for by the image picker, so it
            // is handed on to the picker.
            if (imageDialog != null) {
                imageDialog.onRequestPermissionsResult(iRequestCode, iArrayPermissions, igGrandResults);
            }
        }
    }

    /**
     * Inner class, so it reaches the activity's uiHelper, userTemp, mImagePath and name field.
     * Both failure overloads close the loading dialog if open and show the connection error.
     */
    public class JsonHttpResponseHandlerUpdateProfile extends JsonHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            if (uiHelper.isDialogActive())
                uiHelper.dismissLoadingDialog();
            uiHelper.showMessage(getResources().getString(R.string.internet_connection_error_text));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (uiHelper.isDialogActive())
                uiHelper.dismissLoadingDialog();
            uiHelper.showMessage(getResources().getString(R.string.internet_connection_error_text));
        }


        @Override
        public void onStart() {
            // Called when the request starts; every callback below closes this dialog before
            // reporting.
            uiHelper.showLoadingDialog(getResources().getString(R.string.updating_profile));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            super.onSuccess(statusCode, headers, jsonResponse);
            Log.e("jsonResponse", ">" + jsonResponse);
            if (uiHelper.isDialogActive()) uiHelper.dismissLoadingDialog();
            try {
                // Status 0 is success, 1 carries a server message shown in a dialog, and any other
                // value asks the user to try again. If "status" is missing, the JSONException is
                // only printed and the screen stays open.
                int isStatus = jsonResponse.getInt("status");
                if (isStatus == 0) {
                    uiHelper.showMessage(getResources().getString(R.string.profile_updated));
                    // Saves the edited user locally first, then starts the chat-profile update,
                    // then closes. The background task holds its own references, so it can keep
                    // running after finish.
                    UserHelper.saveUser(userTemp);
                    updateChatRegister(mImagePath, nameEditText.getText().toString().trim());
                    setResult(RESULT_OK);
                    finish();

                } else if (isStatus == 1) {
                    showErrorDialog(jsonResponse.getString("statusMsg"));
                } else {
                    uiHelper.showMessage(getResources().getString(R.string.try_again));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The chat profile is updated only when the server saved the edit (status 0).
        }
    }

    private void updateChatRegister(String path, String name) {
        ProfilePictureUpload profileTask = new ProfilePictureUpload(EditProfileActivity.this, name, path);
        profileTask.execute((Void[]) null);
    }

    /**
     * Static, so it keeps only the context, name and path passed in. It uploads the image when
     * there is a path and then updates the chat display name and image link.
     */
    public static class ProfilePictureUpload extends AsyncTask<Void, Void, Boolean> {
        UserService userService;
        FileClientService fileClientService;
        String name;
        String fileAbs = "";
        File file;
        Context context;

        public ProfilePictureUpload(Context context, String name, String fileAbs) {
            this.context = context;
            this.name = name;
            this.fileAbs = fileAbs;
            this.fileClientService = new FileClientService(context);
            this.userService = UserService.getInstance(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String url = null;
                String fileName = null;
                // An empty path skips the upload, so url stays null and fileName stays null.
                if (!fileAbs.isEmpty()) {
                    url = fileClientService.uploadProfileImage(fileAbs);
                    fileName = fileAbs;
                }
                // A null url, from an empty path or from the upload giving back null, passes
                // fileAbs itself as the image link. Example: with fileAbs "" only the name is
                // changed, with "" as the link.
                if (url != null) {
                    userService.updateDisplayNameORImageLink(name, url, fileName, null);
                } else {
                    userService.updateDisplayNameORImageLink(name, fileAbs, fileName, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even when an exception was caught, and onPostExecute ignores the value.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.location_edit:
                checkGpsPermission();
                break;
            case R.id.update_btn:
                // Name is required and email is optional, but a non-empty email must pass
                // AppUtility.isValidEmail; the first failure sets an error on its field and stops
                // the update.
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameEditText.setError(getString(R.string.profile_name_error_txt));
                    return;
                } else if (!TextUtils.isEmpty(email) && !AppUtility.isValidEmail(email)) {
                    emailEditText.setError(getString(R.string.profile_email_error_txt));
                    return;
                }

                if (AppUtility.isInternetConnected()) {
                    // userTemp refers to the same object as user, so the setters below also change
                    // user.
                    userTemp = user;
                    userTemp.setUserCountryCode(user.getUserCountryCode());
                    userTemp.setUserNumber(user.getUserNumber());
                    userTemp.setUserName(name);
                    String emailText = emailEditText.getText().toString().trim();
                    // An empty email or description is stored as "" rather than left at its old
                    // value, so clearing a field clears it on the server.
                    if (!TextUtils.isEmpty(emailText)) {
                        userTemp.setEmail(emailText);
                    }else {
                        userTemp.setEmail("");
                    }
                    String shortDescriptionText = shortDescriptionEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(shortDescriptionText)) {
                        userTemp.setUserShortDescription(shortDescriptionText);
                    }else {
                        userTemp.setUserShortDescription("");
                    }
                    // mImagePath goes through as the upload path; it may be a remote URL if no new
                    // image was picked.
                    userTemp.setUserPhoto(mImagePath);
                    userTemp.setLatitude(latitude);
                    userTemp.setLongitude(longitude);
                    userTemp.setLocationName(locations);

                    String path = userTemp.getUserPhoto();
                    ServerManager.uploadImageWithUpdatedInfo(this, userTemp, path, new JsonHttpResponseHandlerUpdateProfile());

                } else {
                    Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before the activity uses it, so resources
        // load in the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Logs the picked path and returns the path that AppUtility.resizeBitmap gives back; callers
     * store that path as mImagePath.
     */
    public String setImage(String imgPath) {
        System.out.println("imagedata::" + imgPath);
        imgPath = AppUtility.resizeBitmap(imgPath);
        return imgPath;
    }

    private void showErrorDialog(String statusMsg) {
        Intent intent = new Intent(this, OpenWhatsAppDialog.class);
        intent.putExtra("title_dialog", getString(R.string.show_alert));
        intent.putExtra("msg_dialog", statusMsg);
        // "0" is the value of the "IS_WHATSAPP" extra read by OpenWhatsAppDialog for this error
        // message.
        intent.putExtra("IS_WHATSAPP", "0");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDataHandle.logEventForScreenViews(EditProfileActivity.this, "MzadUserEditProfile");

    }

    @Override
    protected void onDestroy() {
        // Clears the static picker so a later instance of this screen does not forward results to
        // a dialog bound to this one.
        imageDialog = null;
        super.onDestroy();
    }
}
