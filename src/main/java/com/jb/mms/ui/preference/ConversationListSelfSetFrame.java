/*
 * Settings screen for the conversation list: a FrameLayout that hosts a list of configuration
 * entries and stacks font, background-color and font-color overlay panels on top of it. The
 * panels, dialogs and their listeners are created lazily and kept in fields, so each is built once
 * and reused. A panel is shown by adding it as the last child, which draws it above the list, and
 * hidden by removing it. The back key closes whichever panel is attached. The model and the
 * ISetdataChangeListener are supplied from outside, and the CHANGE_ and SELECT_ constants are the
 * integer codes that dataChange receives.
 */
package com.jb.mms.ui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jb.mms.R;
import com.jb.mms.ui.CustomListViewDialog;

import java.io.File;

public class ConversationListSelfSetFrame extends FrameLayout {
	// 数据变动
	public static final int CHANGE_RESET = 0;
	/**
	 * The codes run from 0 to 16 in steps of one, so every constant has a distinct value.
	 */
	public static final int CHANGE_BG = CHANGE_RESET + 1;
	public static final int CHANGE_HEARIMGSHOW = CHANGE_RESET + 2;
	public static final int CHANGE_FROMFONT_PACKAGE = CHANGE_RESET + 3;
	public static final int CHANGE_FROMFONT_NAME = CHANGE_RESET + 4;
	public static final int CHANGE_FROMFONT_STYLE = CHANGE_RESET + 5;
	public static final int CHANGE_FROMFONT_SIZE = CHANGE_RESET + 6;
	public static final int CHANGE_FROMFONT_COLOR = CHANGE_RESET + 7;
	public static final int CHANGE_DATECONTENTFONT_PACKAGE = CHANGE_RESET + 8;
	public static final int CHANGE_DATECONTENTFONT_NAME = CHANGE_RESET + 9;
	public static final int CHANGE_DATECONTENTFONT_STYLE = CHANGE_RESET + 10;
	public static final int CHANGE_DATECONTENTFONT_SIZE = CHANGE_RESET + 11;
	public static final int CHANGE_DATECONTENTFONT_COLOR = CHANGE_RESET + 12;
	public static final int CHANGE_DIVIDERCOLOR = CHANGE_RESET + 13;
	// 背景设置
	public static final int SELECT_BG_PORTRAIT = CHANGE_RESET + 14;
	public static final int SELECT_BG_LANDSCAPE = CHANGE_RESET + 15;
	// 背景图透明模式
	public static final int CHANGE_BG_TRAN = CHANGE_RESET + 16;

	// 回调函数
	ISetdataChangeListener dataChangeListener = null;
	// 数据源
	ConversationPreferenceModel model = null;
	// 配置列表
	private ListView listView = null;
	private ArrayAdapter listAdapter = null;
	private AdapterView.OnItemClickListener listItemClickListener = null;
	CustomListViewDialog listDialog = null;
	private AdapterView.OnItemClickListener listDialogItemClickListener = null;
	// 字体配置
	FontSetContainer fontSetContainer = null;
	FontSetContainer.IFontSetChangeListener fontSetChangeListener = null;
	/**
	 * Private per-category codes: the reset and background codes reuse CHANGE_RESET and CHANGE_BG,
	 * and the font, color and divider codes are a separate 0, 1, 2 series.
	 */
	private final int resetChangeCode = CHANGE_RESET;
	// 背景色配置
	private final int bgChangeCode = CHANGE_BG;
	BgColorSetContainer bgColorSetContainer = null;
	BgColorSetContainer.IBgColorSetChangeListener bgColorSetChangeListener = null;
	// 字体颜色配置
	ColorSetContainer colorSetContainer = null;
	ColorSetContainer.IColorSetChangeListener colorSetChangeListener = null;
	private final int fontChangeCode = 0;
	private final int colorChangeCode = 1;
	private final int dividerChangeCode = 2;
	// 重置提示框监听器
	private DialogInterface.OnClickListener dialogClickListener = null;

	public ConversationListSelfSetFrame(Context context) {
		super(context);
	}

	public ConversationListSelfSetFrame(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ConversationListSelfSetFrame(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The click listener is created on the first call and reused after that, so attaching again
	 * does not make a new instance.
	 */
	private void attachListViewListener() {
		if (listItemClickListener == null) {
			listItemClickListener = new ConversationListItemClickListener(this);
		}
		listView.setOnItemClickListener(listItemClickListener);
	}

	void deleteFile(String filePath) {
		File oldFile = new File(filePath);
		// File.delete returns false on failure, and that result is ignored here.
		oldFile.delete();
	}

	/**
	 * 设置字体信息
	 */
	final void setFontInfo(String pkgName, String name, String path,
			int style, int sizeScale) {
		// Does nothing until initFontSetContainer has created the panel, so that method must run
		// first.
		if (fontSetContainer != null) {
			fontSetContainer.setCurFontInfo(pkgName, name, path, style,
					sizeScale);
		}
	}

	/**
	 * 显示字体配置层或隐藏字体配置层
	 * 
	 * @param toShow
	 *            true 显示, false 隐藏
	 */
	void showFontSetContainer(boolean toShow) {
		if (fontSetContainer != null) {
			if (toShow) {
				// The panel is removed before it is added again because a view that already has a
				// parent cannot be added; re-adding moves it to the top of the stack.
				if (fontSetContainer.getParent() != null) {
					removeView(fontSetContainer);
				}
				// 放到最上面最后的
				addView(fontSetContainer);
			} else {
				removeView(fontSetContainer);
			}
		}
	}

	/**
	 * 去掉字符串数组中下标为2的项
	 */
	private String[] removeSecondElement(String[] strArr) {
		// Removes the item at index 2, the third entry, not index 1. Example: {"a","b","c","d"}
		// gives {"a","b","d"}. Null arrays and arrays of length 2 or less are returned unchanged.
		if (strArr != null && strArr.length > 2) {
			String[] result = new String[strArr.length - 1];
			int index = 0;
			for (int i = 0; i < strArr.length; i++) {
				if (i != 2) {
					result[index++] = strArr[i];
				}
			}
			return result;
		}
		return strArr;
	}

	/**
	 * 显示重置对话框
	 */
	final void showResetDialog() {
		if (dialogClickListener == null) {
			// The same listener handles both buttons, so it has to tell them apart by the button
			// argument.
			dialogClickListener = new ConversationListConfirmListener(this);
		}
		new AlertDialog.Builder(getContext()).setTitle(R.string.saving).setMessage(R.string.resetinfohint).setPositiveButton(R.string.saving, dialogClickListener)
				.setNegativeButton(R.string.cancel, dialogClickListener).show();
	}

	/**
	 * 显示背景色/透明度配置层或隐藏背景色配置层
	 * 
	 * @param toShow
	 *            true 显示, false 隐藏
	 */
	final void showBgColorContainer(boolean toShow) {
		if (bgColorSetContainer != null) {
			if (toShow) {
				if (bgColorSetContainer != null) {
					removeView(bgColorSetContainer);
				}
				// 放到最上面最后的
				addView(bgColorSetContainer);
			} else {
				removeView(bgColorSetContainer);
			}
		}
	}

	/**
	 * 显示是否显示头像的选择对话框
	 */
	final void showListDialog() {
		if (listDialog == null) {
			// The dialog, its adapter and its listener are built only on the first call; later
			// calls show the cached dialog again.
			String[] array = getResources().getStringArray(R.array.headimgswitch_array);
			ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.listitem_layout, array);
			listDialog = new CustomListViewDialog(getContext(), R.layout.customlistview_dialog_layout, adapter);
			if (listDialogItemClickListener == null) {
				listDialogItemClickListener = new HeadImgSwitchListener(this);
			}
			listDialog.setTitle(R.string.isshowhead);
			listDialog.setOnItemClickListener(listDialogItemClickListener);
		}
		listDialog.show();
	}

	/**
	 * 显示字体颜色配置层或隐藏字体颜色配置层
	 * 
	 * @param toShow
	 *            true 显示, false 隐藏
	 */
	final void showColorSetContainer(boolean toShow) {
		if (colorSetContainer != null) {
			if (toShow) {
				if (colorSetContainer.getParent() != null) {
					removeView(colorSetContainer);
				}
				// 放到最上面最后的
				addView(colorSetContainer);
			} else {
				removeView(colorSetContainer);
			}
		}
	}

	// ////////////////////////////////////////////////////////
	// //
	// ////////////////// 字体设置相关
	// ////////////////////////////////////////////////////////

	/**
	 * 初始化字体配置层
	 */
	final void initFontSetContainer() {
		if (fontSetContainer == null) {
			// Inflates a layout resource by its numeric id with no parent, so the panel stays
			// detached until showFontSetContainer adds it.
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			fontSetContainer = (FontSetContainer) inflater.inflate(
					2130903096, null, false);
		}
	}

	final void initFontSetChangeListener() {
		if (fontSetChangeListener == null) {
			fontSetChangeListener = new FontSetChangeListener(this);
		}
	}

	/**
	 * 初始化背景色配置层
	 */
	final void initBgColorSetContainer() {
		if (bgColorSetContainer == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bgColorSetContainer = (BgColorSetContainer) inflater.inflate(
					2130903071, null, false);
		}
	}

	final void initBgColorSetChangeListener() {
		if (bgColorSetChangeListener == null) {
			bgColorSetChangeListener = new BgColorSetChangeListener(this);
		}
	}

	// ////////////////////////////////////////////////////////
	// //
	// ////////////////// 字体颜色设置相关
	// ////////////////////////////////////////////////////////

	/**
	 * 初始化字体颜色配置层
	 */
	final void initColorSetContainer() {
		if (colorSetContainer == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			colorSetContainer = (ColorSetContainer) inflater.inflate(
					2130903058, null, false);
		}
	}

	final void initColorSetChangeListener() {
		if (colorSetChangeListener == null) {
			colorSetChangeListener = new ColorSetChangeListener(this);
		}
	}

	public void cleanData() {
		dataChangeListener = null;
		model = null;
		// listview
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		listAdapter = null;
		listItemClickListener = null;
		// 字体配置层
		if (fontSetContainer != null) {
			// Detaches the panel's callback to this frame before dropping the reference; the color
			// panel and its listener are not cleared here.
			fontSetContainer.setFontSetChangeListener(null, 1);
			fontSetContainer = null;
		}
		fontSetChangeListener = null;
		// 背景色配置层
		if (bgColorSetContainer != null) {
			bgColorSetContainer.setBgColorSetChangeListener(null);
			bgColorSetContainer = null;
		}
		bgColorSetChangeListener = null;
	}

	/**
	 * 处理按back键
	 * 
	 * @return 是否关闭了某个配置层
	 */
	public boolean doWithBackKey() {
		// Panels are checked in a fixed order (font, background, font color), and only the first
		// one found attached is closed per press. Returns false when none is attached, so the
		// caller can handle the key itself.
		if (fontSetContainer != null && fontSetContainer.getParent() != null) {
			showFontSetContainer(false);
			return true;
		} else if (bgColorSetContainer != null
				&& bgColorSetContainer.getParent() != null) {
			showBgColorContainer(false);
			return true;
		} else if (colorSetContainer != null
				&& colorSetContainer.getParent() != null) {
			showColorSetContainer(false);
			return true;
		}
		return false;
	}

	/**
	 * 初始化自定义操作
	 */
	public void initListView() {
		// The list and its adapter are built only once, but addView runs on every call.
		if (listView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listView = (ListView) mLayoutInflater.inflate(
					R.layout.listview_layout, null, false);
			String[] strArr = getResources().getStringArray(
					R.array.configlist_array);
			// On SDK levels below 7, the entry at index 2 of the config array is dropped. Example:
			// a five-entry array becomes four entries, keeping indices 0, 1, 3 and 4.
			if (Build.VERSION.SDK_INT < 7) {
				strArr = removeSecondElement(strArr);
			}
			listAdapter = new ArrayAdapter(getContext(),
					R.layout.configlist_layout, strArr);
			listView.setAdapter(listAdapter);
			attachListViewListener();
		}
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		// The list is added with full-size layout params, so it fills the frame beneath any panel
		// added later.
		addView(listView, lParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setModel(ConversationPreferenceModel model) {
		this.model = model;
	}

	public void setdataChangeListener(ISetdataChangeListener listener) {
		this.dataChangeListener = listener;
	}

	public interface ISetdataChangeListener {
		/**
		 * Receives one of the CHANGE_ or SELECT_ codes declared at the top of the class.
		 */
		public void dataChange(int changeCode);
	}

}
