package com.jb.mms.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.data.FontsScanListenner;
import com.jb.mms.data.UserFonts;

/**
 * Opening this dialog scans the installed packages for fonts into UserFontsTable, showing the
 * package being looked at and how many packages with fonts were found. Closing it before the end
 * stops the scan, and the table then keeps what it held.
 */
public class FontScanPreference extends DialogPreference implements FontsScanListenner {
    private TextView pkgText;
    private TextView countText;

    public FontScanPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.scan_font_dlg_view);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        pkgText = (TextView) view.findViewById(R.id.scan_font_pkg);
        countText = (TextView) view.findViewById(R.id.scan_font_count);
        countText.setText(getContext().getString(R.string.font_scan_count, 0));
        // The handler is built here, on the main thread, so the scan's reports arrive there.
        UserFonts.GetInstance().ScanAvailablePkg(getContext(), new FontScanHandler(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        UserFonts.GetInstance().StopScaning();
    }

    public void OnNowScaningPkg(String pkgName) {
        pkgText.setText(getContext().getString(R.string.font_scan_now, pkgName));
    }

    public void OnGetAvailablePkg(int availablePkgCount) {
        countText.setText(getContext().getString(R.string.font_scan_count, availablePkgCount));
    }

    public void OnFinishScaning() {
        pkgText.setText(R.string.font_scan_finished);
    }
}
