package com.jb.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jb.android.provider.Telephony.Mms;
import com.jb.android.provider.Telephony.Sms;
import com.jb.google.android.mms.MmsException;
import com.jb.google.android.mms.pdu.PduPart;
import com.jb.mms.R;
import com.jb.mms.data.Contact;
import com.jb.mms.data.ContactDataCache;
import com.jb.mms.data.ContactList;
import com.jb.mms.data.ContactListItemData;
import com.jb.mms.data.Conversation;
import com.jb.mms.data.RecentCallDataCache;
import com.jb.mms.data.WorkingMessage;
import com.jb.mms.transaction.SmsMessageSender;
import com.jb.mms.transaction.TransactionService;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;
import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.ui.preference.notification.NotifyModel;
import com.jb.mms.ui.preference.notification.NotifyModelDBUtil;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmileyParser;
import com.jb.mms.versionUpdate.VersionUpdate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * The compose screen: the messages of one thread as bubbles, newest at the bottom, and the
 * editor for the next message. Without a thread (or with a thread that has no messages) the
 * recipients editor is shown for a new message.
 */
public class ComposeMessageActivity extends Activity {
    private static final String TAG = "Mms/compose";

    /** A new message, with the recipients editor. */
    static final int STATE_NEW = 2000;
    /** A thread's messages. */
    static final int STATE_CONVERSATION = 2001;
    /** The thread's messages with check boxes, for batch delete. */
    static final int STATE_BATCH = 2002;

    /** Query and delete tokens of queryHandler (ComposeQueryHandler). */
    static final int MESSAGE_LIST_QUERY_TOKEN = 9527;
    static final int DELETE_MESSAGE_TOKEN = 9700;
    static final int HAVE_LOCKED_MESSAGES_TOKEN = 1802;

    /** runOnAdapter commands. */
    static final int ADAPTER_ENTER_BATCH = 0;
    static final int ADAPTER_CHECK_ALL = 1;
    static final int ADAPTER_UNCHECK_ALL = 2;
    static final int ADAPTER_DELETE_CHECKED = 3;
    static final int ADAPTER_LEAVE_BATCH = 4;

    /** launchAction requests, and the request of ContactMenuItemClickListener's add-contact. */
    static final int REQUEST_ATTACH_IMAGE = 10;
    static final int REQUEST_ATTACH_VIDEO = 11;
    static final int REQUEST_ATTACH_AUDIO = 12;
    static final int REQUEST_ADD_CONTACT = 18;
    static final int REQUEST_CONTACT_CARD = 19;
    /** The slideshow editor, started from the attachment bar. */
    static final int REQUEST_EDIT_SLIDESHOW = 21;
    /** The contact picker (Contacts), started by the button beside the recipients editor. */
    static final int REQUEST_PICK_CONTACTS = 22;

    /** handleAction: the send button. */
    static final int ACTION_SEND = 20;

    /** Commands of the signature dialog on send (mSendSignAdapter). */
    static final int SIGN_ADD = 0;
    static final int SIGN_SKIP = 1;
    /** Commands of the leave dialog (mCancelSignAdapter). */
    static final int LEAVE_CANCEL = 0;
    static final int LEAVE_SIGN = 1;
    static final int LEAVE_DRAFT = 2;
    /** Commands of the custom notification dialog. */
    static final int CUSTOM_APPLY = 0;
    static final int CUSTOM_RESET = 2;

    /** Context menu items the activity handles itself. */
    private static final int MENU_CALL = 40;
    private static final int MENU_CALL_BACK = 41;

    private static final Uri THREADS_URI = Uri.parse("content://mms-sms/conversations");
    private static final Uri MMS_PART_URI = Uri.parse("content://mms/part");
    /** Columns of the message list; MessageItem reads them by name. */
    private static final String[] MESSAGE_LIST_PROJECTION = { "transport_type", "_id", "thread_id",
            "address", "body", "date", "read", "type", "status", "locked", "error_code", "sub",
            "msg_box", "m_type", "m_size", "d_rpt", "rr", "err_type", "exp" };

    /** Longer and shorter side of a picture made smaller for a message (the carrier's 640 x 480). */
    private static final int RESIZE_MAX_SIDE = 640;
    private static final int RESIZE_MAX_SHORT_SIDE = 480;

    WorkingMessage mWorkingMessage;
    Conversation mConversation;
    RecipientsEditor mRecipientsEditor;
    EditText mTextEditor;
    EditText mSubjectTextEditor;
    TextView mTextCounter;
    MessageListView mMsgListView;
    MessageListAdapter mMsgListAdapter;
    ComposeQueryHandler queryHandler;
    /** Touches on the counter go on to this view, the text editor it lies over. */
    View mTouchTarget;
    Handler mHandler;
    AttachmentEditor mAttachmentEditor;
    CommonPhraseManager.OnReturnListener mPhraseReturnListener;
    CustomSettingAdapter mSendSignAdapter;
    CustomSettingAdapter mCancelSignAdapter;
    int mComposeState = STATE_CONVERSATION;

    /** Set by MessageListDataSetListener; onDelayedRefresh then shows the newest message. */
    boolean dataSetChanged;
    /** Set by ContactChangeObserver; onResume then shows the new names. */
    boolean contactChanged;
    boolean loadMoreShown;
    /** Opened with a search text (extra "highlight"): only matching messages are listed. */
    boolean searchMode;
    /** A message was just sent from this screen. */
    boolean sentMessage;
    Intent addContactIntent;

    private TextView mTitleView;
    private View mAddRecipientButton;
    private Button mSendButton;
    private View mLoadMoreBar;
    private GGMenu mOptionsMenu;
    private GGMenu mNewMessageMenu;
    private GGMenu mBatchMenu;
    private ProgressStatusReceiver mProgressReceiver;
    private ContactChangeObserver mContactObserver;
    private MessageContextMenuListener mMessageContextMenuListener;
    private ThemeSkin mSkin;
    private Pattern mHighlight;
    private String mHighlightText;
    private int mContextMenuPosition = -1;
    private MessageItem mContextMessageItem;
    private AlertDialog mCardDialog;
    private boolean mLastMms;
    /** Started by another app to send a message: the screen closes once it is sent. */
    private boolean mExitOnSent;
    private String mSignature;
    private boolean mSignatureLoaded;

    /** Opens the thread, or a new message for threadId 0. */
    public static Intent createIntent(Context context, long threadId) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        if (threadId > 0) {
            intent.putExtra("thread_id", threadId);
        }
        return intent;
    }

    /** createIntent for a caller that is not an activity (a widget): a new task. */
    public static Intent createNotActivityIntent(Context context, long threadId) {
        Intent intent = createIntent(context, threadId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    static void logV(String msg) {
        Loger.v(TAG, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_message_activity);

        mHandler = new MessageHandler(this);
        queryHandler = new ComposeQueryHandler(this, getContentResolver());
        mPhraseReturnListener = new CommonPhraseReturnListener(this);
        initViews();
        initMenus();

        mSkin = ThemeSkin.getInstance(this);
        mSkin.loadSkin(findViewById(R.id.compose_root), ThemeSkin.COMPOSEMESSAGE_ROOTVIEW_ID,
                ThemeSkin.COMPOSEMESSAGEACTIVITY_ID);
        NightModeBrightness.getInstance(this).addBrightnessChangedActivity(this);

        mProgressReceiver = new ProgressStatusReceiver(this);
        registerReceiver(mProgressReceiver, new IntentFilter("com.jb.mms.PROGRESS_STATUS"));
        mContactObserver = new ContactChangeObserver(this);
        Contact.addContactChangerObserver(mContactObserver);
        // Starts loading the common phrases, so the list is ready when asked for.
        CommonPhraseManager.getInstance();

        initialize(getIntent());
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.compose_title);
        registerForContextMenu(mTitleView);

        mRecipientsEditor = (RecipientsEditor) findViewById(R.id.compose_recipients);
        mRecipientsEditor.addTextChangedListener(new RecipientsTextWatcher(this));
        mRecipientsEditor.setOnFocusChangeListener(new RecipientsFocusListener(this));
        mRecipientsEditor.setOnItemClickListener(new RecipientItemClickListener(this));
        mAddRecipientButton = findViewById(R.id.compose_add_recipient);
        mAddRecipientButton.setOnClickListener(new AddRecipientClickListener(this));

        mMsgListView = (MessageListView) findViewById(R.id.compose_history);
        View header = LayoutInflater.from(this).inflate(R.layout.compose_load_more, mMsgListView, false);
        mLoadMoreBar = header.findViewById(R.id.compose_load_more_bar);
        header.findViewById(R.id.compose_load_more).setOnClickListener(new LoadMoreClickListener(this));
        header.findViewById(R.id.compose_load_all).setOnClickListener(new ComposeClickListener(this));
        mMsgListView.addHeaderView(header, null, false);
        mMsgListView.setOnItemClickListener(new MessageListItemClickListener(this));
        mMessageContextMenuListener = new MessageContextMenuListener(this);
        registerForContextMenu(mMsgListView);

        mAttachmentEditor = new AttachmentEditor(findViewById(R.id.compose_attachment_bar),
                new AttachmentEditorHandler(this));

        mSubjectTextEditor = (EditText) findViewById(R.id.compose_subject);
        mSubjectTextEditor.setOnKeyListener(new SubjectBackspaceKeyListener(this));
        mSubjectTextEditor.addTextChangedListener(new SubjectEditorTextWatcher(this));

        mTextEditor = (EditText) findViewById(R.id.compose_text_editor);
        mTextEditor.addTextChangedListener(new SubjectTextWatcher(this));
        mTouchTarget = mTextEditor;

        mTextCounter = (TextView) findViewById(R.id.compose_counter);
        mTextCounter.setOnTouchListener(new ComposeTouchListener(this));

        mSendButton = (Button) findViewById(R.id.compose_send);
        mSendButton.setOnClickListener(new ComposeActionClickListener(this));
    }

    private void initMenus() {
        mOptionsMenu = new GGMenu(this, mMsgListView, R.layout.ggmenu_default);
        mOptionsMenu.setMenuData(GGMenuData.CONVERSATION_MENU_TEXTS, GGMenuData.CONVERSATION_MENU_IMAGES,
                GGMenuData.CONVERSATION_MENU_IDS, R.layout.ggmenu_item_default);
        mOptionsMenu.setMenuListener(new ComposeMenuItemListener(this));

        mNewMessageMenu = new GGMenu(this, mMsgListView, R.layout.ggmenu_default);
        mNewMessageMenu.setMenuData(GGMenuData.NEW_SMS_MENU_TEXTS, GGMenuData.NEW_SMS_MENU_IMAGES,
                GGMenuData.NEW_SMS_MENU_IDS, R.layout.ggmenu_item_default);
        mNewMessageMenu.setMenuListener(new NewMessageMenuItemListener(this));

        mBatchMenu = new GGMenu(this, mMsgListView, R.layout.ggmenu_default);
        mBatchMenu.setMenuData(GGMenuData.CONVERSATION_BATCH_MENU_TEXTS,
                GGMenuData.CONVERSATION_BATCH_MENU_IMAGES, GGMenuData.CONVERSATION_BATCH_MENU_IDS,
                R.layout.ggmenu_item_default);
        mBatchMenu.setMenuListener(new ComposeOptionsMenuListener(this));
    }

    /**
     * Reads the intent: extra "thread_id" (0 or none for a new message), "sms_body" for the text,
     * "highlight" for a search, and the ACTION_SEND/SEND_MULTIPLE/SENDTO of other apps.
     */
    private void initialize(Intent intent) {
        long threadId = intent.getLongExtra("thread_id", 0);
        String action = intent.getAction();
        if (threadId <= 0 && intent.getData() != null && THREADS_URI.getAuthority()
                .equals(intent.getData().getAuthority())) {
            threadId = ContentUris.parseId(intent.getData());
        }
        if (threadId > 0) {
            mConversation = Conversation.get(this, threadId, true);
        }
        if (mConversation == null) {
            mConversation = Conversation.createNew(this);
        }
        mWorkingMessage = WorkingMessage.loadDraft(this, mConversation);

        mHighlightText = intent.getStringExtra("highlight");
        searchMode = !TextUtils.isEmpty(mHighlightText);
        if (searchMode) {
            mHighlight = Pattern.compile(Pattern.quote(mHighlightText), Pattern.CASE_INSENSITIVE);
        }
        mMsgListAdapter = new MessageListAdapter(this, null, mMsgListView, false, mHighlight);
        mMsgListAdapter.setOnDataSetChangedListener(new MessageListDataSetListener(this));
        mMsgListAdapter.setMsgListItemHandler(mHandler);
        mMsgListView.setAdapter(mMsgListAdapter);
        mMsgListView.setOnScrollListener(new MessageListScrollListener(this));

        String body = intent.getStringExtra("sms_body");
        if (body == null && (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SENDTO.equals(action))) {
            body = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (body != null) {
            mWorkingMessage.setText(body);
        }
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (!TextUtils.isEmpty(subject)) {
            mWorkingMessage.setSubject(subject, false);
        }

        if (mConversation.getRecipients().isEmpty()) {
            initRecipientsEditor();
            if (Intent.ACTION_SENDTO.equals(action) && intent.getData() != null) {
                mRecipientsEditor.setText(intent.getData().getSchemeSpecificPart());
            }
        } else {
            mComposeState = STATE_CONVERSATION;
        }
        mExitOnSent = Intent.ACTION_SEND.equals(action) || Intent.ACTION_SENDTO.equals(action)
                || Intent.ACTION_SEND_MULTIPLE.equals(action);
        updateTitle(getRecipients());

        mTextEditor.setText(mWorkingMessage.getText());
        mTextEditor.setSelection(mTextEditor.length());
        if (mWorkingMessage.hasSubject()) {
            mSubjectTextEditor.setText(mWorkingMessage.getSubject());
            mHandler.post(new ComposeRefreshRunnable(this));
        }
        handleSendIntent(intent);
        mAttachmentEditor.update(mWorkingMessage);
        updateSendButtonState();
    }

    /** Attaches the stream of ACTION_SEND, or each stream of ACTION_SEND_MULTIPLE, on a worker. */
    private void handleSendIntent(Intent intent) {
        String action = intent.getAction();
        ArrayList<Parcelable> uris = null;
        if (Intent.ACTION_SEND.equals(action) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            uris = new ArrayList<Parcelable>();
            uris.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        if (uris == null || uris.isEmpty()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.adding_attachments));
        dialog.setIndeterminate(true);
        Runnable showDialog;
        if (uris.size() == 1) {
            // One stream is quick: no dialog waits to be shown.
            showDialog = new NoOpRunnable(this);
        } else {
            showDialog = new ShowDialogRunnable(this, dialog);
            mHandler.postDelayed(showDialog, 1000);
        }
        new Thread(new BatchAttachRunnable(this, uris.size(), uris, intent.getType(), showDialog,
                dialog)).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Conversation.getCurDateType(this);
        mConversation.blockMarkAsRead(true);
        startMsgListQuery();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mHandler.post(new CheckDraftRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightModeBrightness.getInstance(this).setNightModeBrightness(this);
        SignModel.getInstance().setListener(new SignModelChangeListener(this));
        if (contactChanged) {
            contactChanged = false;
            for (Contact c : getRecipients()) {
                Contact.get(c.getNumber(), true);
            }
            updateTitle(getRecipients());
            refreshMessageList();
        }
        mConversation.markAsRead();
        showUpdateDialogIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SignModel.getInstance().removeListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mWorkingMessage.isDiscarded()) {
            syncSubject();
            mWorkingMessage.saveDraft();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mProgressReceiver);
        Contact.removeContactChangerObserver(mContactObserver);
        NightModeBrightness.getInstance(this).removeBrightnessChangedListner(this);
        queryHandler.cancelOperation(MESSAGE_LIST_QUERY_TOKEN);
        mMsgListAdapter.changeCursor(null);
        dismissMenus();
        super.onDestroy();
        if (VersionUpdate.VersionInfo.mIsForceExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_CONTACT) {
            // The new contact's name is shown once the contacts are read again.
            Contact.notifyContactChangerObserver();
            return;
        }
        if (requestCode == REQUEST_PICK_CONTACTS && resultCode == RESULT_OK && data != null) {
            addPickedRecipients(data);
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        switch (requestCode) {
            case REQUEST_EDIT_SLIDESHOW:
                mWorkingMessage.reloadSlideshow();
                mTextEditor.setText(mWorkingMessage.getText());
                mAttachmentEditor.update(mWorkingMessage);
                updateSendButtonState();
                break;
            case REQUEST_CONTACT_CARD:
                insertContactCard(uri);
                break;
            case REQUEST_ATTACH_IMAGE:
            case REQUEST_ATTACH_VIDEO:
            case REQUEST_ATTACH_AUDIO: {
                String type = getContentResolver().getType(uri);
                if (type == null) {
                    type = requestCode == REQUEST_ATTACH_IMAGE ? "image/*"
                            : requestCode == REQUEST_ATTACH_VIDEO ? "video/*" : "audio/*";
                }
                processPickResult(type, uri, false);
                break;
            }
            default:
                break;
        }
    }

    // ---- options menu (GGMenu) ----

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu key opens or closes the app's own menu of the current state.
        GGMenu menuToShow = currentMenu();
        if (menuToShow.isShowing()) {
            menuToShow.dismiss();
        } else {
            menuToShow.show();
        }
        return false;
    }

    private GGMenu currentMenu() {
        if (mComposeState == STATE_BATCH) {
            return mBatchMenu;
        }
        return mComposeState == STATE_NEW ? mNewMessageMenu : mOptionsMenu;
    }

    private boolean dismissMenus() {
        boolean dismissed = false;
        GGMenu[] menus = { mOptionsMenu, mNewMessageMenu, mBatchMenu };
        for (GGMenu m : menus) {
            if (m != null && m.isShowing()) {
                m.dismiss();
                dismissed = true;
            }
        }
        return dismissed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dismissMenus()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Back closes the menu, then batch mode, then asks about the text when it must. */
    @Override
    public void onBackPressed() {
        if (dismissMenus()) {
            return;
        }
        if (mComposeState == STATE_BATCH) {
            runOnAdapter(ADAPTER_LEAVE_BATCH);
            return;
        }
        if (confirmLeave()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Asks before leaving when the text can't be kept (a new message without recipients) or
     * when a signature could still be added; true when a dialog was shown.
     */
    private boolean confirmLeave() {
        if (!mWorkingMessage.isWorthSaving()) {
            return false;
        }
        if (getRecipients().isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.discard_message)
                    .setMessage(R.string.discard_message_reason)
                    .setPositiveButton(R.string.compose_discard, new DiscardClickListener(this))
                    .setNegativeButton(R.string.keep_editing, null).show();
            return true;
        }
        String signature = getSignature();
        if (signature != null && !mWorkingMessage.getText().toString().endsWith(signature)) {
            mCancelSignAdapter = new CustomSettingAdapter(this,
                    new CharSequence[] { getText(R.string.save_as_draft), getText(R.string.sign_and_send) },
                    new int[] { LEAVE_DRAFT, LEAVE_SIGN });
            new AlertDialog.Builder(this).setTitle(R.string.leave_message_title)
                    .setAdapter(mCancelSignAdapter, new DialogCommandListener(this, true))
                    .setNegativeButton(android.R.string.cancel, new DialogCommandListener(this, true))
                    .show();
            return true;
        }
        return false;
    }

    /** Commands of the leave dialog; leaving closes the screen after a draft is chosen. */
    void handleCancelSignDraft(int command, boolean leaving) {
        switch (command) {
            case LEAVE_DRAFT:
                if (leaving) {
                    finish();
                }
                break;
            case LEAVE_SIGN:
                appendSignature();
                sendMessageNow();
                if (leaving) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /** Items 212 (ALL_SMS): back to the conversation list. */
    void showAllMessages() {
        Intent intent = new Intent(this, ConversationList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        runOnUIThread(new FinishActivityRunnable(this));
    }

    /** Item 213 (NEW_SMS): a new message in a screen of its own. */
    void startNewMessage() {
        startActivity(createIntent(this, 0));
    }

    /** Item 221 (SAVE_MMS): keeps the message as the thread's draft now. */
    void saveDraftNow() {
        if (!mWorkingMessage.isWorthSaving() || getRecipients().isEmpty()) {
            Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
            return;
        }
        syncSubject();
        mWorkingMessage.saveDraft();
        Toast.makeText(this, R.string.message_saved_as_draft, Toast.LENGTH_SHORT).show();
    }

    /** Item 225 (THEME_MODE): switches between day and night mode. */
    void toggleThemeMode() {
        NightModeBrightness nightMode = NightModeBrightness.getInstance(getApplicationContext());
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (nightMode.getCurTheme() == 0) {
            nightMode.notifyBrightnessChanged(1);
            editor.putString(MainPreference.THEME, "night_mode");
        } else {
            nightMode.notifyBrightnessChanged(0);
            editor.putString(MainPreference.THEME, "normal_mode");
        }
        editor.commit();
    }

    /**
     * Item 257 (CUSTOM_NOTIFY): offers a notification of the recipients' own, and to reset it
     * when they have one.
     */
    void openCustomNotification() {
        ArrayList<String> numbers = recipientNumbers();
        if (numbers.isEmpty()) {
            Toast.makeText(this, R.string.compose_no_recipients, Toast.LENGTH_SHORT).show();
            return;
        }
        CustomSettingAdapter adapter;
        if (NotifyModel.getInstance().getHasSetPhones(numbers) != null) {
            adapter = new CustomSettingAdapter(this, new CharSequence[] {
                getText(R.string.custom_notify_set), getText(R.string.custom_notify_reset) },
                    new int[] { CUSTOM_APPLY, CUSTOM_RESET });
        } else {
            adapter = new CustomSettingAdapter(this,
                    new CharSequence[] { getText(R.string.custom_notify_set) }, new int[] { CUSTOM_APPLY });
        }
        new AlertDialog.Builder(this).setTitle(R.string.custom_notify_title)
                .setAdapter(adapter, new CommandDialogClickListener(this, adapter))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Opens the notification settings of the recipients. */
    void applyCustomSetting() {
        ArrayList<String> names = new ArrayList<String>();
        for (Contact c : getRecipients()) {
            names.add(c.getName());
        }
        NotifyModelDBUtil.goActionNotificationPreference(this, names, recipientNumbers());
    }

    /** The recipients go back to the general notification. */
    void resetCustomSetting() {
        NotifyModel.getInstance().removeConactsByPhones(recipientNumbers());
        Toast.makeText(this, R.string.custom_notify_reset_done, Toast.LENGTH_SHORT).show();
    }

    private ArrayList<String> recipientNumbers() {
        ArrayList<String> numbers = new ArrayList<String>();
        for (Contact c : getRecipients()) {
            numbers.add(c.getNumber());
        }
        return numbers;
    }

    /** Runs r on the UI thread: now when called there, else posted. */
    void runOnUIThread(Runnable r) {
        runOnUiThread(r);
    }

    // ---- batch delete ----

    /**
     * Batch delete commands: ADAPTER_ENTER_BATCH shows check boxes, CHECK_ALL and UNCHECK_ALL set
     * every message, DELETE_CHECKED asks to delete the checked ones, LEAVE_BATCH hides the boxes.
     */
    void runOnAdapter(int command) {
        switch (command) {
            case ADAPTER_ENTER_BATCH:
                dismissMenus();
                mComposeState = STATE_BATCH;
                setAllChecked(false);
                break;
            case ADAPTER_CHECK_ALL:
                setAllChecked(true);
                break;
            case ADAPTER_UNCHECK_ALL:
                setAllChecked(false);
                break;
            case ADAPTER_DELETE_CHECKED:
                confirmDeleteChecked();
                break;
            case ADAPTER_LEAVE_BATCH:
                dismissMenus();
                mComposeState = isRecipientsEditorVisible() ? STATE_NEW : STATE_CONVERSATION;
                setAllChecked(false);
                break;
            default:
                break;
        }
        showCheckBoxes();
    }

    /** Context item 31 and the single delete dialog: batch delete mode. */
    void startBatchDelete() {
        runOnAdapter(ADAPTER_ENTER_BATCH);
    }

    private void setAllChecked(boolean checked) {
        Cursor cursor = mMsgListAdapter.getCursor();
        if (cursor == null) {
            return;
        }
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            mMsgListAdapter.getCachedMessageItem(cursor.getString(0), cursor.getLong(1), cursor)
                    .setCheck(checked);
        }
        mMsgListAdapter.notifyDataSetChanged();
    }

    /** Called after each layout and scroll of the list (MessageListScrollListener). */
    void onMessageListLaidOut() {
        showCheckBoxes();
        Cursor cursor = mMsgListAdapter.getCursor();
        if (loadMoreShown && cursor != null && !mMsgListAdapter.hasMoreMsg(cursor)) {
            hideLoadMore();
        }
    }

    /** Rows show their check box in batch mode only. */
    private void showCheckBoxes() {
        boolean batch = mComposeState == STATE_BATCH;
        for (int i = 0; i < mMsgListView.getChildCount(); i++) {
            View child = mMsgListView.getChildAt(i);
            if (child instanceof MessageListItem) {
                MessageListItem item = (MessageListItem) child;
                boolean shown = item.getCheckBoxShow() == View.VISIBLE;
                if (shown != batch) {
                    item.setCheckBoxShow(batch ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    private void confirmDeleteChecked() {
        ArrayList<Long> ids = new ArrayList<Long>();
        boolean hasLocked = false;
        Cursor cursor = mMsgListAdapter.getCursor();
        if (cursor != null) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                MessageItem item = mMsgListAdapter.getCachedMessageItem(cursor.getString(0),
                        cursor.getLong(1), cursor);
                if (item.checked) {
                    ids.add(item.msgId);
                    hasLocked |= item.locked;
                }
            }
        }
        if (ids.isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.a_batch_delete_message)
                    .setMessage(R.string.no_message_checked)
                    .setPositiveButton(R.string.leave_batch_delete, new ComposeDialogClickListener(this))
                    .setNegativeButton(R.string.keep_checking, null).show();
            return;
        }
        DeleteMessagesClickListener listener = new DeleteMessagesClickListener(this, ids);
        View contents = LayoutInflater.from(this).inflate(R.layout.compose_delete_dialog, null);
        ((TextView) contents.findViewById(R.id.compose_delete_message)).setText(
                getString(R.string.confirm_delete_checked_messages, ids.size()));
        CheckBox box = (CheckBox) contents.findViewById(R.id.compose_delete_locked);
        if (hasLocked) {
            box.setOnClickListener(new CheckBoxConfirmClickListener(this, listener, box));
        } else {
            box.setVisibility(View.GONE);
        }
        new AlertDialog.Builder(this).setTitle(R.string.delete_message).setView(contents)
                .setPositiveButton(R.string.delete_message, listener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Asks to delete one message; a locked one is named as such. */
    void confirmDeleteDialog(DialogInterface.OnClickListener listener, boolean locked) {
        new AlertDialog.Builder(this).setTitle(R.string.delete_message)
                .setMessage(locked ? R.string.confirm_delete_locked_message : R.string.confirm_delete_message)
                .setPositiveButton(R.string.delete_message, listener)
                .setNeutralButton(R.string.a_batch_delete_message, new BatchDeleteClickListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** After messages of this thread were deleted (token 9700 or 1801). */
    void onMessagesDeleted() {
        new Thread(new SendFailedNotifyRunnable(this, mConversation.getThreadId())).start();
    }

    /** After a delete: the batch command (ADAPTER_LEAVE_BATCH) in batch mode, and the send button. */
    void refreshState(int command) {
        if (mComposeState == STATE_BATCH) {
            runOnAdapter(command);
        }
        updateSendButtonState();
    }

    /** Item 219: deletes the thread, asking about locked messages (queries 1802, then 1801). */
    void deleteThread(long threadId) {
        if (threadId <= 0) {
            return;
        }
        ConversationList.confirmDeleteThread(threadId, queryHandler, this);
    }

    // ---- message list ----

    private void startMsgListQuery() {
        long threadId = mConversation.getThreadId();
        if (threadId <= 0) {
            return;
        }
        queryHandler.cancelOperation(MESSAGE_LIST_QUERY_TOKEN);
        queryHandler.startQuery(MESSAGE_LIST_QUERY_TOKEN, null,
                ContentUris.withAppendedId(THREADS_URI, threadId), MESSAGE_LIST_PROJECTION, null, null, null);
    }

    void showLoadMore() {
        loadMoreShown = true;
        mLoadMoreBar.setVisibility(View.VISIBLE);
    }

    void hideLoadMore() {
        loadMoreShown = false;
        mLoadMoreBar.setVisibility(View.GONE);
    }

    /** Shows older messages: one page more, or all of them. */
    void loadMoreMessages(boolean onePage) {
        Cursor cursor = mMsgListAdapter.getCursor();
        if (cursor == null) {
            return;
        }
        do {
            mMsgListAdapter.addItemCount();
        } while (!onePage && mMsgListAdapter.hasMoreMsg(cursor));
        if (!mMsgListAdapter.hasMoreMsg(cursor)) {
            hideLoadMore();
        }
        mMsgListView.setSelection(0);
    }

    /** The list is queried again from the start. */
    void resetMessageList() {
        mMsgListAdapter.changeCursor(null);
        startMsgListQuery();
    }

    void refreshMessageList() {
        mMsgListAdapter.notifyDataSetChanged();
    }

    /** The thread's messages changed in the store. */
    void handleContentChanged() {
        startMsgListQuery();
        mHandler.postDelayed(new DelayedRefreshRunnable(this), 300);
    }

    /** Shows the newest message once the list has changed. */
    void onDelayedRefresh() {
        if (dataSetChanged) {
            dataSetChanged = false;
            mMsgListView.setSelection(mMsgListView.getCount() - 1);
        }
    }

    /** In search mode: only the messages whose text holds the search text. */
    Cursor filterSearchCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        MatrixCursor matches = new MatrixCursor(cursor.getColumnNames());
        int bodyColumn = cursor.getColumnIndex("body");
        String needle = mHighlightText.toLowerCase(Locale.getDefault());
        while (cursor.moveToNext()) {
            String body = bodyColumn < 0 ? null : cursor.getString(bodyColumn);
            if (body == null || !body.toLowerCase(Locale.getDefault()).contains(needle)) {
                continue;
            }
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row[i] = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row[i] = null;
                        break;
                    default:
                        row[i] = cursor.getString(i);
                        break;
                }
            }
            matches.addRow(row);
        }
        cursor.close();
        return matches;
    }

    boolean hasValidCursor() {
        Cursor cursor = mMsgListAdapter.getCursor();
        if (cursor == null || cursor.isClosed() || mContextMenuPosition < 0
                || mContextMenuPosition >= mMsgListAdapter.getCount()) {
            return false;
        }
        prepareCursor(cursor);
        return true;
    }

    /** Moves the adapter's cursor to the message the context menu is for. */
    void prepareCursor(Cursor cursor) {
        if (mContextMenuPosition >= 0 && mContextMenuPosition < mMsgListAdapter.getCount()) {
            mMsgListAdapter.getItem(mContextMenuPosition);
        }
    }

    /**
     * The item of message msgId of type ("sms"/"mms"). Unless createFromCursor (when the cursor
     * is already on that message), the cursor is searched for the message first.
     */
    MessageItem getMessageItem(String type, long msgId, boolean createFromCursor) {
        Cursor cursor = mMsgListAdapter.getCursor();
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        if (!createFromCursor) {
            boolean found = false;
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                if (type.equals(cursor.getString(0)) && msgId == cursor.getLong(1)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return null;
            }
        }
        return mMsgListAdapter.getCachedMessageItem(type, msgId, cursor);
    }

    /** The failed icon of an outgoing message: it is sent again. */
    void updateSendFailed(MessageItem item) {
        if (!item.isFailedMessage()) {
            Loger.w(TAG, "updateSendFailed: only failed messages are sent again, not " + item.messageUri);
            return;
        }
        if (item.isSms()) {
            if (sendAgain(item)) {
                getContentResolver().delete(item.messageUri, null, null);
            }
        } else {
            // Its error cleared, the MMS of the outbox goes to the MMS centre again.
            getContentResolver().delete(TransactionService.PENDING_URI, "msg_id = ? AND proto_type = ?",
                    new String[] {String.valueOf(item.msgId), String.valueOf(TransactionService.PROTO_TYPE_MMS)});
            startService(new Intent(this, TransactionService.class).putExtra("uri", item.messageUri.toString())
                    .putExtra("type", TransactionService.TYPE_SEND));
        }
        new Thread(new SendFailedNotifyRunnable(this, mConversation.getThreadId())).start();
    }

    /** Context item 34: a failed message goes again in its place, another SMS as a copy. */
    void resendMessage(MessageItem item) {
        if (item.isFailedMessage()) {
            updateSendFailed(item);
        } else if (item.isSms()) {
            sendAgain(item);
        }
        refreshMessageList();
    }

    /** Sends the text of item again; false when the send could not be started. */
    private boolean sendAgain(MessageItem item) {
        String address = item.address;
        String[] dests = address != null ? new String[] { address }
                : recipientNumbers().toArray(new String[0]);
        long threadId = mConversation.getThreadId();
        try {
            new SmsMessageSender(this, dests, item.body, threadId).sendMessage(threadId);
            return true;
        } catch (MmsException e) {
            Loger.e(TAG, "sendAgain: " + item.messageUri, e);
            runOnUIThread(new ToastRunnable(this));
            return false;
        }
    }

    boolean isMultiRecipients() {
        return getRecipients().size() > 1;
    }

    // ---- context menus ----

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v == mMsgListView) {
            if (mComposeState == STATE_BATCH || !(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
                return;
            }
            mContextMenuPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
                    - mMsgListView.getHeaderViewsCount();
            if (mContextMenuPosition >= 0) {
                mMessageContextMenuListener.onCreateContextMenu(menu, v, menuInfo);
            }
        } else if (v == mTitleView) {
            ContactList recipients = getRecipients();
            if (recipients.size() == 1) {
                new ContactContextMenuListener(this).onCreateContextMenu(menu, v,
                        new ContextMenuInfo(recipients.get(0)));
                menu.add(0, MENU_CALL, 0, R.string.compose_call);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CALL:
                callRecipient();
                return true;
            case MENU_CALL_BACK:
                if (mContextMessageItem != null) {
                    dial(mContextMessageItem.address);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /** Before a message's context menu is built: the app's own menu closes. */
    void prepareContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        dismissMenus();
        mContextMessageItem = null;
    }

    /** A received message from a phone number can be called back. */
    void addExtraMenuItems(ContextMenu menu, MessageMenuItemClickListener l, MessageItem msgItem) {
        mContextMessageItem = msgItem;
        if (!msgItem.isSelfMsg() && msgItem.address != null && Mms.isPhoneNumber(msgItem.address)) {
            menu.add(0, MENU_CALL_BACK, 0, getString(R.string.compose_call_back, msgItem.address));
        }
    }

    void lockMessage(MessageItem msgItem, boolean locked) {
        ContentValues values = new ContentValues(1);
        values.put("locked", locked ? 1 : 0);
        new Thread(new ContentUpdateRunnable(this, msgItem.messageUri, values)).start();
    }

    /** The delivery report of message msgId of type ("sms"/"mms"). */
    void showDeliveryReport(long msgId, String type) {
        int text = R.string.delivery_report_none;
        if ("sms".equals(type)) {
            Cursor c = getContentResolver().query(ContentUris.withAppendedId(Sms.CONTENT_URI, msgId),
                    new String[] { "status" }, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        int status = c.getInt(0);
                        if (status == 0) {
                            text = R.string.delivery_report_received;
                        } else if (status >= 64) {
                            text = R.string.delivery_report_failed;
                        } else if (status >= 32) {
                            text = R.string.delivery_report_pending;
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        new AlertDialog.Builder(this).setTitle(R.string.view_delivery_report).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Context item 14: an unsent message's text goes back into the editor, the message goes. */
    void editMessageItem(MessageItem msgItem) {
        if (msgItem.body != null) {
            mTextEditor.setText(msgItem.body);
        }
        getContentResolver().delete(msgItem.messageUri, null, null);
    }

    void onMessageEdited() {
        mTextEditor.requestFocus();
        mTextEditor.setSelection(mTextEditor.length());
        updateSendButtonState();
    }

    /** Context item 21: the text in a new message. */
    void forwardMessage(MessageItem msgItem) {
        Intent intent = createIntent(this, 0);
        String body = msgItem.body;
        if (body == null) {
            body = msgItem.subject;
        }
        intent.putExtra("sms_body", body == null ? "" : body);
        startActivity(intent);
    }

    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** The picture, video and sound parts of MMS msgId, as part URIs with their MIME types. */
    private ArrayList<String[]> mediaParts(long msgId) {
        ArrayList<String[]> parts = new ArrayList<String[]>();
        Uri uri = Uri.parse("content://mms/" + msgId + "/part");
        Cursor c = getContentResolver().query(uri, new String[] { "_id", "ct" }, null, null, null);
        if (c == null) {
            return parts;
        }
        try {
            while (c.moveToNext()) {
                String type = c.getString(1);
                if (WorkingMessage.attachmentTypeOf(type) != WorkingMessage.TEXT) {
                    parts.add(new String[] {
                        ContentUris.withAppendedId(MMS_PART_URI, c.getLong(0)).toString(), type });
                }
            }
        } finally {
            c.close();
        }
        return parts;
    }

    boolean hasCopyableAttachment(long msgId) {
        return !mediaParts(msgId).isEmpty();
    }

    boolean hasSavableAttachment(long msgId) {
        return !mediaParts(msgId).isEmpty();
    }

    int getSaveMenuTitle(long msgId) {
        return mediaParts(msgId).size() > 1 ? R.string.save_attachments : R.string.save_attachment;
    }

    /** Context item 25: the first attachment of MMS msgId goes to the clipboard; false without one. */
    boolean copyAttachment(long msgId) {
        ArrayList<String[]> parts = mediaParts(msgId);
        if (parts.isEmpty()) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newUri(getContentResolver(), null, Uri.parse(parts.get(0)[0])));
        return true;
    }

    /** The MIME type of the first attachment of MMS msgId, or null without one. */
    String getSaveType(long msgId) {
        ArrayList<String[]> parts = mediaParts(msgId);
        return parts.isEmpty() ? null : parts.get(0)[1];
    }

    /**
     * Context item 30: writes the attachments of MMS msgId whose MIME type is type into the
     * downloads folder; returns the text of the toast telling how it went.
     */
    int saveAttachment(long msgId, String type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (type == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return R.string.save_attachment_failed;
        }
        for (String[] part : mediaParts(msgId)) {
            if (!type.equals(part[1])) {
                continue;
            }
            String extension = part[1].substring(part[1].indexOf('/') + 1);
            File file = new File(dir, "mms_" + msgId + "_" + ContentUris.parseId(Uri.parse(part[0]))
                    + "." + extension);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(Uri.parse(part[0]));
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Loger.e(TAG, "saveAttachment: " + part[0], e);
                return R.string.save_attachment_failed;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return R.string.save_attachment_done;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Nothing more to do with a stream that won't close.
            }
        }
    }

    // ---- recipients and title ----

    boolean isRecipientsEditorVisible() {
        return mRecipientsEditor != null && mRecipientsEditor.getVisibility() == View.VISIBLE;
    }

    /** A new message: the recipients editor shows, holding the thread's recipients if any. */
    void initRecipientsEditor() {
        mComposeState = STATE_NEW;
        // Visible first: its text watcher only takes the numbers of a visible editor.
        mRecipientsEditor.setVisibility(View.VISIBLE);
        mAddRecipientButton.setVisibility(View.VISIBLE);
        mRecipientsEditor.populate(mConversation.getRecipients());
        mRecipientsEditor.requestFocus();
    }

    private void hideRecipientsEditor() {
        mRecipientsEditor.setVisibility(View.GONE);
        mAddRecipientButton.setVisibility(View.GONE);
        mComposeState = STATE_CONVERSATION;
    }

    /**
     * The numbers of the people picked in the contact picker ("ids": contacts, or with
     * "recent_contacts" recent calls) follow the recipients typed so far; the editor's watcher
     * then takes them as a typed change.
     */
    private void addPickedRecipients(Intent data) {
        long[] ids = data.getLongArrayExtra("ids");
        boolean recent = data.getBooleanExtra("recent_contacts", false);
        List<String> numbers = mRecipientsEditor.getNumbers();
        for (int i = 0; i < ids.length; i++) {
            ContactListItemData contact = recent ? RecentCallDataCache.getInstance().getContactById(ids[i])
                    : ContactDataCache.getInstance().getContactById(ids[i]);
            String number = contact == null || contact.getmDefNumber() == null ? null
                    : contact.getmDefNumber().mNumber;
            if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                numbers.add(number);
            }
        }
        mRecipientsEditor.setText(TextUtils.join(", ", numbers) + ", ");
        mRecipientsEditor.setSelection(mRecipientsEditor.length());
    }

    /** The recipients editor changed: the conversation takes its recipients. */
    void onRecipientsChanged() {
        List<String> numbers = mRecipientsEditor.getNumbers();
        if (numbers.equals(recipientNumbers())) {
            // The same recipients keep their thread (a thread with only a draft shows the editor).
            return;
        }
        ContactList list = new ContactList();
        for (String number : numbers) {
            list.add(Contact.get(number, false));
        }
        mConversation.setRecipients(list);
        mWorkingMessage.setConversation(mConversation);
        mSignatureLoaded = false;
    }

    void updateTitle(ContactList list) {
        String title = list == null || list.isEmpty() ? getString(R.string.new_message)
                : list.formatNames(", ");
        mTitleView.setText(title);
        setTitle(title);
    }

    ContactList getRecipients() {
        return mConversation.getRecipients();
    }

    /** A contact not in the contacts store, with a phone number or e-mail address. */
    boolean canAddToContacts(Contact contact) {
        String number = contact.getNumber();
        return !contact.existsInDatabase() && (Mms.isPhoneNumber(number) || Mms.isEmailAddress(number));
    }

    /** Dials the single recipient. */
    void callRecipient() {
        ContactList recipients = getRecipients();
        if (recipients.size() == 1) {
            dial(recipients.get(0).getNumber());
        }
    }

    private void dial(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
    }

    // ---- text, subject, counter, send button ----

    void updateSendButtonState() {
        boolean hasRecipients = isRecipientsEditorVisible() ? mRecipientsEditor.getRecipientCount() > 0
                : !getRecipients().isEmpty();
        boolean hasContent = mWorkingMessage.hasText() || mWorkingMessage.hasAttachment();
        mSendButton.setEnabled(hasRecipients && hasContent);
        boolean mms = mWorkingMessage.requiresMms();
        if (mms != mLastMms) {
            mLastMms = mms;
            runOnUIThread(new ComposeVisibilityRunnable(this, mms));
        }
    }

    /**
     * Shows how many characters are left in the current SMS part and how many parts the text
     * takes, e.g. "154/1"; 160 characters a part (153 when split), 70 (67) with characters
     * outside ASCII. Empty text shows nothing.
     */
    void updateCounter(CharSequence text, int start, int before, int count) {
        int length = text.length();
        if (length == 0) {
            mTextCounter.setText("");
            return;
        }
        boolean ascii = true;
        for (int i = 0; i < length && ascii; i++) {
            ascii = text.charAt(i) < 0x80;
        }
        int single = ascii ? 160 : 70;
        int multi = ascii ? 153 : 67;
        int parts = length <= single ? 1 : (length + multi - 1) / multi;
        int remaining = (parts == 1 ? single : parts * multi) - length;
        mTextCounter.setText(remaining + "/" + parts);
    }

    /** The user typed: the screen no longer stands for a message just sent. */
    void onMessageTextChanged() {
        sentMessage = false;
    }

    /** An MMS shows "Send MMS" on the send button; a text message "Send". */
    void setSendButtonStateToDraft(boolean mms) {
        mSendButton.setText(mms ? R.string.compose_send_mms : R.string.compose_send);
    }

    /** The attachment bar follows the working message while it is an MMS. */
    void updateRichEditViewEnable(boolean mms) {
        mAttachmentEditor.update(mWorkingMessage);
    }

    /** Puts text into the message at the cursor. */
    void insertTextSms(CharSequence text) {
        int start = Math.max(mTextEditor.getSelectionStart(), 0);
        int end = Math.max(mTextEditor.getSelectionEnd(), 0);
        mTextEditor.getText().replace(Math.min(start, end), Math.max(start, end), text);
        mTextEditor.requestFocus();
    }

    /** A line picked from the contact card dialog goes into the message. */
    void onTextItemClick(CharSequence text) {
        insertTextSms(text);
        if (mCardDialog != null) {
            mCardDialog.dismiss();
            mCardDialog = null;
        }
    }

    void showSubjectEditor(boolean show) {
        if (!show) {
            mSubjectTextEditor.setText("");
        }
        mSubjectTextEditor.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            mTextEditor.requestFocus();
        }
        updateSendButtonState();
    }

    /** Shows the subject editor with the working message's subject (a restored draft). */
    void openSubject() {
        showSubjectEditor(true);
        mSubjectTextEditor.setSelection(mSubjectTextEditor.length());
    }

    /** Opens the common phrases; the one picked goes into the text (CommonPhraseReturnListener). */
    void openPhrase() {
        CommonPhraseManager.getInstance().showListDialog(R.string.insert_phrase_title, this, mPhraseReturnListener);
    }

    /** The subject shown in the subject editor becomes the working message's. */
    private void syncSubject() {
        if (mSubjectTextEditor.getVisibility() == View.VISIBLE) {
            mWorkingMessage.setSubject(mSubjectTextEditor.getText().toString(), false);
        }
    }

    /** Item 214 (INSERT_FACE): the smileys; the one picked goes into the text. */
    void showSmileyDialog() {
        String[] texts = getResources().getStringArray(R.array.default_smiley_texts);
        String[] names = getResources().getStringArray(R.array.default_smiley_names);
        boolean androidStyle = "android".equals(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(MainPreference.SMILE_STYLE, "go"));
        int[] icons = androidStyle ? SmileyParser.DEFAULT_SMILEY_RES_IDS : SmileyParser.DEFAULT_SMILEY_RES_IDS_GO;
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < texts.length && i < icons.length; i++) {
            HashMap<String, Object> entry = new HashMap<String, Object>();
            entry.put("icon", icons[i]);
            entry.put("name", i < names.length ? names[i] : texts[i]);
            entry.put("text", texts[i]);
            data.add(entry);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.smiley_menu_item,
                new String[] { "icon", "name", "text" },
                new int[] { R.id.smiley_icon, R.id.smiley_name, R.id.smiley_text });
        adapter.setViewBinder(new ImageViewBinder(this));
        new AlertDialog.Builder(this).setTitle(R.string.menu_insert_smiley)
                .setAdapter(adapter, new PhraseInsertClickListener(this, adapter))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    // ---- actions and attachments ----

    /** handleAction(ACTION_SEND): the send button. */
    void handleAction(int action) {
        if (action == ACTION_SEND) {
            confirmSendMessageIfNeeded();
        }
    }

    /**
     * Starts a pick for request: a contact for a card, recipients in the contact picker, or a
     * picture, video or sound.
     */
    void launchAction(int request) {
        Intent intent;
        switch (request) {
            case REQUEST_CONTACT_CARD:
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                break;
            case REQUEST_PICK_CONTACTS:
                intent = new Intent(this, Contacts.class);
                break;
            case REQUEST_ATTACH_IMAGE:
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                break;
            case REQUEST_ATTACH_VIDEO:
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
                break;
            case REQUEST_ATTACH_AUDIO:
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
                break;
            default:
                return;
        }
        startActivityForResult(intent, request);
    }

    /** Item 217 (ADD_ATTACH): picture, video or sound. */
    void showAddAttachmentDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.compose_add_attachment)
                .setItems(new CharSequence[] { getText(R.string.attach_image), getText(R.string.attach_video),
                    getText(R.string.attach_sound) }, new AttachmentTypeClickListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The contact picked for a card: "name: number" goes into the text; with several numbers,
     * the user picks the line.
     */
    private void insertContactCard(Uri contactUri) {
        long contactId = ContentUris.parseId(contactUri);
        ArrayList<String> lines = new ArrayList<String>();
        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { "display_name", "data1" }, "contact_id=?",
                new String[] { String.valueOf(contactId) }, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    lines.add(getString(R.string.contact_card, c.getString(0), c.getString(1)));
                }
            } finally {
                c.close();
            }
        }
        if (lines.isEmpty()) {
            Toast.makeText(this, R.string.contact_has_no_number, Toast.LENGTH_SHORT).show();
        } else if (lines.size() == 1) {
            insertTextSms(lines.get(0));
        } else {
            LinearLayout list = new LinearLayout(this);
            list.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            for (String line : lines) {
                TextView item = new TextView(this);
                item.setText(line);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new ComposeTextClickListener(this, line));
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mCardDialog = new AlertDialog.Builder(this).setTitle(R.string.menu_insert_card).setView(list)
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /**
     * A picked file (mimeType, e.g. "image/jpeg") becomes the attachment; a picture too large is
     * made smaller. May run on a worker thread: the screen is updated on the UI thread.
     */
    void processPickResult(String mimeType, Uri uri, boolean append) {
        if (mimeType == null || mimeType.startsWith("*")) {
            mimeType = getContentResolver().getType(uri);
        }
        int type = WorkingMessage.attachmentTypeOf(mimeType);
        int result = type == WorkingMessage.TEXT ? WorkingMessage.UNSUPPORTED_TYPE
                : mWorkingMessage.setAttachment(type, uri, append);
        if (result == WorkingMessage.MESSAGE_SIZE_EXCEEDED && type == WorkingMessage.IMAGE) {
            resizeImage(uri, append);
        } else {
            showErrorDialog(result, typeNameOf(type));
        }
        runOnUIThread(new RefreshComposeRunnable(this));
    }

    private static int typeNameOf(int type) {
        switch (type) {
            case WorkingMessage.VIDEO:
                return R.string.type_video;
            case WorkingMessage.AUDIO:
                return R.string.type_audio;
            default:
                return R.string.type_picture;
        }
    }

    /** The picture at uri made smaller (resizedImage) goes to a ResizeImageCallback. */
    private void resizeImage(Uri uri, boolean append) {
        new ResizeImageCallback(this).onResized(resizedImage(this, uri), append);
    }

    /**
     * The picture at uri scaled down to RESIZE_MAX_SIDE x RESIZE_MAX_SHORT_SIDE as a JPEG part;
     * null when it could not be made small enough. Also used by the slide editor.
     */
    static PduPart resizedImage(Context context, Uri uri) {
        PduPart part = null;
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            closeQuietly(in);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > RESIZE_MAX_SIDE
                    || Math.min(bounds.outWidth, bounds.outHeight) / sample > RESIZE_MAX_SHORT_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                bitmap.recycle();
                if (out.size() <= WorkingMessage.MAX_ATTACHMENT_SIZE) {
                    part = new PduPart();
                    part.setContentType("image/jpeg".getBytes());
                    part.setContentLocation(("image" + System.currentTimeMillis() + ".jpg").getBytes());
                    part.setData(out.toByteArray());
                }
            }
        } catch (IOException e) {
            Loger.e(TAG, "resizeImage: " + uri, e);
        } finally {
            closeQuietly(in);
        }
        return part;
    }

    /** A result of adding media (WorkingMessage.setAttachment); 0 is no error. */
    void showErrorDialog(int code, int typeRes) {
        if (code != WorkingMessage.OK) {
            runOnUIThread(new ErrorDisplayRunnable(this, typeRes, code));
        }
    }

    // ---- sending ----

    /**
     * The send button: checks the recipients, asks before a group send and about the signature,
     * then sends.
     */
    private void confirmSendMessageIfNeeded() {
        if (isRecipientsEditorVisible()) {
            ArrayList<String> invalid = new ArrayList<String>();
            for (String number : mRecipientsEditor.getNumbers()) {
                if (!Mms.isPhoneNumber(number) && !Mms.isEmailAddress(number)) {
                    invalid.add(number);
                }
            }
            if (!invalid.isEmpty()) {
                AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(R.string.invalid_recipients)
                        .setMessage(getString(R.string.invalid_recipients_message, TextUtils.join(", ", invalid)));
                if (invalid.size() < mRecipientsEditor.getRecipientCount()) {
                    b.setPositiveButton(R.string.send_to_valid, new ConfirmClickListener(this))
                            .setNegativeButton(android.R.string.cancel, new ComposeFocusClickListener(this));
                } else {
                    b.setPositiveButton(android.R.string.ok, new ComposeFocusClickListener(this));
                }
                b.show().setOnDismissListener(new DialogDismissListener(this));
                return;
            }
        }
        confirmGroupSend();
    }

    /** "Send to the valid ones": the invalid recipients go, then the send goes on. */
    void onConfirmed() {
        ArrayList<String> valid = new ArrayList<String>();
        for (String number : mRecipientsEditor.getNumbers()) {
            if (Mms.isPhoneNumber(number) || Mms.isEmailAddress(number)) {
                valid.add(number);
            }
        }
        mRecipientsEditor.setText(TextUtils.join(", ", valid));
        confirmGroupSend();
    }

    private void confirmGroupSend() {
        int count = getRecipients().size();
        if (count > 1) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.group_send_title)
                    .setMessage(getString(R.string.group_send_message, count))
                    .setPositiveButton(R.string.compose_send, new ComposeFlagClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
            dialog.setOnDismissListener(new DialogDismissListener(this));
        } else {
            onConfirm(true);
        }
    }

    /** The group send was confirmed: the signature question, then the send. */
    void onConfirm(boolean confirmed) {
        if (!confirmed) {
            return;
        }
        String signature = getSignature();
        if (signature != null && !mWorkingMessage.getText().toString().endsWith(signature)) {
            mSendSignAdapter = new CustomSettingAdapter(this,
                    new CharSequence[] { getText(R.string.sign_and_send), getText(R.string.send_without_sign) },
                    new int[] { SIGN_ADD, SIGN_SKIP });
            new AlertDialog.Builder(this).setTitle(getString(R.string.signature_title, signature))
                    .setAdapter(mSendSignAdapter, new SendSignDialogClickListener(this, true))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            sendMessageNow();
        }
    }

    /** A dialog of the send checks closed: the text editor gets the focus back. */
    void onDialogDismissed() {
        if (!isRecipientsEditorVisible() || mRecipientsEditor.getRecipientCount() > 0) {
            mTextEditor.requestFocus();
        }
    }

    /** Commands of the signature question; sendNow sends once it is answered. */
    void handleSendSign(int command, boolean sendNow) {
        if (command == SIGN_ADD) {
            appendSignature();
        } else if (command != SIGN_SKIP) {
            return;
        }
        if (sendNow) {
            sendMessageNow();
        }
    }

    /**
     * The signature of the recipients: a contact's own one (SignModel), else the general one;
     * null when there is none.
     */
    private String getSignature() {
        if (!mSignatureLoaded) {
            mSignatureLoaded = true;
            mSignature = null;
            ContactList recipients = getRecipients();
            if (!recipients.isEmpty()) {
                Properties properties = new Properties();
                SignModel.getInstance().read(recipients.get(0).getNumber(), properties);
                String text = properties.getProperty(MainPreference.SMS_SIGNATURE_CONTENT, "");
                boolean appendGo = Boolean.valueOf(properties.getProperty(MainPreference.APPEND_GO_SIGNATURE));
                if (appendGo) {
                    text += getString(R.string.with_go_signature);
                }
                if (text.length() > 0) {
                    mSignature = text;
                }
            }
        }
        return mSignature;
    }

    /** The stored signatures changed (SignModelChangeListener). */
    void onSignChanged() {
        mSignatureLoaded = false;
    }

    private void appendSignature() {
        String signature = getSignature();
        if (signature != null) {
            mTextEditor.append("\n" + signature);
        }
    }

    private void sendMessageNow() {
        syncSubject();
        try {
            mWorkingMessage.send();
            runOnUIThread(new MessageSentRunnable(this, WorkingMessage.OK));
        } catch (MmsException e) {
            Loger.e(TAG, "send failed", e);
            runOnUIThread(new ToastRunnable(this));
        }
    }

    /** The message went out: the editor empties and a new message becomes its thread. */
    void onMessageSent() {
        mTextEditor.setText("");
        // After setText: its text watcher ends the "just sent" state.
        sentMessage = true;
        showSubjectEditor(false);
        mAttachmentEditor.update(mWorkingMessage);
        if (isRecipientsEditorVisible()) {
            hideRecipientsEditor();
            updateTitle(getRecipients());
            mConversation.blockMarkAsRead(true);
        }
        startMsgListQuery();
        dataSetChanged = true;
        mHandler.postDelayed(new DelayedRefreshRunnable(this), 300);
        updateSendButtonState();
        if (mExitOnSent) {
            mHandler.post(new FinishActivityRunnable(this));
        }
    }

    /**
     * Looks again for the thread's draft when the text is empty, e.g. after the user came back.
     */
    void checkDraft() {
        if (mWorkingMessage.isWorthSaving() || mConversation.getThreadId() <= 0
                || !mConversation.hasDraft()) {
            return;
        }
        mWorkingMessage = WorkingMessage.loadDraft(this, mConversation);
        mTextEditor.setText(mWorkingMessage.getText());
        mTextEditor.setSelection(mTextEditor.length());
        if (mWorkingMessage.hasSubject()) {
            mSubjectTextEditor.setText(mWorkingMessage.getSubject());
            openSubject();
        }
        mAttachmentEditor.update(mWorkingMessage);
        updateSendButtonState();
    }

    /** The update prompt of a version check, once. */
    private void showUpdateDialogIfNeeded() {
        if (!VersionUpdate.VersionInfo.mIsneedPopUpofNot || !VersionUpdate.needRemindUpdate(this)) {
            return;
        }
        VersionUpdate.VersionInfo.mIsneedPopUpofNot = false;
        int action = VersionUpdate.VersionInfo.mAction;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.check_update)
                .setMessage(VersionUpdate.VersionInfo.mTipInfo);
        if (action == VersionUpdate.VersionInfo.COMPULSORY_UPDATE) {
            builder.setCancelable(false)
                    .setPositiveButton(R.string.update, new ForceUpdateExitListener(this))
                    .setNegativeButton(R.string.exit, new ExitClickListener(this));
        } else if (action == VersionUpdate.VersionInfo.REQUEST_UPDATE) {
            View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.compose_update_remind, null);
            builder.setView(view).setPositiveButton(R.string.update, new UpdateNowClickListener(this))
                    .setNegativeButton(R.string.update_later, new RemindCheckClickListener(this, view));
        } else {
            return;
        }
        builder.show();
    }
}
