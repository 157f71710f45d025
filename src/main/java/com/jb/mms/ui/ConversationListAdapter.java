/*
 * CursorAdapter that binds conversation rows from a cursor to ConversationListItem views and keeps
 * a set of checked thread ids for multi-select. bindView reuses each row's data object and applies
 * check mode and the default-or-custom display flag from MmsConfig. It also records the row so
 * clearAllItem can unbind every row later; rows moved to the scrap heap are unbound too. Checked
 * ids are stored as Long values in checkIdList, toggled by setCheckId and read during binding.
 * Cursor content changes reach an optional listener only while the cursor is open; the font,
 * head-image and useSelfSet setters only store values.
 */
package com.jb.mms.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import com.jb.mms.R;
import com.jb.mms.MmsConfig;
import com.jb.mms.data.Conversation;
import com.jb.mms.util.Loger;

import java.util.ArrayList;

public class ConversationListAdapter extends CursorAdapter implements
		AbsListView.RecyclerListener {
	private OnContentChangedListener mOnContentChangedListener;

	// 列表是否处于编辑勾选状态
	private boolean checkStatus = false;
	private View.OnTouchListener checkTouchListener = null;
	/**
	 * Every row view bound so far, without duplicates; scrapped rows are unbound but stay listed
	 * until clearAllItem empties it.
	 */
	public ArrayList mConversationListItems = new ArrayList(10);

	private final LayoutInflater mFactory;

	private boolean useSelfSet = false;
	/**
	 * 发件人字体类型
	 */
	private Typeface fromTypeface = null;
	/**
	 * 发件人字体风格
	 */
	private int fromFontStyle = -1;
	/**
	 * 发件人字体大小
	 */
	private int fromFontSize = -1;
	/**
	 * 发件人字体颜色
	 */
	private ColorStateList fromFontColor = null;

	/**
	 * 日期时间字体类型
	 */
	private Typeface dateContentTypeface = null;
	/**
	 * 日期时间字体风格
	 */
	private int dateContentFontStyle = -1;
	/**
	 * 日期时间字体大小
	 */
	private int dateContentFontSize = -1;
	/**
	 * 日期时间字体颜色
	 */
	private ColorStateList dateContentFontColor = null;

	/**
	 * 是否显示头像
	 */
	private boolean showHeadImg = false;
	/**
	 * Thread ids ticked in check mode, as Long objects; setCheckId never adds an id that is
	 * already present.
	 */
	private ArrayList checkIdList = new ArrayList();

	public ConversationListAdapter(Context context, Cursor cursor) {
		// With auto-requery off, cursor changes still reach onContentChanged, which forwards them
		// instead of requerying.
		super(context, cursor, false /* auto-requery */);
		mFactory = LayoutInflater.from(context);
	}

	private void trackListItem(ConversationListItem item) {
		if (item == null) {
			return;
		}

		// indexOf does a linear scan, so tracking costs more as rows accumulate.
		int index = mConversationListItems.indexOf(item);

		if (index == -1) {
			mConversationListItems.add(item);
		}
	}

	private boolean isThreadIdChecked(long id) {
		boolean result = false;

		int size = checkIdList.size();
		for (int i = 0; i < size; i++) {
			if (((Long) checkIdList.get(i)).longValue() == id) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Replaces the checked set with column 0 of every row, read as the thread id. With an empty
	 * cursor, getLong fails; the exception is printed, moveToNext returns false and the list stays
	 * empty. The cursor is left past its last row.
	 */
	public void addAllSmsThreadId() {
		long id;

		Cursor cursor = super.getCursor();
		if (cursor != null) {
			// 游标置顶
			cursor.moveToFirst();
			// 清空数组
			cleanCheckIdArray();

			do {
				try {
					id = cursor.getLong(0);
					checkIdList.add(new Long(id));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext()); // 游标每次下移一条记录
		}

	}

	public void bindView(View view, Context context, Cursor cursor) {
		if (!(view instanceof ConversationListItem)) {
			Loger.e("ConversationListAdapter", "Unexpected bound view: " + view);
			return;
		}

		ConversationListItem headerView = (ConversationListItem) view;
		// An existing data object on a recycled view is reset to the new conversation rather than
		// replaced.
		Conversation conv = Conversation.from(context, cursor);
		ConversationListItemData cld = headerView.getConversationHeader();

		if (cld == null) {
			cld = new ConversationListItemData(context, conv);

		} else {
			cld.resetConv(context, conv);

		}
		headerView.bind(context, cld);

		// 设置 checkbox
		headerView.setIsInCheckStatus(this.checkStatus);
		headerView.setCheckTouchListener(this.checkTouchListener);
		// Outside check mode the item's own check value is left as it was.
		if (this.checkStatus == true) { // 可以显示checkbox
			headerView.setIsCheck(this.isThreadIdChecked(cld.getThreadId()));
		}

		// 设置是否使用自定义设置
		if (MmsConfig.mIsConListUseDefaultShow) {
			if (headerView.isUseSelfSet()) {
				headerView.reviseItemStatue(!MmsConfig.mIsConListUseDefaultShow);
			}
		} else {
			headerView.setIsUseSelfSet(!MmsConfig.mIsConListUseDefaultShow);
			headerView.reviseItemLayoutInfo();
		}

		// 添加到对话列表中
		trackListItem(headerView);
	}

	public void cleanCheckIdArray() {
		if (checkIdList != null)
			checkIdList.clear();
	}

	// Clear all the items of the adapter
	public void clearAllItem() {
		int size = this.mConversationListItems.size();
		for (int i = 0; i < size; i++) {
			ConversationListItem view = (ConversationListItem) this.mConversationListItems
					.get(i);
			view.unbind();
		}
		this.mConversationListItems.clear();
	}

	/**
	 * Returns the live list, not a copy, so callers see and can change the adapter's checked set.
	 */
	public final ArrayList getCheckIdList() {
		return this.checkIdList;
	}

	public boolean isInCheckStatus() {
		return this.checkStatus;
	}

	/**
	 * The custom-display flag set here on creation is adjusted again on every bind.
	 */
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		if (Loger.isT()) {
			Loger.e("TT", "ConversationListAdapter newView() start");
		}

		ConversationListItem view = (ConversationListItem) mFactory.inflate(
				R.layout.conversation_list_item_dialog, parent, false);
		// 设置 自定义 属性
		view.setIsUseSelfSet((!MmsConfig.mIsConListUseDefaultShow));
		if (Loger.isT()) {
			Loger.e("TT", "ConversationListAdapter newView() end");
		}
		return view;
	}

	protected void onContentChanged() {

		Cursor c = super.getCursor();
		// The listener is skipped while no cursor is set or the cursor is closed.
		if (c != null && !c.isClosed()) {
			if (mOnContentChangedListener != null) {
				mOnContentChangedListener.onContentChanged(this);
			}
		}
	}

	public void onMovedToScrapHeap(View view) {
		ConversationListItem headerView = (ConversationListItem) view;
		headerView.unbind();
	}

	/**
	 * Toggles one id: with [3, 7], setCheckId(7) gives [3], then setCheckId(5) gives [3, 5].
	 */
	public void setCheckId(long id) {
		boolean isExist = false;

		int size = checkIdList.size();
		for (int i = 0; i < size; i++) {
			if (((Long) checkIdList.get(i)).longValue() == id) {
				// 已经存在，就删除之
				checkIdList.remove(i);
				isExist = true;
				break;
			}
		}
		// 不存在就添加
		if (isExist == false) {
			checkIdList.add(new Long(id));
		}

	}

	/**
	 * A null argument changes nothing. Otherwise the current list is emptied and the given list is
	 * kept by reference, so later changes are shared with the caller; passing the list the adapter
	 * already holds leaves it empty.
	 */
	public void setCheckIdList(ArrayList checkIdList) {
		if (checkIdList == null)
			return;
		// 清空数组
		this.cleanCheckIdArray();

		this.checkIdList = checkIdList;
	}

	public void setDateContentFontColor(ColorStateList dateContentFontColor) {
		this.dateContentFontColor = dateContentFontColor;
	}

	public void setDateContentFontSize(int dateContentFontSize) {
		this.dateContentFontSize = dateContentFontSize;
	}

	public void setDateContentFontStyle(int dateContentFontStyle) {
		this.dateContentFontStyle = dateContentFontStyle;
	}

	public void setDateContentTypeface(Typeface dateContentTypeface) {
		this.dateContentTypeface = dateContentTypeface;
	}

	public void setFromFontColor(ColorStateList fromFontColor) {
		this.fromFontColor = fromFontColor;
	}

	public void setFromFontSize(int fromFontSize) {
		this.fromFontSize = fromFontSize;
	}

	public void setFromFontStyle(int fromFontStyle) {
		this.fromFontStyle = fromFontStyle;
	}

	public void setFromTypeface(Typeface fromTypeface) {
		this.fromTypeface = fromTypeface;
	}

	public void setIsInCheckStatus(boolean in) {
		this.checkStatus = in;
	}

	public void setIsShowHeadImg(boolean showHeadImg) {
		this.showHeadImg = showHeadImg;
	}

	public void setIsUseSelfSet(boolean useSelfSet) {
		this.useSelfSet = useSelfSet;
	}

	/**
	 * Set a callback for content changes of the adapter's cursor.
	 */
	public void setOnContentChangedListener(
			OnContentChangedListener mOnContentChangedListener) {
		this.mOnContentChangedListener = mOnContentChangedListener;
	}

	public void setOnTouchListener(View.OnTouchListener checkTouchListener) {
		this.checkTouchListener = checkTouchListener;
	}

	/**
	 * Callback for content changes of the adapter's cursor.
	 */
	public interface OnContentChangedListener {
		public void onContentChanged(ConversationListAdapter adapter);
	}

}
