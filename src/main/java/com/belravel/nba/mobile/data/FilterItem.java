/*
 * A parcelable id-and-name pair. writeToParcel writes id and then name, and the Parcel constructor
 * reads the two strings back in that same order, so the two must change together.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a {@link Filter}: its id and the name shown for it.
 */
public class FilterItem implements Parcelable {

    public String id;
    public String name;

    public FilterItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected FilterItem(Parcel in) {
        // A null id or name is carried through, since writeString and readString both allow null.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Filter's parcel constructor passes this to readTypedList to rebuild each item.
     */
    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };
}
