/*
 * A parcelable list of choices. writeToParcel writes current and then the items, and the Parcel
 * constructor reads them back in that same order, rebuilding each item through FilterItem's
 * CREATOR.
 */
package com.belravel.nba.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of choices (e.g. the rounds of a season) and the id of the one that is current.
 */
public class Filter implements Parcelable {

    public String current;
    public List<FilterItem> filterItems = new ArrayList<>();

    public Filter(String current, List<FilterItem> filterItems) {
        this.current = current;
        this.filterItems = filterItems;
    }

    protected Filter(Parcel in) {
        current = in.readString();
        // Reads into the list the field initialiser created, which runs before this body; the
        // order of reads must match writeToParcel.
        in.readTypedList(filterItems, FilterItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(current);
        dest.writeTypedList(filterItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a Filter, or an array of them, from a parcel.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
