package com.jb.mms.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * SignaturePreference's instance state when it is not persistent: the signature text and the
 * append flag (checked[0]), on top of the preference's own state.
 */
class SignatureSavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SignatureSavedStateCreator();
    String text;
    boolean[] checked = new boolean[1];

    SignatureSavedState(Parcel source) {
        super(source);
        text = source.readString();
        source.readBooleanArray(checked);
    }

    SignatureSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeBooleanArray(checked);
    }
}
