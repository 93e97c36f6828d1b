// Stand-in for the app's fork of google-maps-clustering (see ClusterManager.java): the product shown
// by a map marker. Its fields keep the short names the code reads and writes (a = productID,
// b = productName, c = productPrice, d = productUserPhone, i = location, j = latitude,
// k = longitude, l = productDescription, m = productLikes, n = productComments,
// o = productMainImage, p = isSilverAd, q = properties), as ResponseParser fills them.
package net.sharewire.googlemapsclustering;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocationItem implements Parcelable {
    public String a;
    public String b;
    public String c;
    public String d;
    public String i;
    public String j;
    public String k;
    public String l;
    public String m;
    public String n;
    public String o;
    public String p;
    public ArrayList<LocationItemProperty> q;

    public LocationItem() {
    }

    protected LocationItem(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        i = in.readString();
        j = in.readString();
        k = in.readString();
        l = in.readString();
        m = in.readString();
        n = in.readString();
        o = in.readString();
        p = in.readString();
        q = in.createTypedArrayList(LocationItemProperty.CREATOR);
    }

    public static final Creator<LocationItem> CREATOR = new Creator<LocationItem>() {
        @Override
        public LocationItem createFromParcel(Parcel in) {
            return new LocationItem(in);
        }

        @Override
        public LocationItem[] newArray(int size) {
            return new LocationItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(i);
        dest.writeString(j);
        dest.writeString(k);
        dest.writeString(l);
        dest.writeString(m);
        dest.writeString(n);
        dest.writeString(o);
        dest.writeString(p);
        dest.writeTypedList(q);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductID() { return a; }
    public void setProductID(String v) { a = v; }
    public String getProductName() { return b; }
    public void setProductName(String v) { b = v; }
    public String getProductPrice() { return c; }
    public void setProductPrice(String v) { c = v; }
    public String getProductUserPhone() { return d; }
    public void setProductUserPhone(String v) { d = v; }
    public String getLocation() { return i; }
    public void setLocation(String v) { i = v; }
    public String getLatitude() { return j; }
    public void setLatitude(String v) { j = v; }
    public String getLongitude() { return k; }
    public void setLongitude(String v) { k = v; }
    public String getProductDescription() { return l; }
    public void setProductDescription(String v) { l = v; }
    public String getProductLikes() { return m; }
    public void setProductLikes(String v) { m = v; }
    public String getProductComments() { return n; }
    public void setProductComments(String v) { n = v; }
    public String getProductMainImage() { return o; }
    public void setProductMainImage(String v) { o = v; }
    public String getIsSilverAd() { return p; }
    public void setIsSilverAd(String v) { p = v; }
    public ArrayList<LocationItemProperty> getProductproperty() { return q; }
    public void setProductproperty(ArrayList<LocationItemProperty> v) { q = v; }

    /** One property line of the product: a = title, b = value, c = icon, d = color. */
    public static class LocationItemProperty implements Parcelable {
        public String a;
        public String b;
        public String c;
        public String d;

        public LocationItemProperty() {
        }

        protected LocationItemProperty(Parcel in) {
            a = in.readString();
            b = in.readString();
            c = in.readString();
            d = in.readString();
        }

        public static final Creator<LocationItemProperty> CREATOR = new Creator<LocationItemProperty>() {
            @Override
            public LocationItemProperty createFromParcel(Parcel in) {
                return new LocationItemProperty(in);
            }

            @Override
            public LocationItemProperty[] newArray(int size) {
                return new LocationItemProperty[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(a);
            dest.writeString(b);
            dest.writeString(c);
            dest.writeString(d);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getTitle() { return a; }
        public void setTitle(String v) { a = v; }
        public String getValue() { return b; }
        public void setValue(String v) { b = v; }
        public String getIcon() { return c; }
        public void setIcon(String v) { c = v; }
        public String getColor() { return d; }
        public void setColor(String v) { d = v; }
    }
}
