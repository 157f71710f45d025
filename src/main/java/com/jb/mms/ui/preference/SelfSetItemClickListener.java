/*
 * Routes taps on the compose-message customization rows to the frame's editors. For the color rows
 * it switches to the shared color view and binds frame.colorListener with a code. That code is the
 * whichChange ComposeColorChangeListener uses to pick the model key. The frame's update method for
 * the row then loads the current value.
 */
package com.jb.mms.ui.preference;

import android.view.View;
import android.widget.AdapterView;

class SelfSetItemClickListener implements AdapterView.OnItemClickListener{

	final ComposeMessagePreferenceSelfSetFrame frame;
	
	SelfSetItemClickListener(final ComposeMessagePreferenceSelfSetFrame paramComposeMessagePreferenceSelfSetFrame){
		frame = paramComposeMessagePreferenceSelfSetFrame;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View arg1, int which, long arg3) {	
		// Each case switches view first, then binds the listener code, then refreshes. The bind
		// must come before the refresh so the next color pick is saved under the key for this row.
		// Example: row 8 binds code 4, so a pick saves to "mSendFontColor". Row 5 binds code 1,
		// the received font color.
		switch (which) {
		// first item
		case 0:
			frame.showResetDialog();
			break;
			// second item
		case 1:
			frame.setCurrentView(frame.getThemeLayout());
			frame.updateThemeSelection();
			break;

			// third item
		case 2:
			frame.setCurrentView(frame.getBgColorView());
			frame.updateBgColorView();
			break;

			// 接收短信背景颜色
		case 3:

			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					2);
			frame.updateReceiveBgColor();
			break;
			// receive font
		case 4:
			frame.showReceiveFontSetting();
			frame.updateReceiveFont();
			break;

		case 5:
			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					1);
			frame.updateReceiveFontColor();
			break;

			// send message backgound color
		case 6:
			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					5);
			frame.updateSendBgColor();
			break;

			// send font
		case 7:
			frame.showSendFontSetting();
			frame.updateSendFont();
			break;

			// send font color
		case 8:
			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					4);
			frame.updateSendFontColor();
			break;

			// date font
		case 9:
			frame.showDateFontSetting();
			frame.updateDateFont();
			break;

			// date color
		case 10:

			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					7);
			frame.updateDateFontColor();

			break;

			// receive hyperlink color
		case 11:
			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					3);
			frame.updateReceiveHyperlinkColor();
			break;

			// send message hyperlink color
		case 12:
			frame.setCurrentView(frame.getColorView());
			frame.colorContainer.setColorSetChangeListener(
					frame.colorListener,
					6);
			frame.updateSendHyperlinkColor();
			break;

		default:
			break;

		}
	}

}
