package com.dravemex.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.camera.CameraActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Media picking for the older image dialog (ImageDialogFragment): the system gallery (one or
 * several photos), the system camera, a video from the gallery, and the app's own camera and
 * photo screen (CameraActivity). Results come back through handleActivityResult and are passed
 * to the listener as file paths (photos) or a Uri (video).
 */
public class ImageSystemUtility {

    public interface ImageSystemUtilityListner {
        void onImageChoosen(String imagePath);

        void onVideoChoosen(Uri videoPath);

        void onMultipleImageChoosen(ArrayList<String> imagePaths);
    }

    public static final int REQUEST_GALLERY = 7101;
    public static final int REQUEST_CAMERA = 7102;
    public static final int REQUEST_VIDEO = 7103;
    public static final int REQUEST_APP_CAMERA = 7104;

    private final Activity activity;
    private final ImageSystemUtilityListner listener;
    private final boolean multiple;

    public ImageSystemUtility(Activity activity, ImageSystemUtilityListner listener, boolean multiple) {
        this.activity = activity;
        this.listener = listener;
        this.multiple = multiple;
    }

    /** itemsAdded: photos the ad already holds; the gallery allows several only in multiple mode. */
    public void openGallery(int itemsAdded) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** The system camera writes the photo to a new file under the app's "image" folder. */
    public void openCamera(int itemsAdded) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File dir = new File(activity.getExternalFilesDir(null), "image");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = File.createTempFile("IMG_", ".jpg", dir);
            SharedPreferencesHelper.getInstance().setString("photo_path", file.getAbsolutePath());
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file)
                    : Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void addVideoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, REQUEST_VIDEO);
    }

    /** The app's own camera and photo screen, for as many photos as the attachment limit leaves. */
    public void openMzadCustomImages() {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("remain_items", multiple
                ? SharedPreferencesHelper.getInstance().parseAppSettingModel().getMzad_classified_attachment_count()
                : 1);
        activity.startActivityForResult(intent, REQUEST_APP_CAMERA);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA: {
                String path = SharedPreferencesHelper.getInstance().getString("photo_path", "");
                if (!path.isEmpty()) {
                    listener.onImageChoosen(path);
                }
                break;
            }
            case REQUEST_VIDEO:
                if (data != null && data.getData() != null) {
                    listener.onVideoChoosen(data.getData());
                }
                break;
            case REQUEST_APP_CAMERA:
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra(CameraActivity.RESULT_CAMERA_MEDIA_LIST);
                    if (paths != null && !paths.isEmpty()) {
                        if (multiple) {
                            listener.onMultipleImageChoosen(paths);
                        } else {
                            listener.onImageChoosen(paths.get(0));
                        }
                    }
                }
                break;
            case REQUEST_GALLERY:
                if (data == null) {
                    break;
                }
                ArrayList<String> paths = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        String path = pathOf(clip.getItemAt(i).getUri());
                        if (path != null) paths.add(path);
                    }
                } else if (data.getData() != null) {
                    String path = pathOf(data.getData());
                    if (path != null) paths.add(path);
                }
                if (paths.isEmpty()) {
                    break;
                }
                if (multiple) {
                    listener.onMultipleImageChoosen(paths);
                } else {
                    listener.onImageChoosen(paths.get(0));
                }
                break;
            default:
                break;
        }
    }

    /** The file path behind a content Uri (MediaStore "_data"), or the path of a file Uri. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
