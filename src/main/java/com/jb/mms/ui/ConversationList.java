/*
 * Runs the thread-list screen. onCreate loads the skin, attaches the adapter, registers listeners
 * for drafts, contacts, list preferences and night mode, and builds two custom menus. It then
 * starts a recycler thread and a start-check thread and schedules the statistics upload. onDestroy
 * undoes each of these registrations. onStart starts an asynchronous query for all threads. The
 * result returns through queryHandler, and handleQueryResult prepares the adapter for it. Deleting
 * takes two round trips: confirmDeleteThread asks about locked messages, and
 * deleteThreadWithDialogConfirm then builds the confirm dialog whose listener runs the delete.
 * selectMode is shared by item clicks, the menu key, touches and back, and switches each of them
 * between normal and batch behaviour.
 */
package com.jb.mms.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.mms.MmsConfig;
import com.jb.mms.R;
import com.jb.mms.background.BgData;
import com.jb.mms.background.GoMessagingService;
import com.jb.mms.data.Contact;
import com.jb.mms.data.Conversation;
import com.jb.mms.ui.christmas.Scene;
import com.jb.mms.ui.menu.GGMenu;
import com.jb.mms.ui.menu.GGMenuData;
import com.jb.mms.ui.preference.ConversationPreferenceModel;
import com.jb.mms.util.DraftCache;
import com.jb.mms.util.MmsGlobalResource;
import com.jb.mms.versionUpdate.VersionUpdate;
import com.jb.mms.vote.Vote;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The launcher screen: the list of conversation threads, newest first, with the main menu, batch
 * delete, the thread context menu and the dialogs of the update check.
 */
public class ConversationList extends ListActivity implements DraftCache.OnDraftChangedListener {
    /**
     * Tag for the debug lines of log() and the warning in showAbout.
     */
    private static final String TAG = "ConversationList";

    /**
     * Static, so it is shared by every instance of this screen. checkUpdate starts a check only
     * while this is null, and startVote does the same with voteThread.
     */
    static Thread versionThread;
    static Thread voteThread;

    /**
     * Answers the thread query (token 1701) and the locked-messages query (token 1802). It also
     * runs the draft updates posted by onDraftChanged. It is built on the main thread in onCreate,
     * so posted tasks run there.
     */
    ConversationQueryHandler queryHandler;
    ConversationListAdapter listAdapter;
    boolean needToMarkAsSeen;
    /**
     * uiHandler and handler point to the same Handler, which onCreate creates on the main thread.
     */
    Handler uiHandler;
    Handler handler;
    ConversationVersionHandler versionHandler;
    ConversationDialogHandler voteHandler;
    /**
     * The Vote.VoteInfo entries that showVoteDialog turns into checkboxes. It must be filled
     * before that dialog is built, because the loop reads its size.
     */
    ArrayList voteOptions;
    int voteVersion;
    // One statistics timer for the process, guarded by the class lock (ConversationListTimerTask).
    static int mTimerAction;
    static Timer mTimer;
    static TimerTask mTimerTask;
    /**
     * Shared by checkUpdate and startVote. Whichever starts later overwrites the reference to the
     * earlier dialog.
     */
    ProgressDialog progressDialog;
    /**
     * optionsMenu is used in normal mode and batchMenu in batch mode. selectMode decides which one
     * the menu key, touches and back act on.
     */
    GGMenu optionsMenu;
    private GGMenu batchMenu;
    private boolean selectMode;
    /** Starts true: contacts may have changed while no list screen watched them. */
    boolean contactChanged = true;

    /**
     * The decoded picture behind the list. applySelfData recycles it only once a new picture has
     * taken its place.
     */
    Bitmap backgroundBitmap;
    ThemeSkin themeManager;
    /**
     * The list's background as it was before applySnow or a custom look replaced it.
     */
    Drawable defaultBackground;
    /**
     * Both flags are set only by applySelfData and never cleared in this class.
     */
    boolean selfBackgroundApplied;
    boolean selfDataApplied;

    /**
     * Kept so that onDestroy can unregister the same objects that onCreate registered.
     */
    private ConversationListContactObserver contactObserver;
    private ConversationPreferenceListener preferenceListener;
    private ConversationListThemeUpdater themeUpdater;

    /**
     * Asks whether locked messages go too when the threads hold any; a null list means all.
     */
    public static void deleteThreadWithDialogConfirm(ArrayList<Long> threadIds,
            AsyncQueryHandler handler, Context context, boolean hasLocked) {
        // A copy: the batch mode's checked ids are cleared when the list refreshes.
        DeleteThreadListener listener = new DeleteThreadListener(
                threadIds == null ? null : new ArrayList<Long>(threadIds), handler);
        // The dialog's own view holds the message text and the locked-messages checkbox.
        View contents = LayoutInflater.from(context).inflate(R.layout.delete_thread_dialog_view,
                null);
        TextView message = (TextView) contents.findViewById(R.id.message);
        // A null list means every thread. Otherwise one id uses the singular text, and three ids
        // give the plural text with the count 3 filled in.
        if (threadIds == null) {
            message.setText(R.string.confirm_delete_all_conversations);
        } else {
            message.setText(threadIds.size() == 1 ? context.getString(R.string.confirm_delete_conversation)
                    : context.getString(R.string.confirm_delete_conversations, threadIds.size()));
        }
        CheckBox box = (CheckBox) contents.findViewById(R.id.delete_locked);
        // Without locked messages the box is hidden, nothing is attached to it, and the listener's
        // deleteLocked keeps its default of false.
        if (hasLocked) {
            box.setOnClickListener(new DeleteLockedCheckListener(listener, box));
        } else {
            box.setVisibility(View.GONE);
        }
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.confirm_dialog_title)
                .setView(contents).setPositiveButton(R.string.delete, listener)
                .setNegativeButton(R.string.suredelete_cancel, null).show();
    }

    /**
     * Asks the store whether the thread (or, for -1, any thread) holds locked messages; the
     * answer comes back with token 1802 and opens the confirm dialog.
     */
    public static void confirmDeleteThread(long threadId, AsyncQueryHandler handler,
            Context context) {
        // The value -1 leaves the list null, which means all threads. An id of 42 gives a
        // one-element list [42].
        ArrayList<Long> threadIds = null;
        if (threadId != -1) {
            threadIds = new ArrayList<Long>();
            threadIds.add(threadId);
        }
        Conversation.startQueryHaveLockedMessages(handler, threadIds, 1802);
    }

    public static Intent createAddContactIntent(String address) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // The address counts as an email only when '@' appears after its first character. So "a@b"
        // goes in as an email, while "@b" and "5551234" go in as phone numbers.
        if (address.indexOf('@') > 0) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, address);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, address);
        }
        // Clears the contacts editor from the task when the user comes back to it from the
        // launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; asking later makes Android
        // throw.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.conversation_list_screen);

        themeManager = ThemeSkin.getInstance(this);
        themeManager.loadSkin(findViewById(R.id.main_layout),
                ThemeSkin.CONVERSATIONLIST_ROOTVIEW_ID, ThemeSkin.CONVERSATIONLIST_ID);

        ListView listView = getListView();
        // Captured before applySnow can wrap the background in a snow scene.
        defaultBackground = listView.getBackground();
        applySnow();
        listView.setOnCreateContextMenuListener(new ConversationContextMenuListener(this));
        listView.setOnKeyListener(new ConversationKeyListener(this));
        findViewById(R.id.new_message).setOnClickListener(new NewMessageClickListener(this));

        queryHandler = new ConversationQueryHandler(this, getContentResolver());
        // Starts with no cursor. The adapter only gets rows once the query answers.
        listAdapter = new ConversationListAdapter(this, null);
        listAdapter.setOnContentChangedListener(new ConversationListContentChangedListener(this));
        listAdapter.setOnTouchListener(new ConversationTouchListener(this));
        setListAdapter(listAdapter);
        // Lets the adapter release a row's data when the list recycles its view.
        listView.setRecyclerListener(listAdapter);

        handler = new Handler();
        uiHandler = handler;
        versionHandler = new ConversationVersionHandler(this);
        voteHandler = new ConversationDialogHandler(this);

        // Each of these registrations has a matching removal in onDestroy. If one is added without
        // a removal, the process-wide registries would keep this activity alive after it closes.
        DraftCache.getInstance().addOnDraftChangedListener(this);
        contactObserver = new ConversationListContactObserver(this);
        Contact.addContactChangerObserver(contactObserver);
        preferenceListener = new ConversationPreferenceListener(this);
        ConversationPreferenceModel.addConversationListDataChangeListener(preferenceListener);
        NightModeBrightness nightMode = NightModeBrightness.getInstance(this);
        nightMode.addBrightnessChangedActivity(this);
        themeUpdater = new ConversationListThemeUpdater(this);
        nightMode.addThemeChangeListener(themeUpdater);

        // Must come after themeUpdater is created, because initMenus calls refreshMenuTheme on it.
        initMenus();
        // The saved custom look is applied only when the config does not ask for the default
        // appearance.
        if (!MmsConfig.mIsConListUseDefaultShow) {
            applySelfData();
        }
        needToMarkAsSeen = true;
        // Both background jobs start again on every onCreate.
        new Thread(new ConversationListRecyclerTask(this)).start();
        new ConversationStartCheckThread(this).start();
        // The usage statistics go up a few seconds after the start (ConversationListTimerTask).
        synchronized (ConversationList.class) {
            // Cancels a timer left by an earlier instance before the static fields are replaced,
            // so at most one upload is pending at a time.
            cancelTimer();
            mTimerAction = GoMessagingService.TIMER_ACTION_UPLOADLOGER;
            mTimer = new Timer();
            mTimerTask = new ConversationListTimerTask(this);
            // Fires once, 3000 ms after creation, unless onDestroy or another onCreate cancels it
            // first.
            mTimer.schedule(mTimerTask, 3000);
        }
    }

    private void initMenus() {
        // Both menus are anchored to the list view. Only their items and listeners differ.
        optionsMenu = new GGMenu(this, getListView(), R.layout.ggmenu_default);
        optionsMenu.setMenuData(GGMenuData.RECEIVEBOX_MENU_TEXTS, GGMenuData.RECEIVEBOX_MENU_IMAGES,
                GGMenuData.RECEIVEBOX_MENU_IDS, R.layout.ggmenu_item_default);
        optionsMenu.setMenuListener(new ConversationMenuListener(this));
        // Gives the options menu the current theme. The batch menu built below does not get this
        // call.
        themeUpdater.refreshMenuTheme();

        batchMenu = new GGMenu(this, getListView(), R.layout.ggmenu_default);
        batchMenu.setMenuData(GGMenuData.RECEIVEBOX_DELETE_BATCH_MENU_TEXTS,
                GGMenuData.RECEIVEBOX_DELETE_BATCH_MENU_IMAMGES,
                GGMenuData.RECEIVEBOX_DELETEBATCH_MENU_CODEID, R.layout.ggmenu_item_default);
        batchMenu.setMenuListener(new ConversationListMenuListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so threads changed in other screens appear.
        Conversation.getCurDateType(this);
        refreshConversations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightModeBrightness.getInstance(this).setNightModeBrightness(this);
        // Threads marked in the filter search screen come back checked in batch mode.
        ArrayList searchIds = MmsGlobalResource.mSearchDataIdList;
        if (searchIds != null) {
            // Cleared before use, so coming back again later does not re-enter batch mode.
            MmsGlobalResource.mSearchDataIdList = null;
            setSelectMode(true);
            // The adapter gets its own copy of the ids. Batch mode is switched on first, because
            // switching it off would clear the checks.
            listAdapter.setCheckIdList(new ArrayList(searchIds));
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        DraftCache.getInstance().removeOnDraftChangedListener(this);
        Contact.removeContactChangerObserver(contactObserver);
        ConversationPreferenceModel.removerConversationListDataChangeListener(preferenceListener);
        NightModeBrightness nightMode = NightModeBrightness.getInstance(this);
        nightMode.removeThemeChangeListener(themeUpdater);
        nightMode.removeBrightnessChangedListner(this);
        // Detaches the cursor so that the adapter no longer holds it after the screen is gone.
        listAdapter.changeCursor(null);
        cancelTimer();
        // The counters gathered during this run are added to the statistics file.
        startService(new Intent(this, GoMessagingService.class).putExtra(
                GoMessagingService.STATISTICS_ACTION, GoMessagingService.STATISTICS_UPDATELOG));
        super.onDestroy();
        // When the update check demanded a forced exit, the whole process ends after the normal
        // teardown.
        if (VersionUpdate.VersionInfo.mIsForceExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Drops the statistics upload if its timer has not fired yet (the list closed first).
     */
    public static void cancelTimer() {
        // Uses the same class lock as onCreate, so creating and cancelling the timer cannot
        // interleave. Timer.cancel drops the pending upload but does not stop an upload that is
        // already running.
        synchronized (ConversationList.class) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
                mTimerTask = null;
            }
        }
    }

    public void onDraftChanged(long threadId, boolean hasDraft) {
        // DraftCache may call this from any thread. Posting moves the update onto the main thread
        // that queryHandler was built on.
        queryHandler.post(new DraftChangedTask(this, threadId, hasDraft));
    }

    /**
     * Queries all threads again; the result comes back with token 1701.
     */
    final void refreshConversations() {
        // The title-bar spinner shows while the query runs.
        setProgressBarIndeterminateVisibility(true);
        Conversation.startQueryForAll(queryHandler, 1701);
    }

    /**
     * The rows bound to the old cursor drop their data before the new one is shown.
     */
    final void handleQueryResult(Cursor cursor) {
        listAdapter.clearAllItem();
        // contactChanged starts true, so the first result always reloads recipients. After that it
        // stays false until something sets it again.
        if (contactChanged) {
            Conversation.reloadRecipients();
        }
        contactChanged = false;
    }

    final void onThreadsDeleted() {
        // Leaving batch mode also clears the checked ids. After that the list is queried again to
        // drop the deleted threads.
        if (selectMode) {
            setSelectMode(false);
        }
        refreshConversations();
    }

    final void onRecyclerChecked() {
        refreshConversations();
    }

    /**
     * The rows of the current cursor as search data, for the filter search screen.
     */
    final List getInboxDataList() {
        ArrayList<ConversationListItemData> list = new ArrayList<ConversationListItemData>();
        Cursor cursor = listAdapter.getCursor();
        // An empty or missing cursor gives an empty list. Each row becomes one Conversation and
        // one search entry, in cursor order.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ConversationListItemData data = new ConversationListItemData(this,
                        Conversation.from(this, cursor));
                data.loadPinYin();
                list.add(data);
            } while (cursor.moveToNext());
        }
        return list;
    }

    final void setSelectMode(boolean on) {
        // Switching the mode off clears every check. Switching it on keeps any ids already
        // checked, which onResume relies on.
        selectMode = on;
        if (!on) {
            listAdapter.cleanCheckIdArray();
        }
        listAdapter.setIsInCheckStatus(on);
        listAdapter.notifyDataSetChanged();
    }

    final void setAllChecked(boolean checked) {
        if (checked) {
            // true checks through the adapter's addAllSmsThreadId, and false clears every check.
            // Either way the rows are redrawn.
            listAdapter.addAllSmsThreadId();
        } else {
            listAdapter.cleanCheckIdArray();
        }
        listAdapter.notifyDataSetChanged();
    }

    final void createNewMessage() {
        // Thread id 0 opens an empty compose screen. openThread passes a real id instead.
        startActivity(ComposeMessageActivity.createIntent(this, 0));
    }

    private void openThread(long threadId) {
        startActivity(ComposeMessageActivity.createIntent(this, threadId));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // In batch mode the touch listener toggles the row instead.
        if (!selectMode) {
            // The row id is used directly as the thread id.
            openThread(id);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Cursor cursor = listAdapter.getCursor();
        // Falls back when the menu has no list info, the cursor is gone, or the row no longer
        // exists.
        if (info == null || cursor == null || !cursor.moveToPosition(info.position)) {
            return super.onContextItemSelected(item);
        }
        Conversation conv = Conversation.from(this, cursor);
        long threadId = conv.getThreadId();
        // Ids 0 and 1 act on the whole thread. Ids 2 to 5 use only its first recipient.
        switch (item.getItemId()) {
            case 0:
                confirmDeleteThread(threadId, queryHandler, this);
                return true;
            case 1:
                openThread(threadId);
                return true;
            case 2:
                startActivity(new Intent(Intent.ACTION_VIEW, conv.getRecipients().get(0).getUri()));
                return true;
            case 3:
                startActivity(createAddContactIntent(conv.getRecipients().get(0).getNumber()));
                return true;
            case 4:
                // A confirmation step is shown before BlacklistConfirmListener acts.
                new AlertDialog.Builder(this).setTitle(R.string.blacklist)
                        .setMessage(getString(R.string.confirm_add_to_blacklist,
                                conv.getRecipients().get(0).getNumber()))
                        .setPositiveButton(R.string.ok, new BlacklistConfirmListener(this))
                        .setNegativeButton(R.string.suredelete_cancel, null).show();
                return true;
            case 5:
                // ACTION_CALL places the call right away, without going through the dialer. This
                // needs the CALL_PHONE permission.
                startActivity(new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + conv.getRecipients().get(0).getNumber())));
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu key opens or closes the app's own menu; batch mode has its own.
        GGMenu menuToShow = selectMode ? batchMenu : optionsMenu;
        if (menuToShow.isShowing()) {
            menuToShow.dismiss();
        } else {
            menuToShow.show();
        }
        // Returning false keeps the system options menu from appearing.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a menu is open, a touch only closes it. The event is consumed, so the list
        // underneath never sees that tap.
        if (dismissMenus()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean dismissMenus() {
        // Only the menu of the current mode is checked.
        GGMenu menu = selectMode ? batchMenu : optionsMenu;
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu, then leaves batch mode. Only after both does it fall
        // through to the default behaviour, which finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissMenus()) {
                return true;
            }
            if (selectMode) {
                setSelectMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Searches the messages for the text typed in the search dialog.
     */
    final void startSearch(ListView listView, String query) {
        Intent intent = new Intent(this, SearchActivity.class);
        // The standard search action, with the typed text in SearchManager.QUERY.
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(android.app.SearchManager.QUERY, query);
        startActivity(intent);
    }

    final void openSettings() {
        startActivity(new Intent(this, MainPreference.class));
    }

    /**
     * The app's name and version, with a way to the help pages.
     */
    final void showAbout() {
        // Stays empty if the package lookup fails. The dialog is shown anyway.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.w(TAG, "no package info", e);
        }
        new AlertDialog.Builder(this).setTitle(R.string.about)
                .setMessage(getString(R.string.about_text, getString(R.string.app_name), version))
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.help, new HelpClickListener(this)).show();
    }

    final void showHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    final void shareApp() {
        // The share is counted before the chooser opens, so it counts even if the user cancels.
        BgData.AddUserShareCount();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    final void showMoreApps() {
        // The market: scheme is handled by the installed store app. NEW_TASK starts it in its own
        // task.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + getString(R.string.more_apps_query)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    final void sendMail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        // A null subject or body simply leaves that extra out.
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
    }

    /**
     * Asks the update server for the latest version; ConversationVersionHandler shows the answer.
     */
    final void checkUpdate() {
        if (versionThread == null) {
            // The progress dialog can be cancelled. Cancelling does not stop the thread, whose
            // result still reaches versionHandler.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.checking_update),
                    true, true);
            versionThread = new ConversationVersionCheckThread(this);
            versionThread.start();
        }
    }

    /**
     * The server's answer when this version is current: the latest version and its notes.
     */
    final void showUpdateDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.check_update)
                .setMessage(getString(R.string.latest_version,
                        VersionUpdate.VersionInfo.mLatestVerson == null ? ""
                                : VersionUpdate.VersionInfo.mLatestVerson))
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * A compulsory update offers update-and-exit or exit; a recommended one offers the update, a
     * later reminder and a "don't remind" box; the other actions only show the server's text.
     */
    final void showUpdateActionDialog() {
        int action = VersionUpdate.VersionInfo.mAction;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.check_update).setMessage(VersionUpdate.VersionInfo.mTipInfo);
        if (action == VersionUpdate.VersionInfo.COMPULSORY_UPDATE) {
            // Not cancellable, so back cannot skip a compulsory update. Only the two buttons can
            // close the dialog.
            builder.setCancelable(false)
                    .setPositiveButton(R.string.update, new ConversationListUpdateListener(this))
                    .setNegativeButton(R.string.exit, new ConversationListExitListener(this));
        } else if (action == VersionUpdate.VersionInfo.REQUEST_UPDATE) {
            View view = LayoutInflater.from(this).inflate(R.layout.checkbox_view, null);
            builder.setView(view)
                    .setPositiveButton(R.string.update, new VersionUpdateClickListener(this))
                    .setNegativeButton(R.string.update_later,
                            new ConversationListRemindCheckListener(this, view));
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        AlertDialog dialog = builder.create();
        // Set for every kind of action. onUpdateDialogDismissed decides from the force-exit flag
        // whether to close the screen.
        dialog.setOnDismissListener(new ConversationListDismissListener(this));
        dialog.show();
    }

    /**
     * Fetches the vote's options; ConversationDialogHandler shows them.
     */
    final void startVote() {
        // Same guard as checkUpdate: a vote load starts only while voteThread is null.
        if (voteThread == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading_vote),
                    true, true);
            voteThread = new ConversationVoteThread(this);
            voteThread.start();
        }
    }

    /**
     * The options to tick, and a line for an answer of the user's own.
     */
    final void showVoteDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.vote_view, null);
        LinearLayout options = (LinearLayout) view.findViewById(R.id.vote_options);
        for (int i = 0; i < voteOptions.size(); i++) {
            // Inflated against the options layout so it gets that parent's layout params, but not
            // attached until addView. Box i shows option i, so the order of the boxes matches
            // voteOptions.
            CheckBox box = (CheckBox) inflater.inflate(R.layout.vote_view_item, options, false);
            box.setText(((Vote.VoteInfo) voteOptions.get(i)).VoteMessage);
            options.addView(box);
        }
        new AlertDialog.Builder(this).setTitle(R.string.vote).setView(view)
                .setPositiveButton(R.string.vote_submit, new VoteSubmitListener(this, view))
                .setNegativeButton(R.string.suredelete_cancel, null).show();
    }

    final void showVoteFailedDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.vote).setMessage(R.string.vote_failed)
                .setPositiveButton(R.string.ok, null).show();
    }

    final void showNoUpdateDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.check_update)
                .setMessage(R.string.check_update_failed).setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * After a compulsory update's dialog the app closes.
     */
    final void onUpdateDialogDismissed() {
        // Finishing leads to onDestroy, which kills the process while the same flag is set.
        if (VersionUpdate.VersionInfo.mIsForceExit) {
            finish();
        }
    }

    /**
     * Shows the list in the saved custom look (MmsConfig): its background colour or picture, its
     * divider colour and item fonts.
     */
    final void applySelfData() {
        ConversationPreferenceModel model = MmsConfig.mConversationListSetDataModel;
        // Without a saved model nothing changes, and both flags keep their values.
        if (model == null) {
            return;
        }
        MmsConfig.initSelfItemDataFromMode(model, this);
        // The look uses either a plain colour or a picture.
        if (!model.isUseBgImg()) {
            getListView().setBackgroundColor(model.getBgColor());
            selfBackgroundApplied = true;
        } else {
            // The picture of the current orientation, decoded at the editor's crop size, with the
            // look's transparency.
            boolean portrait = getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE;
            String path = portrait ? model.getVBgImgPath() : model.getHBgImgPath();
            // A null path or a failed decode leaves the current background as it is, and
            // selfBackgroundApplied is not set.
            Bitmap bitmap = path == null ? null : BitmapUtil.getBitmap(path,
                    getResources().getDimensionPixelSize(portrait
                            ? R.dimen.MmsPreferenceBgVerticalwidth : R.dimen.MmsPreferenceBgHorizontalWidth),
                    getResources().getDimensionPixelSize(portrait
                            ? R.dimen.MmsPreferenceBgVerticalHeight : R.dimen.MmsPreferenceBgHorizontalHeight));
            if (bitmap != null) {
                getListView().setBackgroundDrawable(new BitmapDrawable(bitmap));
                // Transparency is applied to the new drawable, on the 0 to 255 alpha scale.
                getListView().getBackground().setAlpha(model.getBgTranValue());
                // The old bitmap is recycled only after the list has switched to the new drawable,
                // so the list never draws a recycled bitmap.
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    backgroundBitmap.recycle();
                }
                backgroundBitmap = bitmap;
                selfBackgroundApplied = true;
            }
        }
        if (!model.isDividerImg()) {
            // A one-pixel line in the chosen colour. When the look uses a divider image, this step
            // is skipped.
            getListView().setDivider(new ColorDrawable(model.getDividerLineColor()));
            getListView().setDividerHeight(1);
        }
        // Called after the background changes, so that the new background is wrapped in snow.
        applySnow();
        selfDataApplied = true;
        // Redraws the rows with the new item fonts.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * An animated skin (3 to 6, or a theme marked to animate) lets snow fall over the list while
     * the snow switch of the list allows it (christmas.Scene).
     */
    final void applySnow() {
        int skin = themeManager.getCurrentSkin();
        // Skins below 3 never animate. Skins from 3 up to NUM_OLD_THEME − 1 always animate. Higher
        // skins look up their theme entry at skin − NUM_OLD_THEME, so NUM_OLD_THEME + 1 reads
        // entry 1.
        boolean animated = skin >= 3 && (skin < ThemeSkin.NUM_OLD_THEME || ((ThemeSkinData) themeManager
                .getThemeSkinDatas().get(skin - ThemeSkin.NUM_OLD_THEME)).getIsAnimate());
        Drawable background = getListView().getBackground();
        // The instanceof test keeps repeated calls, for example from applySelfData, from wrapping
        // a scene in another scene. The preference counts as on when it has never been set.
        if (animated && !(background instanceof Scene) && PreferenceManager
                .getDefaultSharedPreferences(this).getBoolean(MainPreference.SNOW_IN_LIST, true)) {
            getListView().setBackgroundDrawable(new Scene(this,
                    background != null ? background : new ColorDrawable(0)));
        }
    }

    final void log(String msg) {
        // Debug-level output under TAG.
        Log.d(TAG, msg);
    }

    /**
     * Runs the delete once the user confirms; the ids are null to delete every thread.
     */
    public static class DeleteThreadListener implements DialogInterface.OnClickListener {
        /**
         * null means every thread. The list handed in by deleteThreadWithDialogConfirm is its own
         * copy.
         */
        final ArrayList<Long> threadIds;
        final AsyncQueryHandler handler;
        /**
         * false until setDeleteLockedMessage is called, so by default locked messages are kept.
         */
        boolean deleteLocked;

        public DeleteThreadListener(ArrayList<Long> threadIds, AsyncQueryHandler handler) {
            this.threadIds = threadIds;
            this.handler = handler;
        }

        public void setDeleteLockedMessage(boolean deleteLocked) {
            this.deleteLocked = deleteLocked;
        }

        public void onClick(DialogInterface dialog, int which) {
            // run() is called directly, so the delete task starts on the dialog's thread and not
            // on a new thread.
            new DeleteThreadRunnable(this).run();
        }
    }
}
