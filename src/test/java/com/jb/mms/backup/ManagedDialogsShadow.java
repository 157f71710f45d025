package com.jb.mms.backup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shows an activity's managed dialogs as Android does: a dialog is built (and its views created)
 * once, and onPrepareDialog runs on every showing. Robolectric's own showDialog builds no views
 * before onPrepareDialog and prepares a dialog only the first time.
 */
@Implements(Activity.class)
public class ManagedDialogsShadow extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @SuppressWarnings("unchecked")
    protected boolean showDialog(int id, Bundle args) {
        try {
            Field shown = ShadowActivity.class.getDeclaredField("dialogForId");
            shown.setAccessible(true);
            Map<Integer, Dialog> dialogs = (Map<Integer, Dialog>) shown.get(this);
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class);
                create.setAccessible(true);
                dialog = (Dialog) create.invoke(activity, id);
                if (dialog == null) {
                    return false;
                }
                dialog.create();
                dialogs.put(id, dialog);
            }
            Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class);
            prepare.setAccessible(true);
            prepare.invoke(activity, id, dialog);
            dialog.show();
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
