/*
 * Keeps a security preference's password, lock type and three switches across view state restore,
 * on top of the superclass state. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: the string, the int, then the three boxed booleans.
 */
package com.jb.mms.ui.security;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SecuritySavedState extends View.BaseSavedState {
	/**
	 * The framework uses this creator to rebuild the state from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new SecuritySavedStateCreator();
	private final String password;
	private final int lockType;
	private final boolean tactileEnabled;
	private final boolean visiblePattern;
	private final boolean stealthMode;

	SecuritySavedState(Parcel parcel) {
		super(parcel);
		password = parcel.readString();
		lockType = parcel.readInt();
		// The booleans come back as the boxed values that writeValue stored, and are unboxed here.
		tactileEnabled = (Boolean) parcel.readValue(null);
		visiblePattern = (Boolean) parcel.readValue(null);
		stealthMode = (Boolean) parcel.readValue(null);
	}

	SecuritySavedState(Parcelable parcelable, String password, int lockType, boolean tactileEnabled,
			boolean visiblePattern, boolean stealthMode) {
		super(parcelable);
		this.password = password;
		this.lockType = lockType;
		this.tactileEnabled = tactileEnabled;
		this.visiblePattern = visiblePattern;
		this.stealthMode = stealthMode;
	}

	public String getPassword() {
		return password;
	}

	public int getLockType() {
		return lockType;
	}

	public boolean isTactileEnabled() {
		return tactileEnabled;
	}

	public boolean isVisiblePattern() {
		return visiblePattern;
	}

	public boolean isStealthMode() {
		return stealthMode;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Superclass state goes first because the Parcel constructor reads it first through
		// super(parcel).
		super.writeToParcel(parcel, i);
		parcel.writeString(password);
		parcel.writeInt(lockType);
		parcel.writeValue(tactileEnabled);
		parcel.writeValue(visiblePattern);
		parcel.writeValue(stealthMode);
	}
}
