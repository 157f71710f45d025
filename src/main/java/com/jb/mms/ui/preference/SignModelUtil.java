/*
 * Opens the signature editor for a chosen group of contacts. doSelect asks SignModel whether the
 * numbers already form one stored set; if so, or if getHasSetPhones returns null or an empty list,
 * it goes straight to showSignDialog, and otherwise it shows a CustomNotifyDialog built with 2 and
 * the numbers that getHasSetPhones returned. showSignDialog loads the stored properties for the
 * first number, pre-fills the text field and check box, and leaves saving to
 * SignSaveDialogListener.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jb.mms.ui.CustomDialog;
import com.jb.mms.ui.preference.notification.CustomNotifyDialog;

import java.util.ArrayList;
import java.util.Properties;

public class SignModelUtil {

	public static void doSelect(Context context,
                                ArrayList contact_names_records,
                                ArrayList phonenumber_records) {
		if (phonenumber_records == null || phonenumber_records.size() <= 0) {
			return;
		}

		boolean same_set = SignModel.getInstance().isSameContactSet(phonenumber_records);
		if (same_set) {
			showSignDialog(context, contact_names_records, phonenumber_records);
		}
		else {
			 ArrayList set_phones= SignModel.getInstance().getHasSetPhones(
					 phonenumber_records);
		     if (set_phones != null && set_phones.size() > 0) {
			     CustomNotifyDialog conflict_dlg = new CustomNotifyDialog(context, 2);
			     conflict_dlg.setData(contact_names_records, 
					                  phonenumber_records, 
					                  set_phones);
			     conflict_dlg.show();
		      }
		     else {
			      showSignDialog(context, contact_names_records, phonenumber_records);
		      }
		}
	}

	public static void showSignDialog(Context context,
                                       ArrayList contact_names_records,
                                       ArrayList phonenumber_records) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle(2131362296); 
		LayoutInflater inflater = (LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View content = inflater.inflate(2130903155, null, false);
		dialog.setView(content);
		EditText signatureEdit = (EditText) content.findViewById(2131231039);
		CheckBox appendGOSignature = (CheckBox) content.findViewById(2131230881);
		Properties properties = new Properties();
		// Only the first number is looked up, so the whole group is pre-filled from that number's
		// stored settings.
		SignModel.getInstance().read(
				(String) phonenumber_records.get(0),
				properties);
		String signatureStr = properties.getProperty("pref_key_setting_sms_signature");
		// Boolean.valueOf gives false for a missing key or any text other than true, ignoring
		// case.
		boolean append = Boolean.valueOf(properties
				.getProperty("pref_key_append_go_signature"));
		signatureEdit.setText(signatureStr);
		// The box is only ever checked here, never cleared, so its layout default stands
		// otherwise.
		if (append) {
			appendGOSignature.setChecked(true);
		}
		dialog.setPositiveButton(context.getResources().getString(2131361964),
				new SignSaveDialogListener(contact_names_records, 
						                   phonenumber_records, 
						                   signatureEdit, 
						                   appendGOSignature));
		// The negative button passes no listener, so no save listener is attached to it.
		dialog.setNegativeButton(context.getResources().getString(2131361965), null);
		dialog.show();
	}
}
