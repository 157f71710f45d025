package com.jb.mms.ui;

import android.content.DialogInterface;

import com.jb.mms.data.ApkDownLoader;

import java.util.ArrayList;

/**
 * Confirms the description of a skin that is not installed: fetches its apk through the market,
 * or the browser when there is no market. Built-in rows take the apk and package from ThemeSkin,
 * later rows from the theme list.
 */
class SkinDetailConfirmListener implements DialogInterface.OnClickListener {
    final SkinSettingActivity activity;
    final int position;
    final ArrayList<ThemeSkinData> datas;

    SkinDetailConfirmListener(SkinSettingActivity activity, int position,
            ArrayList<ThemeSkinData> datas) {
        this.activity = activity;
        this.position = position;
        this.datas = datas;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String apk;
        String packageName;
        if (position < ThemeSkin.NUM_OLD_THEME) {
            apk = ThemeSkin.SKIN_APKS[position];
            packageName = ThemeSkin.SKIN_PACKAGES[position];
        } else {
            ThemeSkinData data = datas.get(position - ThemeSkin.NUM_OLD_THEME);
            apk = data.getApk();
            packageName = data.getPackageName();
        }
        ApkDownLoader.DownLoadApk(apk, packageName, activity);
    }
}
