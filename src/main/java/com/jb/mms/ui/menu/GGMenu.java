/*
 * Shows menu items as a grid in a focusable popup that is as wide as the screen and sits at the
 * bottom of the anchor's window. It reports a tap, or an Enter or D-pad-center press, to a
 * listener with the item's index and id. Every item lives in one full adapter, and each change to
 * it runs updateAdapter. When there are more items than cells, updateAdapter builds two derived
 * page adapters whose last cell is a "more" or "previous" button. The touch and key handlers share
 * menuMode and pageState to map a cell back to a full-adapter index and to swap pages. dismiss
 * returns a two-page menu to page 1.
 */
package com.jb.mms.ui.menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

public class GGMenu implements View.OnKeyListener, View.OnTouchListener {

    /**
     * Passed to showAtLocation as the parent whose window the popup is shown over.
     */
    private View anchorView;
    private Context context;
    private PopupWindow popupWindow;
    private GGMenuGridView gridView;
    /**
     * Holds every item in order. The page adapters are copies built from it, and the index and id
     * sent to the listener always come from it, never from a page adapter.
     */
    private GGMenuApdater menuAdapter;
    /**
     * May be null. In that case a selection does nothing and the popup stays open.
     */
    private OnMenuItemSelectedListener menuListener;

    /**
     * Grid position of the last ACTION_DOWN, or -1 for none. An ACTION_UP selects only when it
     * lands on this same cell, so a press that slides off a cell does not select.
     */
    private int pressedPosition = -1;
    private int maxColumns;
    private int maxRows;
    /**
     * Defaults give 4 × 2 = 8 cells per page.
     */
    private int maxItemsPerPage;

    // When the grid adapter has beyond 8 items, menu will response to a
    // virtual item
    // 0 = not set, 1 = first page shown, 2 = last page shown
    private int pageState = 0;
    /**
     * Built only in two-page mode. Both are rebuilt on every updateAdapter.
     */
    private GGMenuApdater firstPageAdapter;
    private GGMenuApdater secondPageAdapter;

    // 0 = no data, 1 = one page, 2 = two pages
    private int menuMode = 0;

    /**
     * The root of the inflated layout must be a GGMenuGridView, or the cast fails. The popup
     * starts with height 0. The grid view sets the real height from its item rows while it
     * measures, which is why it receives the popup here.
     */
    public GGMenu(Context context, View anchor, int layoutId) {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gridView = (GGMenuGridView)inflater.inflate(layoutId, null, false);
        popupWindow = new PopupWindow(gridView, context.getResources()
                .getDisplayMetrics().widthPixels, 0, true);
        gridView.setPopupWindow(popupWindow);
        gridView.setOnTouchListener(this);
        gridView.setOnKeyListener(this);
        // A starting value only. updateAdapter resets the column count once items exist.
        gridView.setNumColumns(4);
        popupWindow.setAnimationStyle(2131558405);
        popupWindow.setOutsideTouchable(true);

        anchorView = anchor;
        // Copied once. setMaxColoumn and setMaxRows change them later, and maxItemsPerPage is kept
        // equal to columns × rows.
        maxColumns = GGMenuData.GGMENU_MAX_COLOUMNS;
        maxRows = GGMenuData.GGMENU_MAX_ROWS;
        maxItemsPerPage = maxColumns * maxRows;

    }

    /**
     * Counts all items in the full adapter, not the cells on the current page. Returns 0 before
     * any item is set.
     */
    public int getCount() {
        return null != menuAdapter ? menuAdapter.getCount() : 0;
    }

    /**
     * Copies one page of maxItemsPerPage cells from src. Page 1 holds items 0 to maxItemsPerPage-2
     * plus a "more" cell. Page 2 holds the next items, blank fillers and a "previous" cell. Any
     * other pageNum returns null. With 8 cells and 12 items, page 1 is items 0–6 + more, and page
     * 2 is items 7–11, two fillers, and previous.
     */
    private GGMenuApdater buildPageAdapter(GGMenuApdater src, int pageNum) {
        GGMenuApdater pageAdapter = null;

        switch (pageNum) {
            // first page
            case 1: {

                // The second argument is a count, here the first maxItemsPerPage-1 items (7 with
                // defaults). This leaves the last cell free.
                String[] textSrcArray = src.getTextArray(0, maxItemsPerPage - 1);
                String[] textArray = new String[maxItemsPerPage];
                for (int i = 0; i < textSrcArray.length; i++) {
                    textArray[i] = textSrcArray[i];
                }
                textArray[maxItemsPerPage - 1] = context
                        .getString(GGMenuData.GGMENU_MORE_ITEM_STRING);

                int[] imgResSrcArray = src.getImgResArray(0, maxItemsPerPage - 1);
                int[] imgResArray = new int[maxItemsPerPage];
                for (int i = 0; i < imgResSrcArray.length; i++) {
                    imgResArray[i] = imgResSrcArray[i];
                }
                imgResArray[maxItemsPerPage - 1] = GGMenuData.GGMENU_MORE_ITEM_IMAGE;

                int[] itemIdSrcArray = src.getItemIdArray(0, maxItemsPerPage - 1);
                int[] itemIdArray = new int[maxItemsPerPage];
                for (int i = 0; i < itemIdSrcArray.length; i++) {
                    itemIdArray[i] = itemIdSrcArray[i];
                }
                // The "more" cell gets id 0. Navigation is detected by grid position, not by id.
                itemIdArray[maxItemsPerPage - 1] = 0;
                pageAdapter = new GGMenuApdater(context, textArray,
                        imgResArray, itemIdArray, src.getMenuItemLayout());
                break;
            }
            // last page
            case 2: {
                // Page 2 starts where page 1's real items stopped: index 7 with 8 cells.
                int offset = maxItemsPerPage - 1;
                // this is last page
                int thisPageSize = Math.min(src.getCount() - offset, maxItemsPerPage - 1);

                String[] textSrcArray = src.getTextArray(offset, thisPageSize);
                String[] textArray = new String[maxItemsPerPage];
                for (int i = 0; i < textSrcArray.length; i++) {
                    textArray[i] = textSrcArray[i];
                }
                // if this page is not full, we add some null items to fill it
                for (int i = textSrcArray.length; i < maxItemsPerPage - 1; i++) {
                    textArray[i] = "";
                }
                textArray[maxItemsPerPage - 1] = context
                        .getString(GGMenuData.GGMENU_PRE_ITEM_STRING);

                int[] imgResSrcArray = src.getImgResArray(offset, thisPageSize);
                int[] imgResArray = new int[maxItemsPerPage];
                for (int i = 0; i < imgResSrcArray.length; i++) {
                    imgResArray[i] = imgResSrcArray[i];
                }
                for (int i = textSrcArray.length; i < maxItemsPerPage - 1; i++) {
                    imgResArray[i] = GGMenuData.GGMENU_NULL_IMAGE;
                }
                imgResArray[maxItemsPerPage - 1] = GGMenuData.GGMENU_PRE_ITEM_IMAGE;

                int[] itemIdSrcArray = src.getItemIdArray(offset, thisPageSize);
                int[] itemIdArray = new int[maxItemsPerPage];
                for (int i = 0; i < itemIdSrcArray.length; i++) {
                    itemIdArray[i] = itemIdSrcArray[i];
                }
                for (int i = textSrcArray.length; i < maxItemsPerPage - 1; i++) {
                    itemIdArray[i] = 0;
                }
                itemIdArray[maxItemsPerPage - 1] = 0;

                pageAdapter = new GGMenuApdater(context, textArray,
                        imgResArray, itemIdArray, src.getMenuItemLayout());
                break;
            }
        }
        return pageAdapter;
    }

    /**
     * Requires menuAdapter to be set. It picks the layout from the item count and always leaves
     * the menu on page 1. Up to maxColumns items give one row with one column per item. Up to
     * maxItemsPerPage items use maxColumns columns on one page. More items switch to two page
     * adapters.
     */
    private void updateAdapter() {
        int menuSize = menuAdapter.getCount();

        // use one page for display
        if (menuSize <= maxColumns) {
            // Example: 3 items give a 3-column grid.
            gridView.setNumColumns(menuSize);
            gridView.setAdapter(menuAdapter);
            menuMode = 1;
            pageState = 1;

        }
        // use one page for display
        else if (menuSize > maxColumns && menuSize <= maxItemsPerPage) {
            gridView.setNumColumns(maxColumns);
            gridView.setAdapter(menuAdapter);
            menuMode = 1;
            pageState = 1;
        }
        // use more than one page for display
        else if (menuSize > maxItemsPerPage) {
            gridView.setNumColumns(maxColumns);
            // here , only two page...
            menuMode = 2;
            pageState = 1;
            // Both pages are copied from the current full adapter, so every item change must run
            // this again. add, remove and setMenuData do that.
            firstPageAdapter = buildPageAdapter(menuAdapter, 1);
            secondPageAdapter = buildPageAdapter(menuAdapter, 2);
            gridView.setAdapter(firstPageAdapter);
        }
    }

    /**
     * True only on page 2, for a filler cell: its mapped index, position + maxItemsPerPage - 1, is
     * past the last item, and it is not the "previous" cell. With 12 items and 8 cells, cell 5
     * maps to 12 and is blocked, cell 4 maps to 11 and is not, and cell 7 is "previous".
     */
    private boolean isBlockedPosition(int position) {
        boolean returnValue = false;
        if (pageState == 2) {
            if (position + maxItemsPerPage - 1 >= menuAdapter.getCount()
                    && position != gridView.getCount() - 1) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * The first call creates the adapter from one-element arrays and ignores index. Later calls
     * insert at index. Either way paging is rebuilt and the menu returns to page 1.
     */
    public void addMenuItem(int textId, int imgResId, int itemId,
            int textColor, int index) {
        if (menuAdapter == null) {
            menuAdapter = new GGMenuApdater(context, new int[] { textId },
                    new int[] { imgResId }, new int[] { itemId, 1 },
                    textColor);
        } else {
            menuAdapter.addMenuItem(textId, imgResId, itemId, textColor, index);
        }

        updateAdapter();
    }

    /**
     * Same flow as the resource-id variant, taking the label as a String.
     */
    public void addMenuItem(String string, int imgResId, int itemId,
            int textColor, int index) {
        if (menuAdapter == null) {
            menuAdapter = new GGMenuApdater(context, new String[] { string },
                    new int[] { imgResId }, new int[] { itemId, 1 },
                    textColor);
        } else {
            menuAdapter.addMenuItem(string, imgResId, itemId, textColor, index);
        }
        updateAdapter();
    }

    /**
     * Empties the full adapter and resets paging, but does not call updateAdapter. The grid keeps
     * its current adapter until the next setMenuData or addMenuItem.
     */
    public void clear() {
        if (menuAdapter != null) {
            menuAdapter.clear();
        }
        firstPageAdapter = null;
        secondPageAdapter = null;
        pageState = 0;
        menuMode = 0;
    }

    /**
     * Used after a selection and for the Back and Menu keys. Page swaps call popupWindow.dismiss
     * directly, so they skip this page reset.
     */
    public void dismiss() {
        popupWindow.dismiss();
        // if not , when show again, that menu that use more one page will not
        // display correctly
        if (menuMode == 2
                && pageState == 2) {
            gridView.setAdapter(firstPageAdapter);
            pageState = 1;
        }

    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Menu key-down closes a showing popup. Every other key action is handled only on the non-down
     * path. There, Back closes the popup, and Enter or D-pad center acts on the focused cell with
     * the same branches as a touch ACTION_UP. Returns true when the key was consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
                dismiss();
                returnValue = true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isShowing()) {
                    dismiss();
                    return true;
                }
            } 
            else if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The focused cell is found by mapping the top-left corner of the focused
                // rectangle back to a grid position.
                Rect focusRect = new Rect();
                gridView.getFocusedRect(focusRect);
                int position = gridView.pointToPosition(focusRect.left,
                        focusRect.top);
                // A press that maps to no cell is consumed without doing anything.
                if (position == GridView.INVALID_POSITION) {
                    return true;
                }
                // One page: the grid position is already the full-adapter index. Without a
                // listener, the flow falls through and returns false.
                if (menuMode == 1) {
                    if (null != this.menuListener) {
                        menuListener
                                .onMenuItemSelected(
                                        (GGMenuItem) gridView
                                                .getChildAt(position),
                                        position, (int) menuAdapter
                                                .getItemId(position));
                        dismiss();
                        return true;
                    }
                } else if (pageState == 1) {
                    // last one is next page button
                    if (position == gridView.getCount() - 1) {
                        popupWindow.dismiss();
                        gridView.setAdapter(secondPageAdapter);
                        pageState = 2;
                        show();
                        return true;
                    } else {
                        // Page 1 copies items 0–6 in order, so here the position equals the
                        // full-adapter index.
                        if (null != this.menuListener) {
                            menuListener.onMenuItemSelected(
                                    (GGMenuItem) gridView.getChildAt(position),
                                    position, (int) menuAdapter
                                            .getItemId(position));
                            dismiss();
                            return true;
                        }
                    }
                } else if (pageState == 2) {
                    // last one is pre page button
                    if (position == gridView.getCount() - 1) {
                        // Swaps back to page 1 by the same hide, swap and show sequence.
                        popupWindow.dismiss();
                        gridView.setAdapter(firstPageAdapter);
                        pageState = 1;
                        show();
                        return true;
                    } else {

                        // Maps a page-2 cell back to the full adapter. Example with 8 cells: cell
                        // 2 → 2 + 8 - 1 = 9.
                        int truePosition = position + maxItemsPerPage
                                - 1;

                        if (truePosition < menuAdapter.getCount()) {
                            if (null != this.menuListener) {
                                menuListener.onMenuItemSelected(
                                        (GGMenuItem) gridView
                                                .getChildAt(position),
                                        truePosition, (int) menuAdapter
                                                .getItemId(truePosition));
                                dismiss();

                                return true;
                            }

                        } else {
                            // A filler cell is consumed silently.
                            return true;
                        }

                    }

                }
            }
        }

        return returnValue;
    }

    /**
     * A selection fires only when ACTION_DOWN and ACTION_UP land on the same cell. Returning false
     * passes the event on to the grid's own handling, which is also the result after a normal
     * selection. Returning true consumes it, which keeps filler cells from responding.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touch coordinates are relative to the grid, so a touch above it has a negative y.
        int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
        boolean returnValue = false;
        // A press above the grid that hits no cell closes the menu.
        if (event.getAction() == MotionEvent.ACTION_DOWN && position == GridView.INVALID_POSITION
                && event.getY() < 0) {
            dismiss();
            returnValue = true;
        } else {
            // Leaving every cell forgets the pressed cell, so a later ACTION_UP cannot select.
            if (position == GridView.INVALID_POSITION) {
                pressedPosition = -1;
            }
            // when action_move, to judge weather move to another child view
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Sliding onto a different cell cancels the press.
                if (pressedPosition != position) {
                    pressedPosition = -1;
                } else if (isBlockedPosition(position)) {
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Remembers the pressed cell before the filler check, so a press on a filler is
                // still consumed.
                pressedPosition = position;
                if (isBlockedPosition(position)) {
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && pressedPosition == position) {

                if (menuMode == 1) {
                    if (null != this.menuListener) {
                        menuListener
                                .onMenuItemSelected(
                                        (GGMenuItem) gridView
                                                .getChildAt(position),
                                        position, (int) menuAdapter
                                                .getItemId(position));
                        dismiss();
                    } else {
                        returnValue = false;
                    }
                } else if (pageState == 1) {

                    // last one is next page button
                    if (position == gridView.getCount() - 1) {
                        // Moves to page 2 with the same hide, swap and show sequence used by
                        // onKey.
                        popupWindow.dismiss();
                        gridView.setAdapter(secondPageAdapter);
                        pageState = 2;
                        show();
                    } else {
                        if (null != this.menuListener) {
                            menuListener.onMenuItemSelected(
                                    (GGMenuItem) gridView.getChildAt(position),
                                    position, (int) menuAdapter
                                            .getItemId(position));
                            dismiss();
                        } else {
                            returnValue = false;
                        }

                    }

                } else if (pageState == 2) {
                    // last one is pre page button
                    if (position == gridView.getCount() - 1) {
                        popupWindow.dismiss();
                        gridView.setAdapter(firstPageAdapter);
                        pageState = 1;
                        show();
                    } else {

                        int truePosition = position + maxItemsPerPage
                                - 1;

                        if (truePosition < menuAdapter.getCount()) {
                            if (null != this.menuListener) {
                                menuListener.onMenuItemSelected(
                                        (GGMenuItem) gridView
                                                .getChildAt(position),
                                        truePosition, (int) menuAdapter
                                                .getItemId(truePosition));
                                dismiss();

                            } else {
                                returnValue = false;
                            }

                        } else {
                            return true;
                        }

                    }

                }
            } else if (isBlockedPosition(position)) {
                return true;
            }
        }
        return returnValue;
    }

    /**
     * Needs items set first, because menuAdapter is used directly. Paging is rebuilt and starts on
     * the first page. Removes every item with this item id.
     */
    public void removeMenuItem(int itemId) {
        // Walks from the end so that removing index i does not shift the indexes still to be
        // checked. With ids {5, 7, 5} and itemId 5, index 2 is removed, then index 0.
        int[] ids = menuAdapter.getItemIdArray(0, menuAdapter.getCount());
        for (int i = ids.length - 1; i >= 0; i--) {
            if (ids[i] == itemId) {
                menuAdapter.removeMenuItem(i);
            }
        }
        updateAdapter();
    }

    /**
     * Only recomputes the limits. The grid keeps its layout until the next add, remove or
     * setMenuData. Example: 3 columns × 2 rows gives 6 cells per page.
     */
    public void setMaxColoumn(int count) {
        maxColumns = count;
        maxItemsPerPage = maxColumns * maxRows;
    }

    /**
     * As with columns, the new page size applies only from the next updateAdapter.
     */
    public void setMaxRows(int count) {
        maxRows = count;
        maxItemsPerPage = maxColumns * maxRows;
    }

    /**
     * Replaces every item with a new adapter and rebuilds paging from page 1.
     */
    public void setMenuData(int[] textArray, int[] imgResArray,
            int[] itemIdArray, int textColor) {

        menuAdapter = new GGMenuApdater(context, textArray, imgResArray,
                itemIdArray, textColor);
        updateAdapter();
    }

    /**
     * Same as the int overload, with String labels.
     */
    public void setMenuData(String[] textArray, int[] imgResArray,
            int[] itemIdArray, int textColor) {
        menuAdapter = new GGMenuApdater(context, textArray, imgResArray,
                itemIdArray, textColor);
        updateAdapter();
    }

    public void setMenuListener(OnMenuItemSelectedListener listener) {
        menuListener = listener;
    }

    /**
     * Shown at the bottom-left of the anchor's window with no offset. The height comes from
     * GGMenuGridView when it measures.
     */
    public void show() {
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

    }
}
