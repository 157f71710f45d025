/*
 * Edits a signature text and an on/off flag in one dialog. The text is persisted under this
 * preference's own key. The flag is written straight to shared preferences under
 * "pref_key_append_go_signature". Binding the dialog fills both widgets from the fields. A
 * positive close saves both values, but only if the change listener accepts the new text. Instance
 * state carries both values only when the preference is not persistent.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class SignaturePreference extends DialogPreference {
    private EditText editText;
    private String signatureText;
    private CheckBox checkBox;    
    private boolean check;
    
    public SignaturePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_edit_signature);
    }
    
    public boolean getCheck() {
      return check;
    }
    
    public CheckBox getCheckBox() {
      return checkBox;
    }
    
    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return signatureText;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        editText = (EditText)view.findViewById(R.id.new_signature_text);
        // The widgets are refilled from the fields each time the dialog is bound, so edits from a
        // cancelled dialog are dropped.
        editText.setText(getText());
        
        checkBox = (CheckBox)view.findViewById(R.id.smsSignatureCheckBox);
        checkBox.setChecked(getCheck());
        
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        
        if (positiveResult) {
            String value = editText.getText().toString();
            boolean check = checkBox.isChecked();
            // The listener sees only the text, but its answer also decides whether the checkbox
            // state is saved.
            if (callChangeListener(value)) {
                setText(value);
                setCheck(check);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a string, matching the signature text.
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a state of exactly SignatureSavedState is unpacked; any other class, or null, goes
        // to the superclass unchanged.
        if (state == null || !state.getClass().equals(SignatureSavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SignatureSavedState myState = (SignatureSavedState)state;
        super.onRestoreInstanceState(myState.getSuperState());
        setText(myState.text);
        setCheck(myState.checked[0]);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
      Parcelable superState = super.onSaveInstanceState();
      // A persistent preference gets its values back from storage, so only the superclass state is
      // kept.
      if (isPersistent()) {
          // No need to save instance state since it's persistent
          return superState;
      }
  
      final SignatureSavedState myState = new SignatureSavedState(superState);
      myState.text = getText();
      myState.checked[0] = getCheck();
      return myState;    
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore the persisted text is used, with the current signatureText as fallback;
        // otherwise the XML default is used. The flag is always read from shared preferences and
        // defaults to false.
        setText(restoreValue ? getPersistedString(signatureText) : (String)defaultValue);
        setCheck(getSharedPreferences().getBoolean(
            "pref_key_append_go_signature", false));        
    }

    public void setCheck(boolean checked) {
      check = checked;
      SharedPreferences.Editor editor = getEditor();
      editor.putBoolean("pref_key_append_go_signature", checked);
      // Every setCheck call commits synchronously, even when the value has not changed.
      editor.commit();
    }
    
    public void setText(String text) {
        signatureText = text;
        // The field changes in every case, while persistString writes storage only when the
        // preference is persistent.
        persistString(text);
    }
}
