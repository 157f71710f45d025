/*
 * Lists built-in and downloaded skins with radio buttons and switches the app skin through the
 * shared ThemeSkin. onCreate registers this activity as a skin listener and night-mode target, and
 * onDestroy unregisters it. onStart rebuilds the list each time the activity becomes visible.
 * Positions 0–6 are built-in skins described by ThemeSkin.SKIN_DECRS and SKIN_ICONS; later
 * positions index getThemeSkinDatas() offset by 7, and a row's position is passed as the skin
 * number. Selecting an installed skin notifies ThemeSkin and then opens the self-set or
 * activity-save dialog; selecting a missing one shows its details.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;
import com.jb.mms.util.Loger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SkinSettingActivity extends ListActivity implements Skin.SkinChangedListener {

    private ThemeSkin themeSkin;

    /**
     * Last known skin number, refreshed in initSkin and changeSkin.
     */
    private int lastSkin;

    /**
     * Position of the row currently marked checked, set while building the list and on each
     * successful selection.
     */
    private int checkedPosition;

    /**
     * Locale key for downloaded-skin descriptions, for example "zh-cn" in China and "en" for
     * English.
     */
    private String language;

    boolean listDialogFlag = false;

    private AdapterView.OnItemClickListener selfSetClickListener = null;

    private DialogInterface.OnDismissListener selfSetDismissListener = null;

    CustomListViewDialog selfSetDialog = null;

    /**
     * Rows of the self-set dialog: index 0 is the new-setting label, and saved names start at 1.
     */
    ArrayList<String> selfSetNames = null;

    private AdapterView.OnItemClickListener activitySaveClickListener = null;

    private DialogInterface.OnDismissListener activitySaveDismissListener = null;

    boolean activitySaveDialogFlag = false;

    CustomListViewDialog activitySaveDialog = null;

    /**
     * Rows of the activity-save dialog, with the same layout as selfSetNames: the label at 0, then
     * file names.
     */
    ArrayList<String> activitySaveFiles = null;

    private void initLanguage() {
        Locale locale = Locale.getDefault();
        // Chinese keeps the country, so "zh-tw" and "zh-cn" pick different descriptions; other
        // languages use the language code alone.
        if (locale.getLanguage().equalsIgnoreCase("zh")) {
            language = String.format("%s-%s", locale.getLanguage().toLowerCase(),
                    locale.getCountry().toLowerCase());
        } else {
            language = locale.getLanguage().toLowerCase();
        }
    }

    /**
     * Built-in positions take their text from SKIN_DECRS; later ones use datas.get(position - 7),
     * so position 9 shows the third downloaded skin. The text replaces "%s" in the message, and
     * the confirm button passes the position and list to SkinDetailConfirmListener.
     */
    private void showSkinDetail(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title);

        ArrayList<ThemeSkinData> datas = this.themeSkin.getThemeSkinDatas();
        String message = this.getResources().getString(R.string.message);

        if (position < 7) {
            message = message.replace("%s", this.getResources().getString(ThemeSkin.SKIN_DECRS[position]));
        } else {
            ThemeSkinData data = datas.get(position - 7);
            message = message.replace("%s", data.getDecription(this.language));
        }
        builder.setMessage(message);

        builder.setPositiveButton(R.string.confirm, new SkinDetailConfirmListener(this, position, datas));
        builder.setNegativeButton(R.string.cancell, null);
        builder.show();
    }

    void resetMessageSettings(ComposeMessagePreferenceModel composeMessageModel) {
        composeMessageModel.cleanAllData();
        composeMessageModel.setIsUseSettingFile(false, getApplicationContext());
    }

    private void setHeaderTitle(CharSequence title) {
        final TextView textView = (TextView) findViewById(android.R.id.title);
        textView.setText(title);
    }

    /**
     * Leaves lastSkin equal to ThemeSkin's current skin and registers for skin and brightness
     * changes; onDestroy removes both registrations.
     */
    private void initSkin() {
        this.lastSkin = 0;
        this.themeSkin = ThemeSkin.getInstance(getApplicationContext());

        if (this.lastSkin != this.themeSkin.getCurrentSkin()) {
            this.lastSkin = this.themeSkin.getCurrentSkin();
        }
        this.themeSkin.addSkinChangedListner(this);
        NightModeBrightness.getInstance(getApplicationContext()).addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).setNightModeBrightness(this);
    }

    private void populateSkinList() {
        List<SkinListAdapter.SkinListItem> skinItems = new ArrayList<SkinListAdapter.SkinListItem>();
        int count = 0;
        boolean isChecked = false;
        boolean isNotFound = false;
        ThemeSkinData data = null;
        ArrayList<ThemeSkinData> datas = this.themeSkin.getThemeSkinDatas();
        // One row per built-in skin plus one per downloaded skin; three downloads give 10 rows.
        count = 7 + datas.size();
        int speicalPosition = 4;

        for (int i = 0; i < count; i++) {
            if (this.themeSkin.getCurrentSkin() == i) {
                isChecked = true;
            } else {
                isChecked = false;
            }

            if (isChecked) {
                checkedPosition = i;
            }
            // When isExistOld2011 holds, position 4 is always listed as available, without
            // checking isExistSkin.
            if (i == speicalPosition && this.themeSkin.isExistOld2011()) {
                skinItems.add(new SkinListAdapter.SkinListItem(
                        this.getResources().getString(ThemeSkin.SKIN_DECRS[i]),
                        this.getResources().getDrawable(ThemeSkin.SKIN_ICONS[i]),
                        isChecked, false));
            }else{
                if (i < 7) {
                    isNotFound = false;
                    skinItems.add(new SkinListAdapter.SkinListItem(this.getResources().getString(
                            ThemeSkin.SKIN_DECRS[i]), this.getResources().getDrawable(
                            ThemeSkin.SKIN_ICONS[i]), isChecked,
                            (isNotFound = !this.themeSkin.isExistSkin(i))));

                } else {
                    data = datas.get(i - 7);
                    skinItems.add(new SkinListAdapter.SkinListItem(data.getDecription(this.language), data
                            .getIcon(), isChecked, (isNotFound = !this.themeSkin.isExistSkin(i))));
                }
            }
            
        }

        setListAdapter(new SkinListAdapter(this, skinItems));
    }

    private void initSelfSetListeners() {
        if (this.selfSetClickListener == null) {
            this.selfSetClickListener = new SelfSetItemClickListener(this);
        }
        if (this.selfSetDismissListener == null) {
            this.selfSetDismissListener = new SelfSetDismissListener(this);
        }
    }

    /**
     * Switches the conversation list back to default display, reloads its default data for the
     * now-current skin, and resets its data listeners.
     */
    final void resetDefaultConfig() {
        MmsConfig.setIsUseDefaultShow(true, null, getApplicationContext());
        MmsConfig.initDefaultConListData(getApplicationContext(), ThemeSkin
                .getInstance(getApplicationContext()).getCurrentSkin());
        ConversationPreferenceModel.resetDataListeners();
    }

    /**
     * Reloads the saved names on each call. The dialog is created once and later only gets a new
     * adapter, so its listeners and title are set a single time.
     */
    private void showSelfSetDialog() {
        this.initSelfSetListeners();
        this.selfSetNames = null;
        this.selfSetNames = ConversationPreferenceModelUtil
                .getSaveConListSelfSetNames(getApplicationContext());
        this.selfSetNames.add(0, this.getResources().getString(R.string.new_setting));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.skin_self_set_listview_item,
                this.selfSetNames);

        if (this.selfSetDialog == null) {
            this.selfSetDialog = new CustomListViewDialog(this, R.layout.skin_self_set_dialog,
                    adapter);
            this.selfSetDialog.setOnItemClickListener(this.selfSetClickListener);
            this.selfSetDialog.setOnDismissListener(this.selfSetDismissListener);
            this.selfSetDialog.setTitle(R.string.self_set_dialog_title);
        } else {
            this.selfSetDialog.setListAdapter(adapter);
        }

        listDialogFlag = false;
        this.selfSetDialog.show();
    }

    private void initActivitySaveListeners() {
        if (this.activitySaveClickListener == null) {
            this.activitySaveClickListener = new ActivitySaveItemClickListener(this);
        }

        if (this.activitySaveDismissListener == null) {
            this.activitySaveDismissListener = new ActivitySaveDismissListener(this);
        }
    }

    /**
     * Shows the dialog only if saved files exist; the size is checked before the label is
     * inserted, so the label alone never opens a dialog. With no files, message settings are reset
     * directly.
     */
    final void showActivitySaveDialog() {
        activitySaveFiles = null;
        activitySaveFiles = ComposeMessagePreferenceModel.getInstance().getActivitySaveFile(
                getApplicationContext());
        if (activitySaveFiles.size() > 0) {
            this.initActivitySaveListeners();
            activitySaveFiles.add(0, this.getResources().getString(R.string.new_setting));
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.skin_self_set_listview_item,
                    activitySaveFiles);

            if (activitySaveDialog == null) {
                activitySaveDialog = new CustomListViewDialog(this, R.layout.skin_self_set_dialog,
                        adapter);
                activitySaveDialog.setOnItemClickListener(this.activitySaveClickListener);
                activitySaveDialog.setOnDismissListener(this.activitySaveDismissListener);
                activitySaveDialog.setTitle(R.string.activity_save_dialog_title);
            } else {
                activitySaveDialog.setListAdapter(adapter);
            }

            this.activitySaveDialogFlag = false;
            this.activitySaveDialog.show();
        } else {
            resetMessageSettings(ComposeMessagePreferenceModel.getInstance());
        }
    }

    @Override
    public void changeSkin(int skinType) {
        // Reads the number back from ThemeSkin rather than using the argument; notifySkinChanged
        // sets currentSkin before notifying, so the two agree.
        if (skinType != this.lastSkin) {
            this.lastSkin = this.themeSkin.getCurrentSkin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. setFeatureInt then installs the
        // title layout that setHeaderTitle searches for android.R.id.title.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.skin_setting_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.jb.mms.R.layout.two_heads_layout);
        setHeaderTitle(this.getResources().getString(R.string.skin_title));
        this.initSkin();

        this.themeSkin.updateThemeSkinDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.themeSkin.removeSkinChangedListner(this);
        NightModeBrightness.getInstance(getApplicationContext()).removeBrightnessChangedListner(this);
    }

    /**
     * A visible radio button means the skin is installed. Tapping the skin that is already checked
     * only opens a dialog, with no change and no reset of defaults. Otherwise the old and new
     * items swap their checked flags, ThemeSkin switches to the tapped position, and then either
     * the self-set dialog opens or defaults are reset and the activity-save dialog is tried.
     */
    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        if (view == null) {
            Loger.wf("SkinSettingActivity:NullPointerException1");
            return;
        }

        RadioButton radioButton = (RadioButton) view.findViewById(R.id.menu);
        if (radioButton == null) {
            Loger.wf("SkinSettingActivity:NullPointerException2");
            return;
        }

        if (radioButton.getVisibility() == View.VISIBLE) {
            SkinListAdapter.SkinListItem curItem = null;
            curItem = (SkinListAdapter.SkinListItem) this.getListView().getItemAtPosition(this.checkedPosition);
            if (curItem == null) {
                Loger.wf("SkinSettingActivity:NullPointerException3;");
                return;
            }

            if (checkedPosition == position) {

                if (!ConversationPreferenceModelUtil.isSaveConListSelfSetNull(this.getApplicationContext())) {
                    this.showSelfSetDialog();
                } else {
                    this.showActivitySaveDialog();
                }
                return;
            }

            curItem.setIsChecked(false);

            SkinListAdapter.SkinListItem item = (SkinListAdapter.SkinListItem) this.getListView().getItemAtPosition(
                    position);

            item.setIsChecked(true);

            // Only rows currently on screen exist as children; off-screen rows take their state
            // from isChecked when rebound.
            for (int i = 0; i < this.getListView().getChildCount(); i++) {
                RadioButton otherButton = (RadioButton) this.getListView().getChildAt(i).findViewById(
                        R.id.menu);
                otherButton.setChecked(false);
            }

            radioButton.setChecked(true);
            this.checkedPosition = position;

            if (this.themeSkin == null) {
                Loger.wf("SkinSettingActivity:NullPointerException5");
                return;
            }
            this.themeSkin.notifySkinChanged(position);

            if (!ConversationPreferenceModelUtil.isSaveConListSelfSetNull(this.getApplicationContext())) {
                this.showSelfSetDialog();
            } else {
                this.resetDefaultConfig();
                this.showActivitySaveDialog();
            }

        } else {
            this.showSkinDetail(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.initLanguage();
        this.populateSkinList();
    }
}
