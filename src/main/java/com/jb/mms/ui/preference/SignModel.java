/*
 * A process-wide singleton that fronts per-contact SMS signature storage in SignModelSeriesDB.
 * Each operation creates a fresh SignModelSeriesDB and delegates to it. Removals and saves then
 * notify the single registered listener so that a view can refresh. setListener replaces any
 * earlier listener, and removeListener clears it. Some methods synchronize on the instance and
 * others do not.
 */
package com.jb.mms.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jb.mms.MmsApp;

import java.util.ArrayList;
import java.util.Properties;

public class SignModel {
	private static SignModel instance = null;
	Context context = null;
	SignModel.OnNotifyModelChangeListener listener = null;

	private SignModel() {
		// Keeps the application context rather than any caller's context, because the instance
		// lives for the whole process.
		context = MmsApp.getApplication().getApplicationContext();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.change();
		}
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SignModel getInstance() {
		if (instance == null) {
			instance = new SignModel();
		}
		return instance;
	}

	/**
	 * The call does nothing if any argument is null.
	 */
	public synchronized void createPhoneByContactID(String contactId, ArrayList phonehs, ArrayList localPhones) {
		if (contactId != null && phonehs != null && localPhones != null) {
			SignModelSeriesDB model = new SignModelSeriesDB();
			model.createPhoneByContactID(contactId, phonehs, localPhones);
		}
	}

	public ArrayList getContacts() {
		SignModelSeriesDB model = new SignModelSeriesDB();
		return model.getContacts();
	}

	/**
	 * Returns null, not an empty list, when phones is null or none of them is stored. For example,
	 * ["a","b"] with only "b" stored gives ["b"].
	 */
	public synchronized ArrayList getHasSetPhones(ArrayList phones) {
		ArrayList numbers = null;
		if (phones != null) {
			SignModelSeriesDB model = new SignModelSeriesDB();
			for (int i = 0, n = phones.size(); i < n; i++) {
				String phone = (String) phones.get(i);

				if (model.isPhoneInDb(phone)) {
					if (numbers == null) {
						numbers = new ArrayList();
					}
					numbers.add(phone);
				}
			}
		}
		return numbers;
	}

	public boolean isPhoneInDb(String phone) {
		SignModelSeriesDB model = new SignModelSeriesDB();
		return model.isPhoneInDb(phone);
	}

	public boolean isSameContactSet(ArrayList contacts) { 
		SignModelSeriesDB model = new SignModelSeriesDB();
		return model.isSameContactSet(contacts);
	}

	public void read(String id, Properties properties) {
		if (properties != null) {
			SignModelSeriesDB model = new SignModelSeriesDB();
			model.read(properties, id);

			// When the database gives nothing for this id, the global defaults from the default
			// SharedPreferences are used. These are the signature text, defaulting to "", and the
			// append flag stored as the string "true" or "false". If the properties already held
			// entries, this fallback is skipped.
			if (properties.size() == 0) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
				Boolean appendGo = sp.getBoolean("pref_key_append_go_signature", false);
				properties.put("pref_key_setting_sms_signature", sp.getString("pref_key_setting_sms_signature", ""));
				properties.put("pref_key_append_go_signature", appendGo + "");
			}
		}
	}

	public void removeByID(String id) {
		SignModelSeriesDB model = new SignModelSeriesDB();
		model.removeById(id);
		notifyListener();
	}

	public void removeByPhone(String phone) {
		SignModelSeriesDB model = new SignModelSeriesDB();
		model.removeByPhone(phone);
		notifyListener();
	}

	/**
	 * The listener is notified once after all removals, not once per phone. A null list does
	 * nothing and notifies no one.
	 */
	public synchronized void removeConactsByPhones(ArrayList phones) {
		if (phones != null) {
			SignModelSeriesDB model = new SignModelSeriesDB();
			for (int i = 0, n = phones.size(); i < n; i++) {
				model.removeByPhone((String) phones.get(i));
			}
			notifyListener();
		}
	}

	public void removeListener() {
		listener = null;
	}

	public synchronized void rmoveContactsById(ArrayList ids) {
		if (ids != null) {
			SignModelSeriesDB model = new SignModelSeriesDB();
			for (int i = 0, n = ids.size(); i < n; i++) {
				model.removeById((String) ids.get(i));
			}
			notifyListener();
		}
	}

	public void save(ArrayList phones, ArrayList signs, String first, boolean firstSign) {
		// Nothing is written and no one is notified if any argument is null. first and firstSign
		// are stored under the same keys that read falls back to, with the flag stored as a
		// string.
		if (phones != null && signs != null && first != null) {
			Properties adapter = new Properties();
			adapter.put("pref_key_setting_sms_signature", first);
			adapter.put("pref_key_append_go_signature", firstSign + "");
			SignModelSeriesDB model = new SignModelSeriesDB();
			model.write(adapter, phones, signs);
			notifyListener();
		}
	}

	public void setListener(SignModel.OnNotifyModelChangeListener l) {
		listener = l;
	}

  public interface OnNotifyModelChangeListener {
  	abstract void change();
  }
}
