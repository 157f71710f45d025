/*
 * Routes a color from the color panel into one of three model fields picked by type and reports a
 * matching code: type 0 gives 7, 1 gives 12 and 2 gives 13. Other types, or a null model or
 * listener, change nothing.
 */
package com.jb.mms.ui.preference;

class ColorSetChangeListener implements ColorSetContainer.IColorSetChangeListener {
	final ConversationListSelfSetFrame frame;

	@Override
	public void onColorChange(int color, int type) {
		if (frame.model != null && frame.dataChangeListener != null) {
			switch (type){
			case 0:
				frame.model.setFromDefaultColor(color);
				frame.dataChangeListener.dataChange(7);
				break;
			case 1:
				frame.model.setDateContentDefaultColor(color);
				frame.dataChangeListener.dataChange(12);
				break;
			case 2:
				frame.model.setDividerLineColor(color);
				frame.dataChangeListener.dataChange(13);
				break;
			default:
				break;
			}
		}
	}

	ColorSetChangeListener(ConversationListSelfSetFrame _parent) {
		frame = _parent;
	}
}
