package com.jb.mms.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SignatureSavedState from a parcel; used as its CREATOR field.
 */
final class SignatureSavedStateCreator implements Parcelable.Creator {
    @Override
    public SignatureSavedState createFromParcel(Parcel source) {
        return new SignatureSavedState(source);
    }

    @Override
    public SignatureSavedState[] newArray(int size) {
        return new SignatureSavedState[size];
    }
}
