/*
 * Shows the security settings and routes each lock change through the choose and confirm screens.
 * requestLockTypeChange starts the screen for the wanted type. onActivityResult acts only on
 * RESULT_OK, and then either clears the lock or refreshes the list from LockPatternUtils through
 * onLockTypeChanged. The blacklist is edited in a dialog whose OK button follows the check state,
 * and confirmed removals end with a broadcast.
 */
package com.jb.mms.ui.security;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.action.GoSmsAcitonDef;
import com.jb.mms.privacy.ISecurityAndPrivacy;
import com.jb.mms.ui.MainPreference;
import com.jb.mms.ui.NightModeBrightness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Security settings: the lock type (none, pattern, password), tactile feedback, the interception
 * window switch and the blacklist. A new lock type is stored only once its screen returns OK; the
 * change is then broadcast for the widgets.
 */
public class SecurityPreference extends PreferenceActivity {
    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    private static final int REQUEST_CHOOSE_PASSWORD = 1;
    private static final int REQUEST_CHOOSE_PATTERN = 2;
    private static final int REQUEST_CLEAR_LOCK = 3;

    private ListPreference lockTypePreference;
    private AlertDialog blacklistDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the activity's content is set, and
        // super.onCreate sets it, so this comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.security_preferences);

        lockTypePreference = (ListPreference) findPreference(MainPreference.SECURITY_LOCK_TYPE);
        // The summary shows the current entry's label and is refreshed by onLockTypeChanged.
        lockTypePreference.setSummary(lockTypePreference.getEntry());
        lockTypePreference.setOnPreferenceChangeListener(new LockTypeChangeListener(this));
        findPreference(MainPreference.TACTILE_FEEDBACK).setOnPreferenceChangeListener(
                new TactileFeedbackChangeListener(this));
        CheckBoxPreference showBlacklist = (CheckBoxPreference) findPreference(MainPreference.SHOW_BLACKLIST);
        showBlacklist.setSummary(showBlacklist.isChecked() ? R.string.pref_summary_show_blacklist_on
                : R.string.pref_summary_show_blacklist_off);
        showBlacklist.setOnPreferenceChangeListener(new SummaryChangeListener(this));

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        ((TextView) findViewById(android.R.id.title)).setText(getTitle());
        // Registered here and removed in onDestroy, so night-mode brightness follows this screen
        // for as long as it lives.
        NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
    }

    /**
     * Opens the screen that sets the chosen lock; those screens confirm the old lock first. Going
     * to none only asks for the old lock.
     */
    void requestLockTypeChange(int type) {
        switch (type) {
            case 2:
                Intent intent = new Intent(this, ChooseLockPassword.class);
                intent.putExtra("lockscreen.password_type", 2);
                startActivityForResult(intent, REQUEST_CHOOSE_PASSWORD);
                break;
            case 1:
                startActivityForResult(new Intent(this, ChooseLockPattern.class),
                        REQUEST_CHOOSE_PATTERN);
                break;
            // Any type other than 1 or 2, such as 0 for none, lands here.
            default:
                // When the helper returns false, no result is awaited and the lock is cleared at
                // once; otherwise clearing waits for REQUEST_CLEAR_LOCK to return OK.
                if (!ChooseLockSettingsHelper.launchConfirmationActivity(this, REQUEST_CLEAR_LOCK,
                        null, null)) {
                    clearLock();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen leaves the stored lock untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CLEAR_LOCK) {
            clearLock();
        } else if (requestCode == REQUEST_CHOOSE_PASSWORD || requestCode == REQUEST_CHOOSE_PATTERN) {
            onLockTypeChanged();
        }
    }

    private void clearLock() {
        // clearData runs first so that no saved secret is left behind a lock type of 0.
        LockPatternUtils.clearData();
        LockPatternUtils.setLockType(0);
        onLockTypeChanged();
    }

    private void onLockTypeChanged() {
        // The value comes from LockPatternUtils rather than from the list choice, so the list
        // matches what is stored.
        lockTypePreference.setValue(String.valueOf(LockPatternUtils.getLockType()));
        lockTypePreference.setSummary(lockTypePreference.getEntry());
        sendBroadcast(new Intent(GoSmsAcitonDef.LOCK_TYPE_CHANGED));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        if (MainPreference.MANAGE_BLACKLIST.equals(preference.getKey())) {
            showBlacklistDialog();
            return true;
        }
        if (MainPreference.CHANGE_SECURITY_LOCK.equals(preference.getKey())) {
            // The chooser of the current lock type asks for the old lock before taking a new one.
            requestLockTypeChange(LockPatternUtils.getLockType());
            return true;
        }
        return super.onPreferenceTreeClick(screen, preference);
    }

    /** The blacklisted numbers with check boxes; OK removes the checked ones. */
    private void showBlacklistDialog() {
        View view = getLayoutInflater().inflate(R.layout.blacklist_view, null);
        ListView list = (ListView) view.findViewById(R.id.blacklist_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ISecurityAndPrivacy.BlackListBean[] beans = ISecurityAndPrivacy.getInstance().getBlackList();
        // A null result becomes an empty list, so the dialog shows no rows.
        List items = beans == null ? new ArrayList() : Arrays.asList(beans);
        list.setAdapter(new BlacklistAdapter(this, list, items, R.layout.blacklist_view_item,
                new String[] {"name", "label", "number"},
                new int[] {R.id.blacklist_name, R.id.blacklist_label, R.id.blacklist_number}));
        list.setOnItemClickListener(new ListItemClickListener(this));
        blacklistDialog = new AlertDialog.Builder(this).setTitle(R.string.blacklist).setView(view)
                .setPositiveButton(R.string.delete, new ListDialogClickListener(this))
                .setNegativeButton(R.string.cancel, null).show();
        // Called after show because the dialog's buttons exist only once it is shown; OK starts
        // disabled because nothing is checked yet.
        onListSelectionChanged(false);
    }

    /** OK is enabled only while a number is checked. */
    void onListSelectionChanged(boolean anyChecked) {
        // Needs blacklistDialog to be showing, since getButton returns null before that.
        blacklistDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(anyChecked);
    }

    void onListDialogConfirmed(ListView list) {
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // Positions that were never checked read as false from the sparse array.
        for (int i = 0; i < list.getCount(); i++) {
            if (checked.get(i)) {
                ISecurityAndPrivacy.BlackListBean bean = (ISecurityAndPrivacy.BlackListBean) list
                        .getItemAtPosition(i);
                // Entries are removed by number, one call per checked row.
                ISecurityAndPrivacy.getInstance().removeFromBlacklist(bean.getNumber());
            }
        }
        // A single broadcast follows all removals, with type "remove" for the receivers.
        Intent intent = new Intent(GoSmsAcitonDef.BLACKLIST_CHANGED_ACTION);
        intent.putExtra("type", "remove");
        sendBroadcast(intent);
    }
}
