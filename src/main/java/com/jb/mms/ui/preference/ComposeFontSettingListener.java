/*
 * Copies the font picker's current state into the frame's model after each change. The picker
 * itself is frame.fontSetContainer. The listener reads values from it rather than taking them as
 * arguments, so the container must already hold the new selection when fontSetChange is called.
 * whichContainer picks the key group (received, sent or date), and whichChange picks which
 * attributes are copied.
 */
package com.jb.mms.ui.preference;

class ComposeFontSettingListener implements FontSetContainer.IFontSetChangeListener {

	final ComposeMessagePreferenceSelfSetFrame frame;

	ComposeFontSettingListener(final ComposeMessagePreferenceSelfSetFrame paramComposeMessagePreferenceSelfSetFrame) {
		frame = paramComposeMessagePreferenceSelfSetFrame;
	}

	@Override
	public void fontSetChange(int whichChange, int whichContainer) {
		// Container 1 writes "mReceive…" keys, 2 writes "mSend…" keys and 3 writes "mDate…" keys.
		// Any other value writes nothing.
		switch (whichContainer) {
			case 1 :
				// Changes 0 and 1 both copy the whole face selection (package name, package path,
				// font path and font name) together, so the four keys stay consistent. Change 2
				// copies the style and 3 the size. Other values are ignored.
				switch (whichChange) {
					case 0 :
					case 1 :
						frame.model.setValue(
								"mReceiveFontPackgeName",
								frame.fontSetContainer.getCurFontPackage());
						frame.model.setValue(
								"mReceiveFontPackgePath",
								frame.fontSetContainer.getCurFontPackagePath());
						frame.model.setValue("mReceiveFontPath",
								frame.fontSetContainer.getCurFontPath());
						frame.model.setValue("mReceiveFontName",
								frame.fontSetContainer.getCurFontName());
						break;
					case 2 :
						// The container reports the style as a string, and the model stores it as
						// an int converted by the shared utility. The same conversion is used for
						// the send and date groups.
						int style = ComposeMessagePreferenceModelUtil.stringFontStyle2IntFontStyle(frame.fontSetContainer
								.getCurFontStyle());
						frame.model.setValue("mReceiveFontStyle", style);
						break;
					case 3 :
						// The size is stored as the container returns it, with no conversion.
						frame.model.setValue("mReceiveFontSize",
								frame.fontSetContainer.getCurFontSize());
						break;
				}
				break;

			case 2 :
				switch (whichChange) {
					case 0 :
					case 1 :
						frame.model.setValue(
								"mSendFontPackgeName",
								frame.fontSetContainer.getCurFontPackage());
						frame.model.setValue(
								"mSendFontPackgePath",
								frame.fontSetContainer.getCurFontPackagePath());
						frame.model.setValue("mSendFontPath",
								frame.fontSetContainer.getCurFontPath());
						frame.model.setValue("mSendFontName",
								frame.fontSetContainer.getCurFontName());
						break;
					case 2 :
						int style = ComposeMessagePreferenceModelUtil.stringFontStyle2IntFontStyle(frame.fontSetContainer
								.getCurFontStyle());
						frame.model.setValue("mSendFontStyle", style);
						break;
					case 3 :
						frame.model.setValue("mSendFontSize",
								frame.fontSetContainer.getCurFontSize());
						break;
				}
				break;
			case 3 :
				switch (whichChange) {
					case 0 :
					case 1 :
						frame.model.setValue(
								"mDateFontPackgeName",
								frame.fontSetContainer.getCurFontPackage());
						frame.model.setValue(
								"mDateFontPackgePath",
								frame.fontSetContainer.getCurFontPackagePath());
						frame.model.setValue("mDateFontPath",
								frame.fontSetContainer.getCurFontPath());
						frame.model.setValue("mDateFontName",
								frame.fontSetContainer.getCurFontName());
						break;
					case 2 :
						int style = ComposeMessagePreferenceModelUtil.stringFontStyle2IntFontStyle(frame.fontSetContainer
								.getCurFontStyle());
						frame.model.setValue("mDateFontStyle", style);
						break;
					case 3 :
						frame.model.setValue("mDateFontSize",
								frame.fontSetContainer.getCurFontSize());
						break;
				}
				break;
		}
	}
}
