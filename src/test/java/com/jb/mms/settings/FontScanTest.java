/*
 * Checks that the font scan on the service settings screen finds an installed package carrying
 * fonts in its assets, and that UserFonts then offers that package and its font. setUp writes a
 * small apk zip with one font entry and loads it into an AssetManager. It registers the package
 * info with Robolectric's package manager, and Resources built on those assets under the package
 * name, so code reading the package's assets finds the entry. The test taps the scan row, settles,
 * reads the count and status texts, then queries UserFonts.
 */
package com.jb.mms.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.TestHost;
import com.jb.mms.data.UserFonts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FontScanTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Also clears the UserFonts singleton, so this test's application is scanned fresh.
        SettingsSupport.install();
        app = RuntimeEnvironment.getApplication();
        installFontPackage("com.example.handfonts", "Hand Fonts", "Hand.ttf");
    }

    /** An installed package whose assets hold fonts/<font>. */
    private void installFontPackage(String packageName, String label, String font) throws Exception {
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // Stored under assets/, so asset lookups see it as fonts/Hand.ttf, the path the last
        // assertion expects.
        zip.putNextEntry(new ZipEntry("assets/fonts/" + font));
        // The bytes are only entry content; the assertions check names and paths.
        zip.write(new byte[] { 0, 1, 0, 0 });
        zip.closeEntry();
        zip.close();
        // AssetManager's constructor and addAssetPath are not public API, so both are reached
        // through reflection.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath",
                ClassParameter.from(String.class, apk.getPath()));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is what UserFonts reports as the package's display name, and the key
        // GetFontsOfPkg is queried by.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Makes the package manager hand out Resources over the zip's assets for this package
        // name.
        ShadowPackageManager.resources.put(packageName, new Resources(assets,
                app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
    }

    @Test
    public void scanFindsInstalledFontPackagesForTheLookEditors() {
        GOSMSServicePreference service = SettingsSupport.open(SettingsSupport.openSettings(),
                "pref_key_go_sms_service_entry", GOSMSServicePreference.class);
        SettingsSupport.tap(service, MainPreference.FONT_SCAN);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The scan completes during settle, so the count and the finished text are set by the time
        // they are read.
        TestHost.settle();
        assertEquals(app.getString(R.string.font_scan_count, 1),
                ((TextView) dialog.findViewById(R.id.scan_font_count)).getText().toString());
        assertEquals(app.getString(R.string.font_scan_finished),
                ((TextView) dialog.findViewById(R.id.scan_font_pkg)).getText().toString());

        // What FontSetContainer offers: the system fonts, then each package by its label.
        String[][] packages = UserFonts.GetInstance().GetAvailablePkg(app);
        assertEquals(2, packages.length);
        assertArrayEquals(new String[] { "Hand Fonts", "com.example.handfonts" }, packages[1]);
        // Each font is given as its name without extension and its asset path.
        assertArrayEquals(new String[] { "Hand", "fonts/Hand.ttf" },
                UserFonts.GetInstance().GetFontsOfPkg(app, "Hand Fonts")[0]);
    }
}
