package com.dravemex.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravemex.models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the add/edit ad screens that survives recreation: the categories offered for posting,
 * the chosen category's subcategories, and the picked media paths (images and at most one video).
 */
public class AddAdvertiseController implements Parcelable {

    public List<Category> categories;
    public List<Category> subCategories;
    public List<String> mediaPaths;

    public static final Parcelable.Creator<AddAdvertiseController> CREATOR = new Parcelable.Creator<AddAdvertiseController>() {
        public AddAdvertiseController createFromParcel(Parcel in) {
            return new AddAdvertiseController(in);
        }

        public AddAdvertiseController[] newArray(int size) {
            return new AddAdvertiseController[size];
        }
    };

    public AddAdvertiseController() {
    }

    private AddAdvertiseController(Parcel in) {
        categories = new ArrayList<>();
        subCategories = new ArrayList<>();
        mediaPaths = new ArrayList<>();
        // Read in the order writeToParcel writes.
        in.readTypedList(categories, Category.CREATOR);
        in.readTypedList(subCategories, Category.CREATOR);
        in.readStringList(mediaPaths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
        dest.writeTypedList(subCategories);
        dest.writeStringList(mediaPaths);
    }
}
