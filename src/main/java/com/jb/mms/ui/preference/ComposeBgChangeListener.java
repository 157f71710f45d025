/*
 * Turns background-picker events into edits of the frame's model. Picking a color removes the
 * stored image keys and saves the color. Picking a landscape or portrait image removes the color
 * and saves or clears that path. Each image tap or image change also sets frame.frameState: 1 for
 * the horizontal image and 2 for the vertical one.
 */
package com.jb.mms.ui.preference;

class ComposeBgChangeListener implements BgColorSetContainer.IBgColorSetChangeListener{
	
	
	final ComposeMessagePreferenceSelfSetFrame frame;
	
	ComposeBgChangeListener(final ComposeMessagePreferenceSelfSetFrame paramComposeMessagePreferenceSelfSetFrame){
		frame = paramComposeMessagePreferenceSelfSetFrame;
	}
	
	@Override
	public void clickHImgButton() {
		frame.frameState = 1;
		// Writes back the stored default, or an empty string when none is stored, so the key holds
		// a value after the tap.
		frame.model.setValue("mHBgImgDefault", frame.model.getValue("mHBgImgDefault", ""));
	}

	@Override
	public void clickVImgButton() {
		frame.frameState = 2;
		frame.model.setValue("mVBgImgDefault", frame.model.getValue("mVBgImgDefault", ""));
	}

	@Override
	public void useColorChange(int selectColor) {
		frame.model.removeValue("mHBgImg");
		frame.model.removeValue("mVBgImg");
		frame.model.removeValue("mBgImgTran");
		frame.model.removeValue("mBgImgTran");
		frame.model.setValue("mBgColor", selectColor);
	}

	@Override
	public void useHImgChane(String path) {
		frame.frameState = 1;
		// Drops the color so the model holds an image choice rather than a color for the
		// background.
		frame.model.removeValue("mBgColor");
		// A null path removes the stored landscape image instead of writing null into the model.
		if (path != null) {
			frame.model.setValue("mHBgImg", path);
		}else{
			frame.model.removeValue("mHBgImg");
		}
	}

	@Override
	public void useImgTranChange(int imgTran) {
		frame.model.setValue("mBgImgTran", imgTran);
	}

	@Override
	public void useTypeChange(boolean isUseImg) {
	}

	@Override
	public void useVImgChange(String path) {
		frame.frameState = 2;
		frame.model.removeValue("mBgColor");
		// A null path removes the stored portrait image, as in the landscape case.
		if (path != null) {
			frame.model.setValue("mVBgImg", path);
		}else{
			frame.model.removeValue("mVBgImg");
		}
	}

}
