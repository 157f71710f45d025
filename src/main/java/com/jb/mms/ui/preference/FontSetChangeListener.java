/*
 * Copies the font panel's current selection into the model and reports a change code. target picks
 * the field group (0 the From fields with codes 3 to 6, 1 the DateContent fields with codes 8 to
 * 11), and type picks the aspect (0 package, 1 font name, 2 style, 3 size). Values are read back
 * from frame.fontSetContainer rather than passed in, so the container must already hold the new
 * selection when it calls back. Other target or type values change nothing.
 */
package com.jb.mms.ui.preference;

class FontSetChangeListener implements com.jb.mms.ui.preference.FontSetContainer.IFontSetChangeListener {
	final ConversationListSelfSetFrame frame;

	@Override
	public void fontSetChange(int type, int target) {
		if (frame.dataChangeListener == null || frame.model  == null 
				|| frame.fontSetContainer == null) {
			return;
		}
		if (target == 0) {
			switch (type) {
			case 0 :
				// A package change for target 0 also copies the container's current font name and
				// path.
				frame.model.setFromFontPackageName(frame.fontSetContainer.getCurFontPackage());
				frame.model.setFromFontPackagePath(frame.fontSetContainer.getCurFontPackagePath());
				frame.model.setFromFontName(frame.fontSetContainer.getCurFontName());
				frame.model.setFromFontNamePath(frame.fontSetContainer.getCurFontPath());
				frame.dataChangeListener.dataChange(3);
				break;
			case 1: 
				frame.model.setFromFontName(frame.fontSetContainer.getCurFontName());
				frame.model.setFromFontNamePath(frame.fontSetContainer.getCurFontPath());
				frame.dataChangeListener.dataChange(4);
				break;
			case 2:
				frame.model.setFromFontStyle(frame.fontSetContainer.getCurFontStyle());
				frame.dataChangeListener.dataChange(5);
				break;
			case 3:
				frame.model.setFromFontSize(frame.fontSetContainer.getCurFontSize());
				frame.dataChangeListener.dataChange(6);
				break;
			default :
				break;
			}
		} else if (target == 1) {
			switch (type) {
			case 0 :
				// Here a package change stores only the package name and path; the font name
				// changes only through type 1.
				frame.model.setDateContentFontPackageName(frame.fontSetContainer.getCurFontPackage());
				frame.model.setDateContentFontPackagePath(frame.fontSetContainer.getCurFontPackagePath());
				frame.dataChangeListener.dataChange(8);
				break;
			case 1 :
				frame.model.setDateContentFontName(frame.fontSetContainer.getCurFontName());
				frame.model.setDateContentFontPath(frame.fontSetContainer.getCurFontPath());
				frame.dataChangeListener.dataChange(9);
				break;
			case 2 :
				frame.model.setDateContentFontStyle(frame.fontSetContainer.getCurFontStyle());
				frame.dataChangeListener.dataChange(10);
				break;
			case 3 :
				frame.model.setDateContentFontSize(frame.fontSetContainer.getCurFontSize());
				frame.dataChangeListener.dataChange(11);
				break;
			default :
				break;
			}
		}
	}

	FontSetChangeListener(ConversationListSelfSetFrame _parent) {
		frame = _parent;
	}
}
