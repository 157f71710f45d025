/*
 * Shows a floating action menu for the message the widget currently displays. onCreate reads the
 * message details from intent extras, builds the menu items that apply to them, and shows them in
 * a CustomListViewDialog. The click and dismiss listeners are built with a reference to this
 * activity and can reach the package-private final methods here. Call and lock actions replace the
 * menu with a second AlertDialog, and each dialog has its own dismiss listener.
 */
package com.jb.mms.middlewidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.CustomListViewDialog;

import java.util.ArrayList;

public class GoSmsMiddleWidgetMoreActivity extends Activity {
	/**
	 * The methods that replace the menu with a second dialog set this to false; the other actions
	 * set it to true.
	 */
	boolean needRefresh = true;

	// 消息所在消息会话Id
	long threadId = -1;

	// 消息id
	long messageId = -1;

	// 消息类型
	int messageType = 0;

	// 当前消息是否已经被标记为已读，如果为false，那么绘制mark as read按钮，如果为true，不绘制mark as
	// read按钮
	private boolean hasRead = false;

	// 电话号码，如果为null，不绘制拨号按钮
	private String phoneNumber = null;

	// 联系人名称
	private String contactName = null;

	/**
	 * Decides whether the lock item appears. The widget sets it only when the lock setting is on
	 * and the widget is not already locked.
	 */
	private boolean nameCanLock = false;

	/**
	 * 显示的更多dialog
	 */
	CustomListViewDialog moreDialog = null;

	/**
	 * 更多dialog的适配器
	 */
	MoreListArapter moreAdapter = null;

	/**
	 * 显示的更多消息的选项
	 */
	private ArrayList moreItems = null;

	/**
	 * 更多消息条目的点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = null;

	/**
	 * 更多消息条目dialog 消失的监听
	 */
	private DialogInterface.OnDismissListener moreDismissListener = null;

	// 确认锁屏dialog的监听
	private DialogInterface.OnClickListener confirmClickListener = null;
	private DialogInterface.OnDismissListener confirmDismissListener = null;

	// 拨号的帮助类
	private DialogInterface.OnClickListener callClickListener = null;
	private DialogInterface.OnDismissListener callDismissListener = null;

	// =========================================================
	// 内部方法
	// =========================================================
	/**
	 * 读取intent内的数据
	 */
	private void readIntentExtras() {
		// Any extra that is missing keeps the field's default: -1 for both ids, 0 for the type,
		// and false for the flags. The phone number and name become null.
		Intent intent = getIntent();
		if (null != intent) {
			threadId = intent.getLongExtra("goSmsMessageThreadId",
					threadId);
			messageId = intent.getLongExtra("goSmsMessageId",
					messageId);
			messageType = intent.getIntExtra("goSmsMessageType",
					messageType);

			phoneNumber = intent
					.getStringExtra("goSmsPhoneNumber");
			hasRead = intent.getBooleanExtra("goSmsHasRead",
					hasRead);
			contactName = intent
					.getStringExtra("goSmsName");
			nameCanLock = intent.getBooleanExtra(
					"goSmsNameCanLock", nameCanLock);

		}
	}

	/**
	 * The label is resolved from resources when the item is created, and the code id is what
	 * identifies the item later.
	 */
	private void addMoreItem(final int id, final int imgId, final int textId) {
		MoreListItemData data = new MoreListItemData();
		data.mCodeId = id;
		data.mLeftImgId = imgId;
		data.mText = getResources().getString(textId);
		moreItems.add(data);
	}

	/**
	 * 后台启动一个新线程 执行消息操作
	 * 
	 * @param msgId
	 */
	final void resendInBackground(final int backAct, final long threadId,
			final long msgId, final int msgTyep) {
		// Runs the action on a new thread with this activity, the action code and the message ids.
		// The thread is started and never joined.
		Thread resendBackThread = new Thread(new MessageActionRunnable(this,
				backAct, msgId, threadId, msgTyep));
		resendBackThread.start();
	}

	/**
	 * 创建dialog内部的各个条目
	 */
	private void buildMoreItems() {
		// The items are built only once, while no adapter exists yet. The capacity of 7 matches
		// the most items that can be added (codes 0 to 6). For example, with no phone number, a
		// message already read, both ids known and no lock, the menu holds codes 1, 3, 4 and 6.
		if (moreAdapter == null) {
			moreItems = new ArrayList(7);

			// call
			if (null != phoneNumber && phoneNumber.length() > 0) {
				// The call item is added only when there is a non-empty phone number.
				addMoreItem(0,
						2130837849,
						2131362694);
			}

			addMoreItem(1,
					2130837852,
					2131362697);

			// mark as read
			if (threadId != -1 && messageId != -1 && hasRead == false) {
				// Added only when both ids are known and the message is still unread.
				addMoreItem(2,
						2130837851,
						2131362696);
			}

			addMoreItem(3,
					2130837853,
					2131362698);

			// Added whenever both ids are known, whether or not the message has been read.
			if (threadId != -1 && messageId != -1) {
				addMoreItem(4,
						2130837850,
						2131362699);
			}

			// lock
			if (nameCanLock) {
				addMoreItem(5,
						2130837927,
						2131362695);
			}

			addMoreItem(6,
					2130837854,
					2131362700);

			// The adapter wraps the same list object that was filled above.
			moreAdapter = new MoreListArapter(getApplicationContext(),
					2130903161, moreItems);
		}
	}

	/**
	 * 初始化消息数据点击事件
	 */
	private void initItemListeners() {
		if (null == itemClickListener) {
			// 点击一个条目 的回调函数
			itemClickListener = new MoreItemClickListener(this);
		}
		if (null == moreDismissListener) {
			// dialog 消失的回调函数
			moreDismissListener = new MoreDismissListener(this);
		}
	}

	/**
	 * 显示更多消息dialog
	 */
	private void showMoreDialog() {
		// The dialog is created once with the adapter and listeners, so buildMoreItems and
		// initItemListeners must run before this. Later calls only show the dialog again.
		if (null == moreDialog) {
			moreDialog = new CustomListViewDialog(this,
					2130903160, moreAdapter);
			moreDialog.setTitle(2131362575);
			moreDialog.setOnItemClickListener(itemClickListener);
			moreDialog.setOnDismissListener(moreDismissListener);
		}

		moreDialog.show();
	}

	/**
	 * 关闭更多dialog并显示拨号确认dialog
	 */
	final void onResendChosen() {
		// Clears the refresh flag, closes the menu, and opens the call confirmation dialog in its
		// place.
		needRefresh = false;
		moreDialog.dismiss();
		showCallDialog();
	}

	/**
	 * 在后台执行消息操作
	 */
	final void resendMessage() {
		// Passes action code 2 with the ids read from the intent. The work runs off the UI thread.
		needRefresh = true;
		// 在线程中执行
		resendInBackground(2,
				threadId, messageId, messageType);
	}

	/**
	 * 执行打开会话列表
	 */
	final void openConversationList() {
		needRefresh = true;
		// Starts the activity by its action string. CLEAR_TOP brings an existing instance to the
		// front instead of stacking a new one.
		Intent intent = new Intent("com.jb.mms.startconlistaction");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 打开新信息
	 */
	final void openCompose() {
		needRefresh = true;
		startActivity(ComposeMessageActivity.createIntent(this, 0));
	}

	/**
	 * 关闭更多dialog并显示确认锁屏dialog
	 */
	final void onLockChosen() {
		// Clears the refresh flag, closes the menu, and opens the lock confirmation dialog in its
		// place.
		needRefresh = false;
		moreDialog.dismiss();
		showConfirmDialog();
	}

	/**
	 * 执行锁屏
	 */
	final void relockWidget() {
		sendRelockBroadcast();
	}

	/**
	 * 打开widget配置项参数
	 */
	final void openWidgetConfig() {
		needRefresh = true;
		Intent intent = new Intent(this, GoSmsMiddleWidgetConfigureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	// ==============================
	// 确认锁屏dialog
	// ==============================
	/**
	 * 显示dialog
	 */
	private void showConfirmDialog() {
		initConfirmListeners();
		// The negative button has no listener, so it only closes the dialog, and that close still
		// fires the dismiss listener.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(2131361972)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(true)
				.setPositiveButton(2131361982,
						confirmClickListener)
				.setNegativeButton(2131361965, null)
				.setMessage(2131362576).create();
		dialog.setOnDismissListener(confirmDismissListener);
		dialog.show();
	}

	private void initConfirmListeners() {
		if (null == confirmClickListener) {
			confirmClickListener = new DeleteConfirmListener(this);
		}
		if (null == confirmDismissListener) {
			confirmDismissListener = new ExitOnDismissListener(this);
		}
	}

	// ==================================
	// call dialog
	// ==================================
	/**
	 * 显示dialog
	 */
	private void showCallDialog() {
		initCallListeners();
		// The message text is built from a format resource filled with contactName, which can be
		// null when the extra was absent.
		AlertDialog dialog = new AlertDialog.Builder(GoSmsMiddleWidgetMoreActivity.this)
				.setTitle(2131362694)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(true)
				.setPositiveButton(2131362694, callClickListener)
				.setNegativeButton(2131361965, null)
				.setMessage(getResources().getString(2131361844, contactName))
				.create();
		dialog.setOnDismissListener(callDismissListener);
		dialog.show();
	}

	private void initCallListeners() {
		if (null == callClickListener) {
			callClickListener = new ResetConfirmListener(this);
		}
		if (null == callDismissListener) {
			callDismissListener = new CloseOnDismissListener(this);
		}
	}

	/**
	 * 发送重新锁定widget的广播
	 */
	private void sendRelockBroadcast() {
		// Sends a broadcast by action name only, with no extras.
		Intent intent = new Intent("com.jb.mms.relockwidget");
		sendBroadcast(intent);
	}

	/**
	 * 拨打电话
	 */
	final void callPhone() {
		Intent callIntent = null;
		try {
			// ACTION_CALL dials at once. If starting it throws, for example a SecurityException
			// when the call permission is not granted, a toast is shown and the activity finishes.
			callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), 2131362694,
					Toast.LENGTH_SHORT).show();
			// 关闭当前的Activity
			finish();
		}
	}

	// ============================================
	// 主要生命周期函数
	// ============================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below must stay in this order: the extras decide which items exist, and the
		// dialog needs the listeners and the adapter when it is created.
		super.onCreate(savedInstanceState);
		// 将intent 里面的内容读取出来
		readIntentExtras();
		// 初始化条目点击和dialog消失的监听
		initItemListeners();
		// 创建消息列表
		buildMoreItems();
		// 显示dialog
		showMoreDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
