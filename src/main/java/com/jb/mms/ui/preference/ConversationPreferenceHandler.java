/*
 * Maps each numeric change code from the conversation frame onto an activity action. Code 0
 * restores default settings, 1 reapplies the background for the orientation, 13 recolors the
 * divider and 16 applies background transparency. The remaining groups update items, apply fonts
 * or start image picking. A null message or an unknown code does nothing.
 */
package com.jb.mms.ui.preference;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.jb.mms.MmsConfig;
import com.jb.mms.ui.ThemeSkin;

class ConversationPreferenceHandler extends Handler {

    final ConversationPreferenceActivity outerActivity;
    ConversationPreferenceHandler(ConversationPreferenceActivity a) {
        outerActivity = a;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case 0:
                // The reset keeps this order: mark default display in MmsConfig and refresh the
                // adapter. Then rebuild the default list data for the current skin, reload the
                // model and hand it to selfSetFrame. Finally reset the data listeners and restore
                // the default background and divider.
                MmsConfig.setIsUseDefaultShow(true, null,
                        outerActivity.getApplicationContext());
                outerActivity.refreshAdapter();
                int skinType = ThemeSkin.getInstance(outerActivity.getApplicationContext()).getCurrentSkin();
                MmsConfig.initDefaultConListData(outerActivity.getApplicationContext(),  skinType);
                outerActivity.loadModel();
                outerActivity.selfSetFrame.setModel(outerActivity.model);
                ConversationPreferenceModel.resetDataListeners();
                outerActivity.listView.setBackgroundDrawable(outerActivity.defaultBackground);
                outerActivity.listView.setDivider(outerActivity.defaultDivider);
                // A ColorDrawable has no intrinsic height, so a color divider is given a height of
                // 1 pixel explicitly.
                if (outerActivity.defaultDivider instanceof ColorDrawable) {
                    outerActivity.listView.setDividerHeight(1);
                }
                break;
            case 1:
                outerActivity.applyBackgroundForOrientation();
                break;
            case 2:
            case 6:
            case 7:
            case 11:
            case 12:
                // Codes 2, 6, 7, 11 and 12 are passed through unchanged, so applyItemAttribute
                // receives the exact code.
                outerActivity.applyItemAttribute(msg.what);
                break;
            case 3:
            case 4:
            case 5:
                // Codes 3 to 5 call applyFontToItems with 0, and codes 8 to 10 call it with 1.
                outerActivity.applyFontToItems(0);
                break;
            case 8:
            case 9:
            case 10:
                outerActivity.applyFontToItems(1);
                break;
            case 13:
                outerActivity.applyDividerColor();
                break;
            case 14:
                // Codes 14 and 15 both open the gallery picker and set cropMode, to 100 for code
                // 14 and to 101 for code 15.
                outerActivity.pickImageFromGallery();
                outerActivity.cropMode = 100;
                break;
            case 15:
                outerActivity.cropMode = 101;
                outerActivity.pickImageFromGallery();
                break;
            case 16:
                outerActivity.applyBgTransparency();
                break;
            default:
                break;
        }
    }

}
