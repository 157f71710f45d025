/*
 * Writes a picked color into the frame's model under the key chosen by a numeric code. Codes 1–3
 * are the received font, bubble and hyperlink colors, 4–6 are the sent ones, and 7 is the date
 * font color.
 */
package com.jb.mms.ui.preference;

class ComposeColorChangeListener implements ColorSetContainer.IColorSetChangeListener{
	
	final ComposeMessagePreferenceSelfSetFrame frame;
	
	ComposeColorChangeListener(final ComposeMessagePreferenceSelfSetFrame paramComposeMessagePreferenceSelfSetFrame){
		frame = paramComposeMessagePreferenceSelfSetFrame;
	}

	@Override
	public void onColorChange(int color, int whichChange) {
		// Any code outside 1–7 is ignored. For example, SelfSetItemClickListener binds code 2 for
		// its received-background row, so a pick there lands in "mReceiveMsgBgColr".
		switch (whichChange) {
		case 1:
			frame.model.setValue("mReceiveFontColor", color);
			break;
		case 2:
			frame.model.setValue("mReceiveMsgBgColr", color);
			break;
		case 3:
			frame.model.setValue("mReceiveMsgHyperlinkColor", color);
			break;
		case 4:
			frame.model.setValue("mSendFontColor", color);
			break;
		case 5:
			frame.model.setValue("mSendMsgBgColor", color);
			break;
		case 6:
			frame.model.setValue("mSendMsgHyperlinkColor", color);
			break;

		case 7:
			frame.model.setValue("mDateFontColor", color);
			break;
		}
	}

}
