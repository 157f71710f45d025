/*
 * Rebuilds SecuritySavedState from a parcel and makes typed arrays for the framework's Parcelable
 * handling.
 */
package com.jb.mms.ui.security;

import android.os.Parcel;
import android.os.Parcelable;

final class SecuritySavedStateCreator implements Parcelable.Creator {
	@Override
	public SecuritySavedState createFromParcel(Parcel parcel) {
		return new SecuritySavedState(parcel);
	}

	@Override
	public SecuritySavedState[] newArray(int i) {
		return new SecuritySavedState[i];
	}
}
