/*
 * Covers choosing a skin from the skin list. Built-in skins restyle the conversation list and
 * compose screen, and a pick offers the saved looks. Skins that are not installed show a
 * description and a download. An animated skin adds a falling-snow background under a switch, and
 * a chosen skin whose package is gone falls back to go. Tests open the skin list from the UI
 * preference screen through SkinsSupport and check the stored pref_key_skin value, the current
 * skin of the ThemeSkin singleton and the views' backgrounds.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.ui.christmas.Scene;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.ui.preference.ConversationPreferenceModelUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkinPickTest {
    private Application app;

    @Before
    public void setUp() {
        app = SkinsSupport.install();
    }

    private static int colour(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void install(String packageName) {
        // Builds a minimal package, with the package name set on both the package info and its
        // application info, and registers it with the shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private SkinSettingActivity openSkins(ConversationList list) {
        return SkinsSupport.open(SkinsSupport.openUiScreen(list), "pref_key_skin",
                SkinSettingActivity.class);
    }

    @Test
    public void aBuiltInSkinRestylesTheListAndTheComposeScreen() {
        ConversationList list = SkinsSupport.openList();
        assertEquals(0xFFF4F8FC, colour(list.getListView()));   // go, the skin of a first start
        SkinSettingActivity skins = openSkins(list);

        // ThemeSkin.SKIN_DARK is used as the row index, so the list order follows the skin
        // constants.
        SkinsSupport.tapRow(skins.getListView(), ThemeSkin.SKIN_DARK);

        // The pick is stored as dark and applied at once to the open list as 0xFF1C1C1C, and a
        // compose screen built afterwards gets 0xFF101010 on its root.
        assertEquals("dark", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_key_skin", null));
        assertEquals(0xFF1C1C1C, colour(list.getListView()));
        ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(list, 0)).setup().get();
        assertEquals(0xFF101010, colour(compose.findViewById(R.id.compose_root)));
    }

    @Test
    public void pickingASkinOffersTheSavedLooksOfTheListAndTheComposeScreen() {
        // A saved list look and a saved compose setting must both exist for the pick to offer
        // them; the compose model is cleared after saving so the final theme check shows the load
        // and not leftover values.
        ConversationPreferenceModel look = MmsConfig.mConversationListSetDataModel.cloneDataMode();
        look.setBgColor(0xFF101820);
        ConversationPreferenceModelUtil.saveConversationSelfData(look, app, "Night");
        ComposeMessagePreferenceModel compose = ComposeMessagePreferenceModel.getInstance();
        compose.setValue(ComposeMessagePreferenceModel.mTheme, 2);
        compose.saveUserSelectSetting("Bubbles", app);
        compose.cleanAllData();
        ConversationList list = SkinsSupport.openList();
        SkinSettingActivity skins = openSkins(list);

        SkinsSupport.tapRow(skins.getListView(), ThemeSkin.SKIN_DARK);
        // The first dialog lists the saved list looks after a new-setting entry at row 0, so Night
        // is row 1; picking it opens a second dialog of compose settings in which Bubbles is row
        // 1.
        ListView looks = (ListView) ((CustomListViewDialog) ShadowDialog.getLatestDialog()).getSetView();
        assertEquals(app.getString(R.string.new_setting), looks.getAdapter().getItem(0));
        SkinsSupport.tapRow(looks, 1);                          // Night
        ListView settings = (ListView) ((CustomListViewDialog) ShadowDialog.getLatestDialog()).getSetView();
        assertEquals("Bubbles", settings.getAdapter().getItem(1));
        SkinsSupport.tapRow(settings, 1);

        // Both picks are applied: Night's colour on the list and theme 2 in the compose model.
        assertEquals("Night", MmsConfig.mConListCurSelfSetName);
        assertEquals(0xFF101820, colour(list.getListView()));
        assertEquals(2, compose.getValue(ComposeMessagePreferenceModel.mTheme, -1));
    }

    @Test
    public void aSkinNotInstalledShowsItsDescriptionAndOffersItsDownload() {
        SkinSettingActivity skins = openSkins(SkinsSupport.openList());
        ListView rows = skins.getListView();
        // Theme.xml adds its two skins after the seven built-in ones.
        assertEquals(9, rows.getAdapter().getCount());
        // Row 7 is the first skin added from Theme.xml; it has a title but its package is not
        // installed.
        SkinListAdapter.SkinListItem spring = (SkinListAdapter.SkinListItem) rows.getAdapter().getItem(7);
        assertEquals("Spring skin with falling petals", spring.getTitle());
        assertTrue(spring.getIsNotFound());

        // Tapping a skin that is not installed shows its description rather than switching to it;
        // the positive button then starts a market search for its package, and the current skin
        // stays go.
        SkinsSupport.tapRow(rows, ThemeSkin.SKIN_CHRI);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(detail).getMessage().toString()
                .startsWith(app.getString(R.string.skin_chrismas)));
        SkinsSupport.press(detail, AlertDialog.BUTTON_POSITIVE);

        Intent market = shadowOf(skins).getNextStartedActivity();
        assertEquals("market://search?q=pname:com.jb.mms.theme.chrismas", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertEquals(ThemeSkin.SKIN_GO, ThemeSkin.getInstance(app).getCurrentSkin());
    }

    @Test
    public void withoutAMarketTheDownloadOpensTheApkInTheBrowser() {
        // Only an http viewer is registered, and checkActivities makes starting an intent that no
        // activity handles fail, so the download here is opened as the package file over http.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        SkinSettingActivity skins = openSkins(SkinsSupport.openList());
        shadowOf(app).checkActivities(true);

        SkinsSupport.tapRow(skins.getListView(), 8);   // Theme.xml's valentine skin
        SkinsSupport.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        assertEquals("http://127.0.0.1/soft/app/theme/GOSmsThemeValentine.apk",
                shadowOf(skins).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAnimatedSkinLetsSnowFallWhereTheSwitchAllows() {
        // Registers the com.jb.mms.theme.chrismas package so that skin can be chosen.
        install("com.jb.mms.theme.chrismas");
        ConversationList list = SkinsSupport.openList();
        // Before the pick, the list background is not a Scene and the UI screen has no snow
        // switch.
        assertFalse(list.getListView().getBackground() instanceof Scene);
        UIPreference ui = SkinsSupport.openUiScreen(list);
        assertNull(ui.findPreference(MainPreference.SNOW_IN_LIST));
        SkinSettingActivity skins = SkinsSupport.open(ui, "pref_key_skin", SkinSettingActivity.class);

        SkinsSupport.tapRow(skins.getListView(), ThemeSkin.SKIN_CHRI);

        assertEquals(ThemeSkin.SKIN_CHRI, ThemeSkin.getInstance(app).getCurrentSkin());
        assertTrue(list.getListView().getBackground() instanceof Scene);
        // A newly built UI screen shows the snow switch once the animated skin is current, and
        // turning the switch off makes a newly opened list draw without the Scene.
        assertNotNull(Robolectric.buildActivity(UIPreference.class).setup().get()
                .findPreference(MainPreference.SNOW_IN_LIST));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(MainPreference.SNOW_IN_LIST, false).commit();
        assertFalse(SkinsSupport.openList().getListView().getBackground() instanceof Scene);
    }

    @Test
    public void aChosenSkinWhosePackageIsGoneFallsBackToGo() {
        // chri is stored as the chosen skin but its package is never installed; clearing the
        // singleton's instance field makes getInstance build a new one from the stored value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_skin", "chri").commit();
        ReflectionHelpers.setStaticField(ThemeSkin.class, "instance", null);

        ThemeSkin skin = ThemeSkin.getInstance(app);

        // It falls back to go, and its skin context belongs to the app's own package.
        assertEquals(ThemeSkin.SKIN_GO, skin.getCurrentSkin());
        assertEquals(app.getPackageName(), skin.getSkinContext().getPackageName());
    }
}
