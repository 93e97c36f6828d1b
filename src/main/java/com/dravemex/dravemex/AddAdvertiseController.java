/*
 * Parcelable holder for an ad's category list and picture URI strings, so they can travel in an
 * Intent or Bundle. writeToParcel and readFromParcel must keep the same order, categories first
 * and then picURIs, or the read will be misaligned.
 */
package com.dravemex.dravemex;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravemex.models.Category;

import java.util.ArrayList;
import java.util.List;

public class AddAdvertiseController implements Parcelable{

    /**
     * Both lists stay null until assigned or filled from a parcel.
     */
    List<Category> categories;
    List<String> picURIs;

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

    /**
     * Used only by CREATOR to rebuild an instance from a parcel.
     */
    private AddAdvertiseController(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categories);
        dest.writeList(picURIs);
    }

    private void readFromParcel(Parcel in) {
        // Fresh lists are created first, because readTypedList and readList append into the lists
        // they are given.
        categories = new ArrayList<>();
        picURIs = new ArrayList<String>();
        in.readTypedList(categories, Category.CREATOR);
        // A null class loader is enough here because the list holds only strings.
        in.readList(picURIs, null);

    }
}
