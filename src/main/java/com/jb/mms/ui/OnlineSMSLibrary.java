/*
 * Hosts two tabs, one embedding OnlineSMSCategory and one embedding OnlineSMSRanking. Each tab is
 * a TabSpec whose content is an activity intent and whose indicator is an inflated layout.
 * onCreate installs a custom title bar and then adds the category tab before the ranking tab, so
 * category is the first tab. The activity registers with the shared ThemeSkin and
 * NightModeBrightness instances on create and unregisters from both in onDestroy.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class OnlineSMSLibrary extends TabActivity
            implements TabHost.OnTabChangeListener,
                       Skin.SkinChangedListener {
    private TabHost tabHost;
    LayoutInflater inflater;
    private Skin skin;
    private int currentSkin;
    
    private void setupBackButton() {
        ((ImageButton)findViewById(R.id.menu_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });        
    }
    
    private void setTitleText(CharSequence title) {
        TextView customTitle = (TextView)findViewById(android.R.id.title);
        customTitle.setText(title);
    }
    
    private void addCategoryTab() {
        TabHost.TabSpec spec;
        Intent intent;
        
        spec = tabHost.newTabSpec("category");
        // Inflated with a null parent, so layout params are set by hand below: width 0 with weight
        // 1.0 gives each indicator an equal share of the tab row, so with two tabs each gets half.
        View indicator = inflater.inflate(R.layout.tab_indicator, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(0, 0, 0, 0);
        indicator.setLayoutParams(params);
        spec.setIndicator(indicator);
        intent = new Intent(this, OnlineSMSCategory.class);
        // FILL_IN_DATA copies the data of the intent that launched this activity into the tab
        // intent, which has no data of its own.
        intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
        spec.setContent(intent);
        tabHost.addTab(spec);
    }

    private void addRankingTab() {
        TabHost.TabSpec spec;
        Intent intent;
        
        spec = tabHost.newTabSpec("ranking");
        View indicator = inflater.inflate(R.layout.tab_indicator_ranking, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(0, 0, 0, 0);
        indicator.setLayoutParams(params);
        spec.setIndicator(indicator);
        intent = new Intent(this, OnlineSMSRanking.class);
        intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
        spec.setContent(intent);
        tabHost.addTab(spec);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The custom title must be requested before the content view is set; setFeatureInt then
        // installs custom_titlebar, whose title view setTitleText fills.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        super.onCreate(icicle);
        setContentView(R.layout.online_sms_library);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                                  R.layout.custom_titlebar);
        setTitleText(getTitle());  
        
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        // inflater must be set before the add*Tab calls, which use it to build the tab indicators.
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addCategoryTab();
        addRankingTab();
        setupBackButton();
        
        currentSkin = 0;
        skin = ThemeSkin.getInstance(getApplicationContext());
        // currentSkin starts at 0 and is synced to the skin active now, so changeSkin can compare
        // later ids against it.
        if (currentSkin != skin.getCurrentSkin()) {
            currentSkin = skin.getCurrentSkin();
        }
        skin.addSkinChangedListner(this); 
        NightModeBrightness.getInstance(getApplicationContext()).
                        addBrightnessChangedActivity(this);
        NightModeBrightness.getInstance(getApplicationContext()).
                    setNightModeBrightness(this);
    }

    public void onTabChanged(String tabId) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        skin.removeSkinChangedListner(this);
        NightModeBrightness.getInstance(getApplicationContext()).
        removeBrightnessChangedListner(this);
    }

    /**
     * Updates the stored id only when the notified id differs, reading it back from the shared
     * Skin rather than taking skinId; no views are changed.
     */
    public void changeSkin(int skinId) {
        if(skinId != currentSkin) {
            currentSkin = skin.getCurrentSkin();
        }
    }
}
