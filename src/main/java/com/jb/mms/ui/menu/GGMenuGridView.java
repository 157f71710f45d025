/*
 * A GridView that sets its popup's height on every measure and then adopts that height itself.
 * setPopupWindow must be called, and an adapter with at least one item set, before it is measured.
 */
package com.jb.mms.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.PopupWindow;

public class GGMenuGridView extends GridView {

    private PopupWindow popupWindow;

    public GGMenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        GGMenuApdater adapter = (GGMenuApdater) getAdapter();
        // The row count uses a fixed 4 rather than the menu's column setting: 1–4 cells give one
        // row, and 5 or more give two rows. The first item's measured height is used for every
        // row.
        int menuItemsCount = adapter.getCount();
        GGMenuItem menuItem = (GGMenuItem) adapter.getItem(0);
        int menuItemHeight = menuItem.getMeasuredHeight();

        // one row
        if (menuItemsCount <= 4) {
            popupWindow.setHeight(menuItemHeight + getPaddingTop() + getPaddingBottom()
                    + GGMenuData.GGMENU_DISABLE_GRIDVIEW_SCROLL_PARAM);
        }
        // two row
        else {
            popupWindow.setHeight(menuItemHeight * 2 + getPaddingTop() + getPaddingBottom()
                    + GGMenuData.GGMENU_DISABLE_GRIDVIEW_SCROLL_PARAM);
        }
        // Takes the popup height just set, so the grid's height equals the popup's.
        setMeasuredDimension(getMeasuredWidth(), popupWindow.getHeight());
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

}
