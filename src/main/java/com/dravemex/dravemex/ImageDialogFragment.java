/*
 * Offers a bottom action sheet of media sources and turns the chosen entry into a permission check
 * followed by a call on ImageSystemUtility, or on the caller's listener for camera video. The
 * constructors store the listener and mode, then onAttach resolves the host activity from that
 * listener and builds the ImageSystemUtility that every open action and result handler uses.
 * onRequestPermissionsResult and onActivityResult override nothing, so the host has to call them
 * itself; they resume the pending action or hand the result to ImageSystemUtility. Picked media
 * comes back through the ImageSystemUtilityListner callbacks, which forward it unchanged to the
 * caller's ImageDialogFragmentListner.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ImageSystemUtility;

import java.util.ArrayList;

public class ImageDialogFragment implements ImageSystemUtility.ImageSystemUtilityListner {


    public Activity activity;
    public LinearLayout lay_main;
    public LinearLayout btnset_layout0;
    public LinearLayout btnset_layout1;
    public ImageButton closebtn;
    public RelativeLayout layout2;

    public ImageSystemUtility imageSystemUtility;

    public static String CAMERA_ACTION = "camera_action";
    public static String STORAGE_ACTION = "storage_action";
    public static String TAG = "AddEditAdvertiseActivity";
    public String performNextAction = "";
    /**
     * Each instance keeps its own mode, count and listener, so a pick reaches the screen that
     * created the instance.
     */
    public boolean multiple = false;
    /**
     * Number of images the caller already holds, passed to openGallery and openCamera on each
     * photo path, including the ones resumed after a permission grant; it stays 0 with the
     * two-argument constructor unless updateCount changes it.
     */
    public int itemsAdded = 0;
    /**
     * Caller's receiver for picks and for camera-video requests; set from the constructor argument
     * and called without a null check.
     */
    ImageDialogFragmentListner mListner;

    public ImageDialogFragment() {

    }

    /**
     * Contract the caller implements: single or multiple image paths, a gallery video Uri, and a
     * request to start camera video itself, since this class sends camera video straight to the
     * listener rather than through ImageSystemUtility.
     */
    public interface ImageDialogFragmentListner {
        public void onImageChoosen(String imagePath);

        public void onVideoChoosen(Uri videoPath);

        public void addVideoFromCamera();

        public void onMultipleImageChoosen(ArrayList<String> imagePaths);

    }

    /**
     * Leaves itemsAdded at 0; use the three-argument form when the caller already has images.
     */
    public static ImageDialogFragment newInstance(ImageDialogFragmentListner listner, boolean allowMultiple) {
        return new ImageDialogFragment(listner, allowMultiple);
    }

    public static ImageDialogFragment newInstance(ImageDialogFragmentListner listner, boolean allowMultiple, int imagesAdded) {
        return new ImageDialogFragment(listner, allowMultiple, imagesAdded);
    }

    /**
     * multiple is assigned before onAttach because onAttach passes it into the new
     * ImageSystemUtility; swapping the two lines would build the utility in single mode.
     */
    public ImageDialogFragment(ImageDialogFragmentListner listner, boolean allowMultiple) {
        multiple = allowMultiple;
        onAttach(listner);
        new ImageDialogFragment();
        mListner = listner;
    }

    /**
     * Same order as the two-argument constructor, with imagesAdded kept as the starting count for
     * gallery and camera picks.
     */
    public ImageDialogFragment(ImageDialogFragmentListner listner, boolean allowMultiple, int imagesAdded) {
        multiple = allowMultiple;
        onAttach(listner);
        new ImageDialogFragment();
        mListner = listner;
        itemsAdded = imagesAdded;
    }

    /**
     * Only an Activity or an androidx Fragment listener yields an activity; any other listener
     * leaves activity null, and an unattached Fragment returns null from getActivity, while show
     * needs a non-null activity for its strings and dialog.
     */
    public void onAttach(ImageDialogFragmentListner context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        } else if (context instanceof Fragment) {
            this.activity = ((Fragment) context).getActivity();
        }
        // Rebuilt on each call, so calling onAttach again replaces the utility along with its
        // activity and mode.
        imageSystemUtility = new ImageSystemUtility(this.activity, this, multiple);
    }

    private void openSelectVideo() {
        // The helper's boolean decides whether to continue now; when it is false nothing opens
        // here, and the WRITE_EXTERNAL_STORAGE_FOR_VIDEO case in onRequestPermissionsResult opens
        // the video gallery on grant.
        boolean storagePermission = AppUtility.requestGallryPermissionForVideo(activity);
        if (storagePermission) {

            // A gallery video is allowed only when the host is one of the two advertise activities
            // and its v_count is 0; a host of any other type, or one that already reports a video,
            // gets the warning toast.
            if (activity instanceof AddEditAdvertiseActivityNew
                    && ((AddEditAdvertiseActivityNew) activity).v_count() == 0) {
                imageSystemUtility.addVideoFromGallery();
            } else if (activity instanceof AddEditAdvertiseActivity
                    && ((AddEditAdvertiseActivity) activity).v_count() == 0) {
                imageSystemUtility.addVideoFromGallery();
            } else {
                Toast.makeText(activity, activity.getString(R.string.video_worning), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openSelectPhoto() {
        boolean storagePermission = AppUtility.requestGallryPermission(this.activity);
        if (storagePermission) {
            imageSystemUtility.openGallery(itemsAdded);
        }
    }

    private void openTakePhoto() {
        boolean storagePermission = AppUtility.requestCameraStoragePermission(this.activity);
        if (storagePermission) {
            imageSystemUtility.openCamera(itemsAdded);
        }
    }

    /**
     * Camera video goes to mListner.addVideoFromCamera rather than ImageSystemUtility, under the
     * same one-video rule as openSelectVideo.
     */
    private void openRecordVideo() {
        if (AppUtility.requestCameraStoragePermissionForVideo(activity)) {
            if (activity instanceof AddEditAdvertiseActivityNew
                    && ((AddEditAdvertiseActivityNew) activity).v_count() == 0) {
                mListner.addVideoFromCamera();
            } else if (activity instanceof AddEditAdvertiseActivity
                    && ((AddEditAdvertiseActivity) activity).v_count() == 0) {
                mListner.addVideoFromCamera();
            } else {
                Toast.makeText(activity, activity.getString(R.string.video_worning), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Custom images have their own permission check; on a false result the WRITE_EXTERNAL_STORAGE2
     * case opens them after a grant.
     */
    private void openNoImage() {
        boolean storagePermission = AppUtility.requestCustomImagesPermission(activity);
        if (storagePermission) {
            imageSystemUtility.openMzadCustomImages();
        }
    }


    /**
     * Matches the request code to the action that was waiting: on grant it runs that action,
     * otherwise it shows a toast naming the missing permission; codes not listed fall to default
     * and are ignored, so the host can forward every result here.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case AppUtility.MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO:
                // Needs the first three results granted; for example {GRANTED, GRANTED, DENIED}
                // shows the camera-permission toast instead of starting recording.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    mListner.addVideoFromCamera();
                } else {
                    Toast.makeText(activity, R.string.phone_camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppUtility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE2:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    imageSystemUtility.openMzadCustomImages();
                } else {
                    Toast.makeText(activity, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppUtility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    imageSystemUtility.openGallery(itemsAdded);
                } else {
                    Toast.makeText(activity, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppUtility.MY_PERMISSIONS_REQUEST_CAMERA_STORAGE:
                // Requires exactly two results, both granted: {GRANTED, GRANTED} opens the camera,
                // while {GRANTED} alone or {GRANTED, DENIED} shows the toast.
                if (grantResults.length == 2 &&
                        ((grantResults[0] == PackageManager.PERMISSION_GRANTED)
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    imageSystemUtility.openCamera(itemsAdded);
                } else {
                    Toast.makeText(activity, R.string.phone_camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppUtility.MY_PERMISSIONS_REQUEST_CAMERA:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    imageSystemUtility.openCamera(itemsAdded);
                } else {
                    Toast.makeText(activity, R.string.phone_camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppUtility.MY_PERMISSIONS_REQUEST_STORAGE:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    imageSystemUtility.openCamera(itemsAdded);
                } else {
                    Toast.makeText(activity, R.string.phone_camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;

            case AppUtility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_FOR_VIDEO:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    imageSystemUtility.addVideoFromGallery();
                } else {
                    Toast.makeText(activity, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppUtility.MY_PERMISSIONS_REQUEST_CAMERA_STORAGE_FOR_VIDEO2:
                // Unlike the three-result video case, this code expects exactly one granted
                // result.
                if (grantResults.length == 1 &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mListner.addVideoFromCamera();
                } else {
                    Toast.makeText(activity, R.string.phone_camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Call after the caller's image count changes; the new value reaches the next gallery or
     * camera open, including one resumed from a permission grant.
     */
    public void updateCount(int images) {
        itemsAdded = images;
    }


    /**
     * These three callbacks come from ImageSystemUtility and pass the result straight to mListner
     * unchanged.
     */
    @Override
    public void onImageChoosen(String imagePath) {
        mListner.onImageChoosen(imagePath);
    }

    @Override
    public void onVideoChoosen(Uri videoPath) {
        mListner.onVideoChoosen(videoPath);
    }

    @Override
    public void onMultipleImageChoosen(ArrayList<String> cameraMedias) {
        mListner.onMultipleImageChoosen(cameraMedias);
    }

    /**
     * Normally hands the result to the existing ImageSystemUtility; if that field is null it falls
     * back to the four-argument overload with the stored activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("result- " + "ImageDailogfrag" + requestCode);
        if (data != null) {
            System.out.println("data not null");
        }
        if (imageSystemUtility != null) {
            imageSystemUtility.handleActivityResult(requestCode, resultCode, data);
        } else {
            onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    /**
     * Builds a fresh ImageSystemUtility on the given activity, replacing the field, before
     * handling the result; the current multiple flag carries over.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        imageSystemUtility = new ImageSystemUtility(activity, this, multiple);
        imageSystemUtility.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * In multiple mode the sheet lists five entries (gallery photo, gallery video, camera video,
     * camera photo, custom images), otherwise only the three photo entries; each entry runs its
     * open method, which checks permission first.
     */
    public void show(FragmentManager supportFragmentManager, String editProfileActivity) {

        if (multiple) {
            new ActionSheetDialog(activity)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(activity.getString(R.string.photo_from_gallery), which -> openSelectPhoto())
                    .addSheetItem(activity.getString(R.string.video_from_gallery), which -> openSelectVideo())
                    .addSheetItem(activity.getString(R.string.gallery_action_camera_video), which -> openRecordVideo())
                    .addSheetItem(activity.getString(R.string.gallery_action_camera_photo), which -> openTakePhoto())
                    .addSheetItem(activity.getString(R.string.create_image_text), which -> openNoImage()).show();
        } else {
            new ActionSheetDialog(activity)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(activity.getString(R.string.photo_from_gallery), which -> openSelectPhoto())
                    .addSheetItem(activity.getString(R.string.gallery_action_camera_photo), which -> openTakePhoto())
                    .addSheetItem(activity.getString(R.string.create_image_text), which -> openNoImage()).show();
        }

    }
}
