/*
 * Routes taps on the conversation-list settings rows to the matching editor. For each editor it
 * initializes the frame's container and listener, loads the current model values and shows the
 * container. Row 0 opens the reset dialog, row 1 the background editor, row 2 a list dialog, rows
 * 3 and 5 the font editor, and rows 4, 6 and 7 the color editor.
 */
package com.jb.mms.ui.preference;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jb.mms.R;

class ConversationListItemClickListener implements AdapterView.OnItemClickListener {
	final ConversationListSelfSetFrame frame;
	
	ConversationListItemClickListener(final ConversationListSelfSetFrame paramConversationListSelfSetFrame){
		frame = paramConversationListSelfSetFrame;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(Build.VERSION.SDK_INT < 7 && position >= 2){ // below SDK 7 item 2 is skipped, so later positions shift by one
			position ++;
		}
		// Example: on SDK 6, a tap on visible row 2 becomes position 3 and opens the first font
		// editor instead of the list dialog.
		switch(position){
		case 0:
			frame.showResetDialog();
			break;
		case 1:
			frame.initBgColorSetContainer();
			frame.initBgColorSetChangeListener();
			// The container is bound to the listener only when both exist after initialization.
			if(frame.bgColorSetContainer != null && frame.bgColorSetChangeListener != null){
				frame.bgColorSetContainer.setBgColorSetChangeListener(frame.bgColorSetChangeListener);
			}
			if(frame.model != null && frame.bgColorSetContainer != null){
				// The editor is preloaded with the model's current state: whether an image is
				// used, the vertical and horizontal paths, the transparency and the color.
				frame.bgColorSetContainer.setBgCurInfo(frame.model.isUseBgImg(), frame.model.getVBgImgPath(), frame.model.getHBgImgPath(), frame.model.getBgTranValue(), frame.model.getBgColor());
			}
			// The container is shown even when the null checks skipped setup.
			frame.showBgColorContainer(true);
			break;
		case 2:
			frame.showListDialog();
			break;
		case 3:
		case 5:
			frame.initFontSetContainer();
			frame.initFontSetChangeListener();
			if(frame.fontSetContainer != null && frame.model != null){
				// Position 3 uses listener mode 0, the "From" font values and size argument 30.
				// Position 5 uses mode 1, the date-content font values and 20.
				if(position == 3){
					frame.fontSetContainer.setTitleText(R.string.font_date);
					frame.fontSetContainer.setFontSetChangeListener(frame.fontSetChangeListener, 0);
					frame.setFontInfo(frame.model.getFromFontPackageName(), frame.model.getFromFontName(), frame.model.getFromFontStyle(), frame.model.getFromFontSize(), 30);
				}else if(position == 5){
					frame.fontSetContainer.setTitleText(R.string.font_message);
					frame.fontSetContainer.setFontSetChangeListener(frame.fontSetChangeListener, 1);
					frame.setFontInfo(frame.model.getDateContentFontPackageName(), frame.model.getDateContentFontName(), frame.model.getDateContentFontStyle(), frame.model.getDateContentFontSize(), 20);
				}
				
			}
			frame.showFontSetContainer(true);
			break;
		case 4:
		case 6:
		case 7:
			frame.initColorSetContainer();
			frame.initColorSetChangeListener();
			if(frame.colorSetContainer != null && frame.model != null){
				// The starting values match position 4: colorType 0, the font_color title and the
				// default "From" text color. Positions 6 and 7 replace all three.
				int colorType = 0;
				int title = 0;
				int color = frame.model.getDefaultFromTextColor();
				if(position == 6){
					colorType = 1;
					title = R.string.message_font_color;
					color = frame.model.getDefaultDateContentTextColor();
				}else if(position == 7){
					colorType = 2;
					title = R.string.dividerline_color;
					color = frame.model.getDividerLineColor();
				}else{
					colorType = 0;
					title = R.string.font_color;
				}
				// The title, listener mode and current color are set before the container is
				// shown, so it opens on the stored value.
				frame.colorSetContainer.setTitle(title);
				frame.colorSetContainer.setColorSetChangeListener(frame.colorSetChangeListener, colorType);
				frame.colorSetContainer.setCurColor(color);
			}
			frame.showColorSetContainer(true);
			break;
		default:
			break;
		}
		
	}

}
