/*
 * A preference row that shows the SMS send count stored through Recycler and resets that count to
 * zero when its reset button is pressed.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jb.mms.util.Recycler;

public class SmsSendCountPreference extends Preference implements View.OnClickListener{
	public SmsSendCountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	@Override
	protected void onBindView(View view) {
        super.onBindView(view);
        
        // Either view may be absent from the bound layout; a missing one is simply skipped.
        Button reset = (Button)view.findViewById(2131231066);
        if (reset != null) {
        	reset.setOnClickListener(this);
        }
        
        TextView smssendcount = (TextView)view.findViewById(2131231016);
        if (smssendcount != null) {
        	smssendcount.setText("" + Recycler.getSmsSendCount(getContext()));
        }
	}
	
	@Override
	public void onClick(View v) {
        Recycler.setSmsSendCount(getContext(), 0);
        // notifyChanged makes the preference bind its view again, so onBindView reads the count
        // anew and shows 0.
        notifyChanged();
		
	}	
}
