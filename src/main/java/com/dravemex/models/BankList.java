package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A bank or wallet the user can withdraw to (read with Gson from the bank accounts response), with
 * the fields (custom_fields) the user fills in for it. isChecked marks the wallet chosen in the
 * wallet sheet. Parcelable because the wallets are passed to that sheet in a Bundle.
 */
public class BankList implements Parcelable {

    public static final Creator<BankList> CREATOR = new Creator<BankList>() {
        @Override
        public BankList createFromParcel(Parcel in) {
            return new BankList(in);
        }

        @Override
        public BankList[] newArray(int size) {
            return new BankList[size];
        }
    };

    private int id;
    private String title;
    private String description;
    private ArrayList<CustomFields> custom_fields;
    private boolean isChecked;

    protected BankList(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        custom_fields = in.createTypedArrayList(CustomFields.CREATOR);
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeTypedList(custom_fields);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<CustomFields> getCustom_fields() {
        return custom_fields;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
