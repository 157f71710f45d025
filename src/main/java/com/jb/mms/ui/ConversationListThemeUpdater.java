/*
 * Rebuilds the theme entry of the conversation list's options menu when the theme changes. The
 * title and icon are chosen by whether NightModeBrightness reports theme 0.
 */
package com.jb.mms.ui;

class ConversationListThemeUpdater implements ThemeChangeListener {
    final ConversationList list;

    ConversationListThemeUpdater(ConversationList list) {
        this.list = list;
    }

    @Override
    public void refreshMenuTheme() {
        // Until the options menu exists there is nothing to update.
        if (list.optionsMenu != null) {
            int id = 0;
            int iconRes = 0;
            if (NightModeBrightness.getInstance(list.getApplicationContext()).getCurTheme() == 0) {
                id = 2131362530;
                iconRes = 2130837817;
            } else {
                id = 2131362529;
                iconRes = 2130837792;
            }
            // Item 225 is removed before it is added again with the new title and icon, so the old
            // entry does not remain beside the new one.
            list.optionsMenu.removeMenuItem(225);
            list.optionsMenu.addMenuItem(id, iconRes, 225, 2130903098, list.optionsMenu.getCount());
        }
    }
}
