/*
 * Receives the results of the screens that the add/edit advert activity launches, with the type
 * picking which result it expects. Each branch does nothing unless the result is RESULT_OK, and
 * types 0 to 3 also need a non-null data Intent. The branches write straight into the activity's
 * fields and its product, and types 0, 2 and 3 then call updateSubmitButtonState so the submit
 * button follows the new state. The remaining branch ends the activity itself and returns the
 * product only when fromMyAd is set.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dravemex.dravemex.R;
import com.dravemex.models.Product;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

import org.json.JSONObject;

// Handles the activity results of AddEditAdvertiseActivity; the type selects which launcher it serves.
public final class AddEditAdvertiseResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * 0 category choice, 1 attachment removal, 2 language, 3 filters; any other value finishes the
     * activity.
     */
    public final int type;
    public final AddEditAdvertiseActivity activity;

    public AddEditAdvertiseResultCallback(AddEditAdvertiseActivity addEditAdvertiseActivity, int i) {
        this.type = i;
        this.activity = addEditAdvertiseActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        int i = this.type;
        AddEditAdvertiseActivity addEditAdvertiseActivity = this.activity;
        ActivityResult activityResult = obj;
        switch (i) {
            case 0:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        addEditAdvertiseActivity.categoryButton.setText(data.getStringExtra("CATEGORY_NAME"));
                        // -1 stands for no category, the value the filter button checks before it
                        // opens the editor.
                        addEditAdvertiseActivity.categoryId = data.getIntExtra("CATEGORY_ID", -1);
                        addEditAdvertiseActivity.subCategoryButton.setText(AppUtility.translate(addEditAdvertiseActivity, addEditAdvertiseActivity.getString(2132082968)));
                        // Filters chosen for the old category no longer apply, so the saved filter
                        // JSON, the property list and every category-dependent product field are
                        // cleared.
                        addEditAdvertiseActivity.originalPropertiesJson = "";
                        addEditAdvertiseActivity.properties = new ArrayList();
                        addEditAdvertiseActivity.product.setCityId("");
                        addEditAdvertiseActivity.product.setCityName("");
                        addEditAdvertiseActivity.product.setCategoryAdvertiseTypeId("");
                        addEditAdvertiseActivity.product.setCategoryAdvertiseTypeName("");
                        addEditAdvertiseActivity.product.setSubcategoryId(0);
                        addEditAdvertiseActivity.product.setProductSubCategoryName("");
                        addEditAdvertiseActivity.product.setSubsubCategoryId("");
                        addEditAdvertiseActivity.product.setSubsubCategoryName("");
                        addEditAdvertiseActivity.product.setManfactureYear("");
                        addEditAdvertiseActivity.product.setKm("");
                        addEditAdvertiseActivity.product.setRegionId("");
                        addEditAdvertiseActivity.product.setRegionName("");
                        addEditAdvertiseActivity.product.setFurnishedType("");
                        addEditAdvertiseActivity.product.setFurnishedTypeName("");
                        addEditAdvertiseActivity.product.setNumberOfRooms("");
                        // The shared static product is created when missing so the same fields can
                        // be cleared on it too; after this the null check below always passes.
                        if (AddEditAdvertiseActivity.currentProduct == null) {
                            AddEditAdvertiseActivity.currentProduct = new Product();
                        }
                        Product product = AddEditAdvertiseActivity.currentProduct;
                        if (product != null) {
                            product.setCityId("");
                            AddEditAdvertiseActivity.currentProduct.setCityName("");
                            AddEditAdvertiseActivity.currentProduct.setCategoryAdvertiseTypeId("");
                            AddEditAdvertiseActivity.currentProduct.setCategoryAdvertiseTypeName("");
                            AddEditAdvertiseActivity.currentProduct.setSubcategoryId(0);
                            AddEditAdvertiseActivity.currentProduct.setProductSubCategoryName("");
                            AddEditAdvertiseActivity.currentProduct.setSubsubCategoryId("");
                            AddEditAdvertiseActivity.currentProduct.setSubsubCategoryName("");
                            AddEditAdvertiseActivity.currentProduct.setManfactureYear("");
                            AddEditAdvertiseActivity.currentProduct.setKm("");
                            AddEditAdvertiseActivity.currentProduct.setRegionId("");
                            AddEditAdvertiseActivity.currentProduct.setRegionName("");
                            AddEditAdvertiseActivity.currentProduct.setFurnishedType("");
                            AddEditAdvertiseActivity.currentProduct.setFurnishedTypeName("");
                            AddEditAdvertiseActivity.currentProduct.setNumberOfRooms("");
                        }
                        addEditAdvertiseActivity.updateSubmitButtonState();
                        // The filter step has to be completed again for the new category.
                        addEditAdvertiseActivity.hasCategoryAdvertiseType = false;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data2 = activityResult.getData();
                    if (data2 != null) {
                        // filePosition is the id sent to the server for deletion and position is
                        // an index into mediaPaths; -1 means the extra was not sent.
                        int intExtra = data2.getIntExtra("filePosition", -1);
                        int intExtra2 = data2.getIntExtra("position", -1);
                        boolean booleanExtra = data2.getBooleanExtra("is_video_delete", false);
                        // With a list index but no file id, the entry is removed from the local
                        // list only, and deleting a video also resets uploadCount. Example:
                        // position 2 with no filePosition removes mediaPaths[2] and redraws the
                        // grid.
                        if (intExtra2 != -1 && intExtra == -1) {
                            if (booleanExtra) {
                                addEditAdvertiseActivity.uploadCount = 0;
                            }
                            addEditAdvertiseActivity.controller.mediaPaths.remove(intExtra2);
                            addEditAdvertiseActivity.refreshAttachmentGrid();
                            return;
                        }
                        // Id 0 is handed to removeAttachment without a server request.
                        if (intExtra == 0) {
                            addEditAdvertiseActivity.removeAttachment(intExtra, booleanExtra);
                            return;
                        }
                        // Every other id, including one that arrives without a list index, goes to
                        // the server's delete endpoint first.
                        DeleteFileResponseHandler deleteFileResponseHandler = new DeleteFileResponseHandler(addEditAdvertiseActivity, intExtra, booleanExtra);
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // The key depends on the file kind, videoId for a video and imgId
                            // otherwise; if put fails, the request still goes out with an empty
                            // object.
                            if (booleanExtra) {
                                jSONObject.put("videoId", intExtra);
                            } else {
                                jSONObject.put("imgId", intExtra);
                            }
                        } catch (Exception unused) {
                        }
                        ApiClient.postWithTokenRefresh(addEditAdvertiseActivity, "/delete-file-from-product", jSONObject, deleteFileResponseHandler);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data3 = activityResult.getData();
                    if (data3 != null) {
                        // getStringExtra returns null when "result" is missing, and that null is
                        // stored and passed to applyLanguage.
                        addEditAdvertiseActivity.productLanguage = data3.getStringExtra("result");
                        addEditAdvertiseActivity.applyLanguage(addEditAdvertiseActivity.productLanguage);
                        addEditAdvertiseActivity.updateSubmitButtonState();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data4 = activityResult.getData();
                    if (data4 != null) {
                        // The done flag defaults to false when absent; the property list is
                        // replaced only if its extra exists, but the JSON is always overwritten
                        // and becomes null if missing.
                        addEditAdvertiseActivity.hasCategoryAdvertiseType = data4.getBooleanExtra("filter_of_category_choosed_done", false);
                        addEditAdvertiseActivity.originalPropertiesJson = data4.getStringExtra("filte_json");
                        if (data4.hasExtra("propertyList")) {
                            addEditAdvertiseActivity.properties = data4.getParcelableArrayListExtra("propertyList");
                        }
                        // The filters label appears only once the filter step is done; otherwise
                        // the button keeps its text.
                        if (addEditAdvertiseActivity.hasCategoryAdvertiseType) {
                            addEditAdvertiseActivity.subCategoryButton.setText(AppUtility.translate(addEditAdvertiseActivity, addEditAdvertiseActivity.getString(R.string.filters_of_category)));
                        }
                        addEditAdvertiseActivity.updateSubmitButtonState();
                        return;
                    }
                    return;
                }
                return;
            default:
                addEditAdvertiseActivity.getClass();
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    // The edited product goes back only when fromMyAd is set; otherwise the caller
                    // gets RESULT_OK with an empty Intent.
                    if (addEditAdvertiseActivity.fromMyAd) {
                        intent.putExtra("PRODUCT_DATA", addEditAdvertiseActivity.product);
                    }
                    addEditAdvertiseActivity.setResult(Activity.RESULT_OK, intent);
                    addEditAdvertiseActivity.finish();
                    return;
                }
                return;
        }
    }
}
