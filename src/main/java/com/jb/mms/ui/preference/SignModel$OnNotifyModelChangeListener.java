package com.jb.mms.ui.preference;

/**
 * Called after a save or removal changes the stored signatures.
 */
public interface SignModel$OnNotifyModelChangeListener {
	abstract void change();
}
