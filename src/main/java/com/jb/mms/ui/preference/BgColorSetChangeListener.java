/*
 * Applies choices from the background panel to the frame's model and reports a change code through
 * the frame's data change listener. Both fields are read from the frame at call time, and each
 * callback does nothing while a field it uses is null, so the frame must set them before events
 * arrive.
 */
package com.jb.mms.ui.preference;

class BgColorSetChangeListener implements com.jb.mms.ui.preference.BgColorSetContainer.IBgColorSetChangeListener {
	final ConversationListSelfSetFrame frame;

	@Override
	public void clickHImgButton() {
		// Image-button clicks only report a code, 15 here and 14 for the vertical one, and leave
		// the model alone.
		if (frame.dataChangeListener != null) {
			frame.dataChangeListener.dataChange(15);
		}
	}

	@Override
	public void clickVImgButton() {
		if (frame.dataChangeListener != null) {
			frame.dataChangeListener.dataChange(14);
		}
	}

	@Override
	public void useColorChange(int color) {
		if (frame.model != null && frame.dataChangeListener != null) {
			frame.model.setBgColor(color);
			frame.dataChangeListener.dataChange(1);
		}
	}

	@Override
	public void useHImgChane(String path) {
		if (frame.model == null || frame.dataChangeListener == null) {
			return;
		}
		// Clearing a path hands the old one to deleteFile first, because it is read
		// from the model before the setter replaces it.
		if (path == null && frame.model.getHBgImgPath() != null) {
			frame.deleteFile(frame.model.getHBgImgPath());
		}
		// A non-null path overwrites the stored one without the old path going to deleteFile.
		frame.model.setHBgImgPath(path);
		frame.dataChangeListener.dataChange(1);
	}

	@Override
	public void useImgTranChange(int value) {
		if (frame.model != null && frame.dataChangeListener != null) {
			// Transparency reports code 16, while the other model updates report 1.
			frame.model.setBgTranValue(value);
			frame.dataChangeListener.dataChange(16);
		}	
	}

	@Override
	public void useTypeChange(boolean type) {
		if (frame.model != null && frame.dataChangeListener != null) {
			frame.model.setIsUseBgImg(type);
			frame.dataChangeListener.dataChange(1);
		}
	}

	@Override
	public void useVImgChange(String path) {
		if (frame.model == null || frame.dataChangeListener == null) {
			return;
		}
		// The vertical path also goes through deleteFile.
		if (path == null && frame.model.getVBgImgPath() != null) {
			frame.deleteFile(frame.model.getVBgImgPath());
		}
		frame.model.setVBgImgPath(path);
		frame.dataChangeListener.dataChange(1);
	}

	BgColorSetChangeListener(ConversationListSelfSetFrame _parent) {
		frame = _parent;
	}
}
