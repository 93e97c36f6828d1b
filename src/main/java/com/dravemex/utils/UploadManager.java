/*
 * Uploads an advertisement in two phases: startUpload posts the product fields as JSON, and a
 * success reply starts sending the attachments one at a time. Each attachment's response handler
 * starts the next attachment, so uploads run strictly in list order and a failed item still moves
 * the chain on. Progress sent to the UploadListener starts at 25 after the product post and grows
 * by an equal integer share of 75 per attachment, with 100 sent after the last one. Static helpers
 * write scaled image copies to app storage and turn images and videos into Base64 text.
 */
package com.dravemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.lorlerex.R;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.models.Product;
import com.dravemex.models.UploadListener;
import com.dravemex.dravemex.AddEditAdvertiseActivity;
import com.dravemex.dravemex.AddEditAdvertiseActivityNew;
import com.dravemex.dravemex.ConfirmationDialog;
import com.dravemex.dravemex.OpenWhatsAppDialog;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager
{
    /**
     * Index of the attachment that imageUpload sends first; the response handlers keep their own
     * index and do not advance this field.
     */
    public int currentImageIndex = 0;

    /**
     * Raw JSON text used as the base object of the product post; if it fails to parse, the post
     * starts from an empty object.
     */
    String filter_json_string = "";

    private Activity context;
    private Product product;
    private UploadListener listener;
    private boolean images_edited;
    private boolean video_edited;
    /**
     * Drives both the isResetImages and the isResetVideo flags in startUpload.
     */
    private boolean mainImageChanged;
    /**
     * Running percentage sent to the listener: 25 after the product post, then raised once for
     * each finished attachment.
     */
    private int uploadProgress;
    private int eachImageProgress;
    private User user;
    private static Product productObj;

    public UploadManager(Activity context, Product product, UploadListener listener,
                         boolean images_edited, boolean video_edited, boolean mainImageChanged, Product prod, String filter_json_string) {
        this.context = context;
        this.product = product;
        this.listener = listener;
        this.images_edited = images_edited;
        this.video_edited = video_edited;
        this.mainImageChanged = mainImageChanged;
        uploadProgress = 0;
        // Integer share of the remaining 75 percent for each attachment; with 4 attachments each
        // one adds 18, so the total reaches 97 before the explicit 100. The attachment list must
        // not be empty, because dividing by a size of zero throws ArithmeticException.
        eachImageProgress = 75 / product.getProductAttachments().size();
        // The stored user supplies the country code and the number sent with the product.
        user = UserHelper.getStoredUser();
        this.productObj = prod;
        this.filter_json_string = filter_json_string;
    }


    /**
     * Scales the image through AppUtility.scaleBitmap and writes it to a DraveMexData folder in
     * the app's external files directory, creating that folder first if needed.
     */
    public static File resizeFile(Context context, String imgFile) {
        Bitmap b = AppUtility.scaleBitmap(imgFile);

        File myDir = new File(context.getExternalFilesDir(null), "DraveMexData");

        if (!myDir.exists()) {
            myDir.mkdir();
        }
        long timeStamp = System.currentTimeMillis();
        // The millisecond timestamp keeps names distinct between calls made at different times.
        String fname = "DraveMex" + timeStamp + ".png";
        File file = new File(myDir, fname);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, so any size reduction comes from the
            // scaling step.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("imagesizecatch::" + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The File is returned even if writing failed, so callers may receive an empty or missing
        // file.
        return file;
    }

    //============================convert image or video to base 64 string====================
    public static String getBase64StringFromImage(String currentImage) {
        File actualFile = new File(currentImage);
        String path = actualFile.getAbsolutePath();
        // The Applozic file helper is asked for a 1000 by 1000 preview, and that bitmap is what
        // gets re-encoded below.
        Bitmap bitmap = com.applozic.mobicommons.file.FileUtils.getPreview(path, 1000, 1000, false, "image");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT wraps the encoded output with line breaks.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it as Base64. A file that cannot
     * be opened gives an empty string. A read error partway through encodes only the bytes read up
     * to that point.
     */
    public static String getBase64StringFromVideo(String currentVideo) {
        File file = new File(currentVideo);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        byte[] byteArray = null;
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            while ((bytesRead = fis.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byteArray = output.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Does not use path or prod. It returns the thumbnail held in a static field of the activity
     * class that matches context, and any other activity falls back to
     * AddEditAdvertiseActivityNew.
     */
    public static String getBase64ThumbnailFromVideopath(Activity context, String path, Product prod) {
        if (context instanceof AddEditAdvertiseActivity) {
            return AddEditAdvertiseActivity.video_thumbnail;
        } else {
            return AddEditAdvertiseActivityNew.video_thumbnail;
        }
    }

    private void logAnalyticsForAdvertise(ResponseParser.ResponseParseResult responseParserResult) {
        // A product id of 0 marks a new listing; the id that gets logged is the one the server
        // returned, which also covers new products.
        Boolean isNewProduct = product.getId() == 0;
        AnalyticsDataHandle.logEventForAddAdvertise(context, "" + responseParserResult.productId, product.getProductName(), "" + product.getCategoryId(),
                product.getCategoryName(), "" + product.getSubcategoryId(), product.getProductSubCategoryName(), isNewProduct);
    }


    /**
     * Opens OpenWhatsAppDialog with the server message plus the WhatsApp flag and number, which
     * arrive as empty strings when the reply lacks them.
     */
    private void showDialog(String statusMsg, String whats_app, String whats_app_number) {
        Intent intent_dialog = new Intent(context, OpenWhatsAppDialog.class);
        intent_dialog.putExtra("title_dialog", context.getString(com.dravemex.dravemex.R.string.show_alert));
        intent_dialog.putExtra("msg_dialog", statusMsg);
        intent_dialog.putExtra("IS_WHATSAPP", whats_app);
        intent_dialog.putExtra("WHATSAPP_NUMBER", whats_app_number);
        context.startActivity(intent_dialog);
    }

    /**
     * Opens ConfirmationDialog with a single dismiss button label and an empty BUTTON_TEXT extra.
     */
    private void showDialogError(String message) {
        Intent intent_dialog = new Intent(context, ConfirmationDialog.class);
        intent_dialog.putExtra("title_dialog", context.getString(com.dravemex.dravemex.R.string.txt_error));
        intent_dialog.putExtra("msg_dialog", message);
        intent_dialog.putExtra("btn2_text_dialog", context.getString(com.dravemex.dravemex.R.string.dismiss_btn));
        intent_dialog.putExtra("BUTTON_TEXT", "");
        context.startActivity(intent_dialog);
    }


    /**
     * Collects the attachment URLs in order but sends only the one at currentImageIndex; the
     * response handlers start each later attachment.
     */
    public void imageUpload(int productId) {
        List<String> imageWithRetryCountArrayList = new ArrayList<String>();
        for (int i = 0; i < product.getProductAttachments().size(); i++) {
            imageWithRetryCountArrayList.add(product.getProductAttachments().get(i).getAttachmentUrl());
        }
        startUploadImageToServer(productId, imageWithRetryCountArrayList.get(currentImageIndex), currentImageIndex);
    }

    /**
     * Picks the endpoint from the text after the last dot. mp4, in any letter case, goes to the
     * video upload with the stored thumbnail; anything else goes to the image upload with the
     * itsOnlineImage flag. A name with no dot uses the whole string as its extension. Each call
     * gets a new handler bound to this product id and index.
     */
    private void startUploadImageToServer(int productId, String imageString, int currentImageIndex) {
        imageRequestCount++;
        String extension = imageString.substring(imageString.lastIndexOf(".") + 1, imageString.length());
        if (extension.equalsIgnoreCase("mp4")) {
            String base64ThumbnailVideo = getBase64ThumbnailFromVideopath(context, imageString, product);
            ServerManager.startUploadVideoToServer(context, productId, imageString, currentImageIndex, base64ThumbnailVideo,
                    new JsonHttpResponseHandlerUploadingVideo(productId, currentImageIndex));
        } else {
            ServerManager.startUploadImageToServer(context, productId, imageString,
                    itsOnlineImage(imageString), currentImageIndex,
                    new JsonHttpResponseHandlerUploadingImage(productId, currentImageIndex));
        }
    }

    /**
     * Runs after the product post succeeds: it sets progress to 25 and starts the attachment chain
     * with the product id from the server.
     */
    protected void startImageUpload(ResponseParser.ResponseParseResult responseParserResult) {
        uploadProgress = 25;
        listener.onUploadProgress(uploadProgress);
        imageUpload(responseParserResult.productId);
    }


    /**
     * Called once for each finished attachment, whether it succeeded or failed. It reports the
     * running total, then 100 when the index is the last one. Example: with 3 attachments it
     * reports 50, 75, then 100 followed by a second 100.
     */
    public void addImageProgressBar(int currentImageIndex) {
        uploadProgress += eachImageProgress;
        listener.onUploadProgress(uploadProgress);
        if (currentImageIndex == product.getProductAttachments().size() - 1) {
            listener.onUploadProgress(100);
        }
    }


    private int imageRequestCount = 0;

    /**
     * Builds the product JSON and posts it to /add-advertisement; productUploadHandler then takes
     * over, and only a success-type reply moves on to the attachments.
     */
    public void startUpload() {
        if (AppUtility.isInternetConnected()) {
            JSONObject json = new JSONObject();
            try {
                // If the filter text does not parse, the empty object created above is kept and
                // the fields are added to it.
                json = new JSONObject(filter_json_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put("categoryId", product.getCategoryId());
                json.put("userCountryCode", user.getUserCountryCode());
                json.put("userNumber", user.getUserNumber());
                json.put("productName", product.getProductName());
                json.put("productNameEnglish", product.getProductNameEnglish());
                json.put("productNameArabic", product.getProductNameArabic());
                json.put("productPrice", product.getProductPrice());
                json.put("productDescription", product.getProductDescription());
                json.put("productDescriptionEnglish", product.getProductDescriptionEnglish());
                json.put("productDescriptionArabic", product.getProductDescriptionArabic());

                json.put("lang", product.getProductLanguageParam());

                // An id of 0 means a new product, sent as an empty productId string.
                if (product.getId() == 0) {
                    json.put("productId", "");
                } else {
                    json.put("productId", product.getId());
                }


                Log.e("images_edited", images_edited + "|" + mainImageChanged);
                if (mainImageChanged) json.put("isResetImages", "true");
                else json.put("isResetImages", "false");

                // The video reset flag also follows mainImageChanged.
                if (mainImageChanged) json.put("isResetVideo", "true");
                else json.put("isResetVideo", "false");


            } catch (Exception e) {
            }
            // A failure in any put above is swallowed, so the post goes out with whatever fields
            // were set before that failure.
            AppRestClient.postOkHttp(context, "/add-advertisement", json, productUploadHandler);
        } else {
            // With no connection only a toast is shown, and the listener gets no callback.
            Toast.makeText(context, com.dravemex.dravemex.R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the reply to the product post and sends it to the listener, a dialog, or the
     * attachment phase.
     */
    JsonHttpResponseHandler productUploadHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            try {
                // Exceptions thrown by the listener's failure callback are swallowed here.
                listener.onUploadFailed();
            } catch (Exception ex) {
            }
        }

        @Override
        public void onStart() {
            // Fires when the request starts, before any reply comes back.
            listener.onUploadStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            super.onSuccess(statusCode, headers, jsonResponse);
            System.out.println("jsonresponseAdd:" + jsonResponse);
            ResponseParser.ResponseParseResult responseParserResult =
                    ResponseParser.parseAddAdvertiseResponse(jsonResponse);
            // The parsed status is used as an ordinal index into ResponseTypeEnum.
            ResponseParser.ResponseTypeEnum responseTypeEnum =
                    ResponseParser.ResponseTypeEnum.values()[responseParserResult.status];
            if (responseTypeEnum == ResponseParser.ResponseTypeEnum.SUCCESS) {
                // The attachment upload is started before the analytics event is logged.
                startImageUpload(responseParserResult);
                logAnalyticsForAdvertise(responseParserResult);
            } else if (responseTypeEnum == ResponseParser.ResponseTypeEnum.SERVER_ERROR) {
                // The listener is told the upload finished before the error dialog appears.
                listener.onUploadFinish();
                String msg = context.getString(R.string.error);
                try {
                    // A reply with statusMsg opens the WhatsApp dialog; otherwise the message
                    // field, or a generic text, goes to the error dialog.
                    if (jsonResponse.has("statusMsg")) {
                        msg = jsonResponse.getString("statusMsg");
                        String whats_app = "";
                        String whats_app_number = "";
                        if (jsonResponse.has("whats_app")) {
                            whats_app = jsonResponse.getString("whats_app");
                        }
                        if (jsonResponse.has("whats_app_number")) {
                            whats_app_number = jsonResponse.getString("whats_app_number");
                        }
                        showDialog(msg, whats_app, whats_app_number);
                    } else {
                        msg = jsonResponse.optString("message", context.getString(com.dravemex.dravemex.R.string.txt_something_went_wrong));
                        showDialogError(msg);
                    }
                } catch (JSONException e) {
                    // If a JSON read fails, the toast shows statusMsg if it was already read, or
                    // the generic error text if not.
                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (responseTypeEnum == ResponseParser.ResponseTypeEnum.USER_BLOCKED_BY_ADMIN) {
                // For a blocked user the attachments are still uploaded, and onUserBlocked is then
                // called.
                startImageUpload(responseParserResult);
                listener.onUserBlocked();
            } else if (responseTypeEnum == ResponseParser.ResponseTypeEnum.REQUIRE_COMPANY) {
                listener.onRegisterCompany();
            } else {
                // Any other status is reported as a failed upload.
                listener.onUploadFailed();
            }
        }
    };

    /**
     * Handles the reply for one image attachment and then starts the next one, passing on the
     * product id and the index; its index field hides the outer currentImageIndex.
     */
    public class JsonHttpResponseHandlerUploadingImage extends JsonHttpResponseHandler {
        private int currentProductId;
        private int currentImageIndex;

        public JsonHttpResponseHandlerUploadingImage(int productId, int currentImageIndex) {
            this.currentImageIndex = currentImageIndex;
            this.currentProductId = productId;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // A transport failure reports this index, counts it toward progress, and still moves
            // on to the next attachment.
            listener.onUploadImageFailed(currentImageIndex);
            addImageProgressBar(currentImageIndex);
            int imageSize = product.getProductAttachments().size() - 1;
            if (currentImageIndex < imageSize) {
                currentImageIndex++;
                startUploadImageToServer(currentProductId, product.getProductAttachments().get(currentImageIndex).getAttachmentUrl(), currentImageIndex);
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            ResponseParser.ResponseParseResult responseParseResult =
                    ResponseParser.parseAddImageResponse(jsonResponse);
            ResponseParser.ResponseTypeEnum responseTypeEnum =
                    ResponseParser.ResponseTypeEnum.values()[responseParseResult.status];
            // SERVER_ERROR is reported for this index but does not stop the chain; every other
            // status counts as done.
            if (responseTypeEnum == ResponseParser.ResponseTypeEnum.SERVER_ERROR) {
                listener.onUploadImageFailed(currentImageIndex);
            }
            addImageProgressBar(currentImageIndex);
            int imageSize = product.getProductAttachments().size() - 1;
            // The chain stops after index size minus one; the next URL is read again from the
            // product's attachment list.
            if (currentImageIndex < imageSize) {
                currentImageIndex++;
                startUploadImageToServer(currentProductId, product.getProductAttachments().get(currentImageIndex).getAttachmentUrl(), currentImageIndex);
            }
        }

    }

    /**
     * Uses the same chaining as the image handler, for mp4 attachments, and also logs each reply.
     */
    public class JsonHttpResponseHandlerUploadingVideo extends JsonHttpResponseHandler {
        private int currentProductId;
        private int currentImageIndex;

        public JsonHttpResponseHandlerUploadingVideo(int productId, int currentImageIndex) {
            this.currentImageIndex = currentImageIndex;
            this.currentProductId = productId;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            listener.onUploadImageFailed(currentImageIndex);
            addImageProgressBar(currentImageIndex);
            int imageSize = product.getProductAttachments().size() - 1;
            if (currentImageIndex < imageSize) {
                currentImageIndex++;
                startUploadImageToServer(currentProductId, product.getProductAttachments().get(currentImageIndex).getAttachmentUrl(), currentImageIndex);
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            super.onSuccess(statusCode, headers, jsonResponse);
            Log.e("responseAddVideo", "" + jsonResponse);
            ResponseParser.ResponseParseResult responseParseResult =
                    ResponseParser.parseAddImageResponse(jsonResponse);
            ResponseParser.ResponseTypeEnum responseTypeEnum =
                    ResponseParser.ResponseTypeEnum.values()[responseParseResult.status];
            // As for images, a server error is reported for this index and the chain still goes
            // on.
            if (responseTypeEnum == ResponseParser.ResponseTypeEnum.SERVER_ERROR) {
                listener.onUploadImageFailed(currentImageIndex);
            }
            addImageProgressBar(currentImageIndex);
            int imageSize = product.getProductAttachments().size() - 1;
            if (currentImageIndex < imageSize) {
                currentImageIndex++;
                startUploadImageToServer(currentProductId, product.getProductAttachments().get(currentImageIndex).getAttachmentUrl(),
                        currentImageIndex);
            }
        }

    }

    /**
     * An empty or null string counts as online; otherwise the test is whether it begins with http,
     * which also matches https. A non-empty string shorter than four characters makes substring(0,
     * 4) throw.
     */
    public boolean itsOnlineImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return true;
        }
        if (image.substring(0, 4).equals("http")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Pairs an attachment string with a retry counter that starts at zero.
     */
    public class ImageWithRetryCount {
        int retryCount = 0;
        String imageString = "";

        public ImageWithRetryCount(String imageString) {
            this.imageString = imageString;
        }
    }


    /**
     * Returns true whenever Double.parseDouble accepts the text, so values such as 1e3, NaN or
     * Infinity count as numeric; a null argument throws NullPointerException instead of returning
     * false.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }// end isNumeric


}
