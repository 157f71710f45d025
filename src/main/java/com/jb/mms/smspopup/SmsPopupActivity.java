/*
 * Shows incoming SMS and MMS messages in a popup window that pages between them, with each message
 * bound into its own ViewFlipper child at the same index it has in the messages list. onCreate
 * builds the first message from the launching intent's extras, loads skin drawables and
 * preferences, creates listener helper objects that receive this activity, and attaches them to
 * the views; onNewIntent appends further messages at the end. currentIndex is the shared cursor:
 * switchMessage moves it, updateView and updateVisibility redraw the header, arrows and page
 * counter from it, and call, compose, quick reply and delete act on the message it points at.
 * Marking read, deleting, replying and refreshing the notification are sent as actions to
 * SmsPopupUtilsService, and onStop flushes the read marks.
 */
package com.jb.mms.smspopup;

import com.jb.mms.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jb.mms.background.BgData;
import com.jb.mms.ui.CommonPhraseManager;
import com.jb.mms.ui.ComposeMessageActivity;
import com.jb.mms.ui.CustomDialog;
import com.jb.mms.ui.Skin;
import com.jb.mms.ui.ThemeSkin;
import com.jb.mms.ui.preference.SignModel;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmileyParser;

import java.util.ArrayList;
import java.util.Properties;

public class SmsPopupActivity extends Activity {
    private final String logTag = "zyp";
    ImageView contactImage = null;
    private TextView nameText = null;
    private TextView addressText = null;
    private LinearLayout bodyLayout = null;
    private ImageView prevBackground = null;
    private ImageView nextBackground = null;
    private ImageView prevArrow = null;
    private ImageView nextArrow = null;
    EditText replyEditText = null;
    private TextView pageCounter = null;
    /**
     * Raw list holding SmsMmsMessage objects; entry i is shown by flipper child i, and
     * removeCurrentMessage removes both at the same position to keep them aligned.
     */
    private ArrayList messages = new ArrayList();
    /**
     * Position of the shown message; it drops to -1 when the last message is removed, which is why
     * the methods that index the list check the range first.
     */
    private int currentIndex = 0;
    ImageButton deleteButton = null;
    LinearLayout callLayout = null;
    LinearLayout composeLayout = null;
    private LinearLayout navLayout = null;
    Button sendReplyButton = null;
    ViewFlipper messageFlipper = null;
    GestureDetector gestureDetector;
    /**
     * Fraction of the display width used as the layout's minimum width, e.g. a 480 px wide display
     * gives 480 * 0.98 = 470.4, truncated to 470.
     */
    private float widthRatio = (float) 0.98;
    private View.OnClickListener buttonClickListener = null;
    private View.OnLongClickListener longClickListener = null;
    private View.OnClickListener mmsClickListener = null;
    private View.OnTouchListener flipperTouchListener = null;
    private TextView.OnEditorActionListener editorActionListener = null;
    SharedPreferences prefs = null;
    private CustomDialog dialog = null;
    private DialogInterface.OnClickListener dialogClickListener = null;
    /**
     * Records which action the shared confirm dialog was last opened for, so one dialog and one
     * listener can serve both call and delete.
     */
    PendingAction pendingAction = PendingAction.UNDEFINE;
    private Drawable prevBgEnabled = null;
    private Drawable prevBgDisabled = null;
    private Drawable nextBgEnabled = null;
    private Drawable nextBgDisabled = null;
    private Drawable singleBodyBackground = null;
    private Drawable multiBodyBackground = null;
    private Drawable defaultContactImage = null;
    private LayoutInflater inflater = null;
    /**
     * switchMessage reads 1 as next, -1 as previous, and any other value as no move.
     */
    int swipeDirection = 0;
    View contentView = null;
    private TextWatcher replyTextWatcher = null;
    /**
     * Read from the show-content preference; when false, message views stay invisible and
     * switchMessage skips the flip animation and the read marking.
     */
    private boolean showContent = true;
    /**
     * Six lines in portrait, three in landscape; bindMessage applies it to new SMS views and
     * updateMaxLines to existing ones.
     */
    private int maxLinesPerMessage = 6;
    private int fontSize = 16;
    SharedPreferences defaultPrefs = null;
    private Skin skin;
    /**
     * Skin id already applied to the main layout; onCreate compares it with the current skin to
     * decide whether to load the skin.
     */
    private int lastSkin;

    /**
     * Wraps the smiley parser's spanned result in a new builder so the body text shows smiley
     * images.
     */
    private CharSequence toSmileyText(String string) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(SmileyParser.getInstance().addSmileySpans(string));
        return ssb;
    }

    /**
     * The preference is stored as a string, so it is parsed here; any failure, such as a
     * non-numeric value, falls back to 16. defaultPrefs must be set before this runs.
     */
    private void loadFontSize() {
        try {
            fontSize = Integer.parseInt(defaultPrefs.getString("pref_key_popup_msg_contextfontsize", "16"));
        } catch (Exception e) {
            fontSize = 16;
        }
    }

    /**
     * Casts every flipper child to LinearLayout and looks up its sms_body view, so every message
     * layout must contain that id.
     */
    private void updateMaxLines(int numLines) {
        if (messageFlipper != null) {
            for (int i = 0; i < messageFlipper.getChildCount(); i++) {
                TextView tv = (TextView) ((LinearLayout)messageFlipper.getChildAt(i)).findViewById(R.id.sms_body);
                tv.setMaxLines(numLines);
            }
        }
    }

    /**
     * A null bundle means the current intent's extras are used, which is how onCreate builds its
     * first message.
     */
    private void addMessageFromBundle(Bundle extras) {
        SmsMmsMessage message = null;
        if (extras == null)
            message = new SmsMmsMessage(getApplicationContext(), getIntent().getExtras());
        else
            message = new SmsMmsMessage(getApplicationContext(), extras);
        if (message != null)
            messages.add(message);
    }

    /**
     * Fills one inflated message view. Type 1 is handled as MMS and only gets a click listener on
     * its body layout. Other messages get the touch listener, line limit, smiley text and font
     * size on the body.
     */
    private void bindMessage(LinearLayout messageView, SmsMmsMessage message) {
        TextView bodyText = (TextView) messageView.findViewById(R.id.sms_body);
        // Scrolling movement lets a body longer than maxLinesPerMessage scroll inside its fixed
        // height.
        bodyText.setMovementMethod(ScrollingMovementMethod.getInstance());

        boolean isMms = (message.getMessageType() == 1);
        if (isMms) {
            LinearLayout bodyLayout = (LinearLayout) messageView.findViewById(R.id.bodylayout_mms);
            bodyLayout.setOnClickListener(mmsClickListener);
        } else {
            bodyText.setOnTouchListener(flipperTouchListener);
            bodyText.setMaxLines(maxLinesPerMessage);
            bodyText.setText(toSmileyText(message.getMessageBody()));
            bodyText.setTextSize(fontSize);
        }
        TextView timeText = (TextView) messageView.findViewById(R.id.sms_time);
        timeText.setText(message.getFormattedTimestamp().toString());

        // Skin ids 1 to 5 only set text colors, id 6 sets colors and then loads the skin, and any
        // other id, including 0, only loads the skin onto the view.
        switch(skin.getCurrentSkin()){
            case 1:
                bodyText.setTextColor(0xFF252525);
                timeText.setTextColor(0xFF858686);
                break;
            case 2:
                bodyText.setTextColor(0xffffffff);
                timeText.setTextColor(0xff919394);
                break;
            case 3:
                bodyText.setTextColor(0xffffffff);
                timeText.setTextColor(0xffffd1d2);
                break;
            case 4:
                bodyText.setTextColor(0xffffffff);
                timeText.setTextColor(0xffffd0d0);
                break;
            case 5:
                bodyText.setTextColor(0xffff745d);
                timeText.setTextColor(0xffffa689);
                break;
            case 6:
                bodyText.setTextColor(0xff8c888f);
                timeText.setTextColor(0xffffffff);
                // falls through to apply the skin as well
            default:
                skin.loadSkin(messageView, "smspopup.message.item", 2);
                break;
        }
    }

    /**
     * Inflates the MMS or SMS layout by type, binds it and appends it as the last flipper child. A
     * null message adds nothing.
     */
    private void addMessageView(SmsMmsMessage message) {
        if (message != null) {
            LinearLayout messageView = null;
            boolean isMms = (message.getMessageType() == 1);
            if (isMms) {
                messageView = (LinearLayout) inflater.inflate(R.layout.view_mms_body, null);
            } else {
                messageView = (LinearLayout) inflater.inflate(R.layout.view_sms_body, null);
            }

            // A view inflated without a parent has no layout params, so full width and wrapped
            // height are supplied here.
            ViewGroup.LayoutParams lp = messageView.getLayoutParams();
            if (lp == null) {
                lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
            }
            messageView.setLayoutParams(lp);

            bindMessage(messageView, message);
            messageFlipper.addView(messageView);

            // Only the first child is made visible, so the flipper opens on message 0; when
            // showContent is false even that one stays invisible.
            if (messageFlipper.getChildCount() == 1 && showContent)
                messageView.setVisibility(View.VISIBLE);
            else
                messageView.setVisibility(View.INVISIBLE);

            messageFlipper.requestLayout();
        }
    }

    /**
     * Creates the dialog on first use. CALL builds a prompt from the call text, the current
     * contact's name when the index is valid, and a trailing question mark. DELET_MESSAGE shows
     * the delete confirmation. Any other action is stored but shows nothing.
     */
    void showConfirmDialog(PendingAction action) {
        pendingAction = action;
        if (dialog == null)
            createDialog();
        if (pendingAction == PendingAction.CALL) {
            dialog.setTitle(R.string.call);
            String callString = getString(R.string.call_contact_prompt);
            if (currentIndex >= 0 && currentIndex < messages.size())
                callString = callString + ((SmsMmsMessage) (messages.get(currentIndex))).getContactName();
            callString += "?";
            dialog.setMessage(callString);
            dialog.show();
        } else if (pendingAction == PendingAction.DELET_MESSAGE) {
            dialog.setTitle(R.string.delete);
            dialog.setMessage(getString(R.string.delete_conversation_confirm));
            dialog.show();
        }
    }

    /**
     * Also sets the skin field, which bindMessage and onCreate use, so this must run before any
     * message view is added. Ids 0 to 2 use bundled drawables. Ids 3 to 6 take body backgrounds
     * from the skin with a bundled contact picture. Other ids take all three from the skin.
     */
    private void loadSkinDrawables() {
        Resources res = getApplication().getResources();
        skin = ThemeSkin.getInstance(getApplicationContext());

        switch (skin.getCurrentSkin()) {
            case 0:
                singleBodyBackground = res.getDrawable(R.drawable.message_single);
                multiBodyBackground = res.getDrawable(R.drawable.message_bg);
                defaultContactImage = res.getDrawable(R.drawable.ic_contact_picture);
                break;
            case 1:
                singleBodyBackground = res.getDrawable(R.drawable.message_single_human);
                multiBodyBackground = res.getDrawable(R.drawable.message_bg_human);
                defaultContactImage = res.getDrawable(R.drawable.ic_contact_picture);
                break;
            case 2:
                singleBodyBackground = res.getDrawable(R.drawable.message_single_iphone);
                multiBodyBackground = res.getDrawable(R.drawable.message_bg_iphone);
                defaultContactImage = res.getDrawable(R.drawable.ic_contact_picture);
                break;
            case 3:
                singleBodyBackground = skin.getDrawable("SingleBody","Smspopup_singleBody",2);
                multiBodyBackground = skin.getDrawable("MultiBody","Smspopup_multiBody",2);
                defaultContactImage = res.getDrawable(R.drawable.ic_contact_picture_cydge);
                break;
            case 4:
            case 5:
            case 6:
                singleBodyBackground = skin.getDrawable("SingleBody","Smspopup_singleBody",2);
                multiBodyBackground = skin.getDrawable("MultiBody","Smspopup_multiBody",2);
                defaultContactImage = res.getDrawable(R.drawable.ic_contact_picture_cydge);
                break;
            default:
                singleBodyBackground = skin.getDrawable("SingleBody","Smspopup_singleBody",2);
                multiBodyBackground = skin.getDrawable("MultiBody","Smspopup_multiBody",2);
                defaultContactImage = skin.getDrawable("QuickContactBadge","QuickContactBadge.default",2);
                break;
        }
    }

    /**
     * Acts only on a message whose getIsRead flag is already set, which markCurrentRead sets. It
     * sends the message bundle to the service with the mark-read action and records the receipt in
     * BgData by type: 0 for SMS, 1 for MMS.
     */
    private void markMessageRead(int idx) {
        if (idx >= 0 && idx < messages.size()) {
            SmsMmsMessage msg = ((SmsMmsMessage) messages.get(idx));
            if (msg.getIsRead()) {
                Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
                i.setAction("com.jb.mms.smspopup.ACTION_MARK_MESSAGE_READ");
                i.putExtras(((SmsMmsMessage) messages.get(idx)).toBundle());
                SmsPopupUtilsService.beginStartingService(getApplicationContext(), i);
                int msgType = msg.getMessageType();
                if (msgType == 0) {
                    BgData.SetUsedSmsRecv();
                } else if (msgType == 1) {
                    BgData.SetUsedMmsRecv();
                }
            }
        }
    }

    /**
     * A wider-than-tall display lowers the line limit to 3, but nothing here sets it back to 6;
     * onConfigurationChanged sets it before calling this method.
     */
    private void adjustLayoutWidth() {
        LinearLayout lv = (LinearLayout) findViewById(R.id.mainLayout);
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int minWidth = (int) ((float) displayWidth * widthRatio);
        if (display.getWidth() > display.getHeight()) {
            maxLinesPerMessage = 3;
        }
        lv.setMinimumWidth(minWidth);
    }

    /**
     * These listeners must exist before findViews runs, because findViews attaches these fields to
     * the views. One listener object serves every button.
     */
    private void createClickListeners() {
        buttonClickListener = new ActivityClickListener(this);
        longClickListener = new PhraseLongClickListener(this);
        mmsClickListener = new ButtonClickListener(this);
    }

    private void createTextWatcher() {
        replyTextWatcher = new ReplyTextWatcher(this);
    }

    private void createTouchListener() {
        flipperTouchListener = new ActivityTouchListener(this);
    }

    /**
     * Moves circularly and does nothing with a single message. For example, with 3 messages at
     * index 2 and direction 1, the index wraps to 0, and ViewFlipper.showNext also wraps from the
     * last child to the first, so list and views stay aligned.
     */
    final void switchMessage() {
        if (messages.size() != 1) {
            if (swipeDirection == 1) {
                if (currentIndex == messages.size() - 1)
                    currentIndex = 0;
                else
                    currentIndex++;
                if (showContent) {
                    messageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                    messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
                    messageFlipper.showNext();
                    markCurrentRead();
                }
                // updateView runs even when content is hidden, so the header and counter still
                // follow the index.
                updateView();
            } else if (swipeDirection == -1) {
                if (currentIndex == 0)
                    currentIndex = messages.size() - 1;
                else
                    currentIndex--;
                if (showContent) {
                    messageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
                    messageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
                    messageFlipper.showPrevious();
                    markCurrentRead();
                }
                updateView();
            }
        }
    }

    private void createGestureDetector() {
        GestureDetector.OnGestureListener gestListener = new SwipeGestureListener(this);
        // Built with only a listener, so the detector is tied to the thread that runs this method.
        gestureDetector = new GestureDetector(gestListener);
    }

    /**
     * The arrow states do not wrap, even though switchMessage does. With 3 messages at index 0,
     * back is disabled and next is enabled; at index 2 it is the reverse. With 1 message both are
     * disabled.
     */
    private void updateView() {
        if (currentIndex > 0 && messages.size() > 1) {
            prevBackground.setBackgroundDrawable(prevBgEnabled);
            prevArrow.setBackgroundResource(R.drawable.back_arrow);
        } else {
            prevBackground.setBackgroundDrawable(prevBgDisabled);
            prevArrow.setBackgroundResource(R.drawable.back_arrow_disabled);
        }

        if (currentIndex < messages.size() - 1 && messages.size() > 1) {
            nextBackground.setBackgroundDrawable(nextBgEnabled);
            nextArrow.setBackgroundResource(R.drawable.next_arrow);
        } else {
            nextBackground.setBackgroundDrawable(nextBgDisabled);
            nextArrow.setBackgroundResource(R.drawable.next_arrow_disabled);
        }

        SmsMmsMessage message = null;
        if (currentIndex >= 0 && currentIndex < messages.size()) {
            message = (SmsMmsMessage) messages.get(currentIndex);
        }

        if (message != null) {
            nameText.setText(message.getContactName());
            addressText.setText(message.getAddress());
            Bitmap bitmap = message.getContactImage();
            // Contacts with no photo fall back to the skin's default contact drawable.
            if (bitmap != null)
                contactImage.setImageBitmap(bitmap);
            else
                contactImage.setImageDrawable(defaultContactImage);

            // Shows a one-based position, e.g. index 1 of 3 reads "2/3".
            pageCounter.setText((currentIndex + 1) + "/" + messages.size());
        }
    }

    /**
     * Both buttons share one listener, which can use pendingAction to tell the confirmed action
     * apart.
     */
    private void createDialog() {
        dialog = new CustomDialog(this);
        dialogClickListener = new DialogClickListener(this);
        String neg = this.getResources().getString(R.string.cancel);
        String pos = this.getResources().getString(R.string.ok);
        dialog.setNegativeButton(neg, dialogClickListener);
        dialog.setPositiveButton(pos, dialogClickListener);
    }

    /**
     * Needs setContentView and all listener factories to have run first. Otherwise the lookups
     * return null or the views get null listeners.
     */
    private void findViews() {
        messageFlipper = (ViewFlipper) findViewById(R.id.content);
        replyEditText = (EditText) findViewById(R.id.quickreply_body);
        callLayout = (LinearLayout) findViewById(R.id.call);
        composeLayout = (LinearLayout) findViewById(R.id.compose);
        sendReplyButton = (Button) findViewById(R.id.sendreply);
        contactImage = (ImageView) findViewById(R.id.contact_photo);
        nameText = (TextView) findViewById(R.id.name);
        addressText = (TextView) findViewById(R.id.number);
        deleteButton = (ImageButton) findViewById(R.id.deletebtn);
        prevBackground = (ImageView) findViewById(R.id.prevbg);
        nextBackground = (ImageView) findViewById(R.id.nextbg);
        prevArrow = (ImageView) findViewById(R.id.prev);
        nextArrow = (ImageView) findViewById(R.id.next);
        pageCounter = (TextView) findViewById(R.id.pageCounter);
        bodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        navLayout = (LinearLayout) findViewById(R.id.page_counter_layout);

        deleteButton.setOnClickListener(buttonClickListener);
        contactImage.setOnClickListener(buttonClickListener);
        callLayout.setOnClickListener(buttonClickListener);
        composeLayout.setOnClickListener(buttonClickListener);
        sendReplyButton.setOnClickListener(buttonClickListener);
        replyEditText.addTextChangedListener(replyTextWatcher);
        replyEditText.setOnEditorActionListener(editorActionListener);
        messageFlipper.setOnTouchListener(flipperTouchListener);
        replyEditText.setOnLongClickListener(longClickListener);
    }

    private void createEditorActionListener() {
        editorActionListener = new EnterKeySendListener(this);
    }

    /**
     * One message gets the single-body background and hides navigation; two or more show the
     * counter and arrows. The current message is then flagged read and the header redrawn.
     */
    private void updateVisibility() {
        if (messages.size() == 1) {
            bodyLayout.setBackgroundDrawable(singleBodyBackground);
            navLayout.setVisibility(View.INVISIBLE);
            prevArrow.setVisibility(View.INVISIBLE);
            nextArrow.setVisibility(View.INVISIBLE);
        } else {
            navLayout.setVisibility(View.VISIBLE);
            bodyLayout.setBackgroundDrawable(multiBodyBackground);
            prevArrow.setVisibility(View.VISIBLE);
            nextArrow.setVisibility(View.VISIBLE);
        }

        markCurrentRead();
        updateView();
    }

    /**
     * Dials the current message's address straight away through ACTION_CALL, with no dialer screen
     * in between.
     */
    final void callContact() {
        if (currentIndex >= 0 && currentIndex < messages.size()) {
            String phone = ((SmsMmsMessage) messages.get(currentIndex)).getAddress();
            Loger.i(logTag, "callPhone" + phone);
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * Removes list entry and view at the same index. Removing the last of 3 (index 2) leaves size
     * 2, equal to the index, so the index steps back to 1. Removing the only message leaves index
     * -1. finish only schedules closing, so updateVisibility still runs; the range checks in
     * markCurrentRead and updateView keep it from indexing the empty list.
     */
    private void removeCurrentMessage() {
        messages.remove(currentIndex);
        messageFlipper.removeViewAt(currentIndex);
        if (messages.size() == currentIndex) {
            currentIndex--;
        }
        if (messages.size() == 0)
            finish();
        updateVisibility();
    }

    /**
     * The service is asked to delete the message using its bundle before the popup drops it
     * locally.
     */
    final void deleteCurrentMessage() {
        if (currentIndex >= 0 && currentIndex < messages.size()) {
            Loger.i(logTag, "" + ((SmsMmsMessage) messages.get(currentIndex)).getMessageId());
            Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
            i.setAction("com.jb.mms.smspopup.ACTION_DELETE_MESSAGE");
            i.putExtras(((SmsMmsMessage) messages.get(currentIndex)).toBundle());
            SmsPopupUtilsService.beginStartingService(getApplicationContext(), i);
            removeCurrentMessage();
        }
    }

    /**
     * Only sets an in-memory flag; the service hears about it when markAllRead runs in onStop.
     */
    private void markCurrentRead() {
        if (currentIndex >= 0 && currentIndex < messages.size())
            ((SmsMmsMessage) (messages.get(currentIndex))).setRead();
    }

    /**
     * Sends mark-read requests only for messages flagged by markCurrentRead; messages that were
     * never displayed as current are left alone.
     */
    private void markAllRead() {
        for (int i = 0; i < messages.size(); i++) {
            SmsMmsMessage message = (SmsMmsMessage) (messages.get(i));
            if (message != null)
                if (message.getIsRead())
                    markMessageRead(i);
        }
    }

    /**
     * Opens the conversation screen for the current message's thread, carrying any typed reply as
     * sms_body, then closes the popup.
     */
    final void openCompose() {
        if (currentIndex >= 0 && currentIndex < messages.size()) {
            SmsMmsMessage nm = ((SmsMmsMessage) (messages.get(currentIndex)));
            Intent compose = ComposeMessageActivity.createIntent(this, nm.getThreadId());

            String quickText = replyEditText.getText().toString();
            if (quickText != null && quickText.length() > 0)
                compose.putExtra("sms_body", quickText);
            startActivity(compose);

            finish();
        }
    }

    /**
     * Empty input does nothing. Otherwise the signature is appended and the text is sent through
     * the service with the current message's bundle; then the reply box is cleared and the message
     * leaves the popup.
     */
    final void quickReply() {
        String replyText = replyEditText.getText().toString();
        if (replyText != null && replyText.length() > 0) {
            if (currentIndex >= 0 && currentIndex < messages.size()) {
                replyText += buildSignature();
                Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
                SmsMmsMessage nm = ((SmsMmsMessage) (messages.get(currentIndex)));
                i.setAction("com.jb.mms.smspopup.ACTION_QUICKREPLY");
                i.putExtras(nm.toBundle());
                i.putExtra("com.jb.mms.smspopup.EXTRAS_QUICKREPLY", replyText);
                SmsPopupUtilsService.beginStartingService(getApplicationContext(), i);
            }
            replyEditText.setText("");
            removeCurrentMessage();
            updateView();
        }
    }

    /**
     * A contact-specific signature stored in SignModel takes priority; the global preference is
     * used only when the address has no such entry. For example, a contact entry with signature
     * "Bob" and the append flag set yields a newline, "Bob", then the with_go_signature text. With
     * no contact entry and the show-signature preference off, the result is "".
     */
    private String buildSignature() {
        String signature = "";
        boolean isSmsSignatureEnabled = false;
        String address = ((SmsMmsMessage) (messages.get(currentIndex))).getAddress();
        if (address != null && SignModel.getInstance().isPhoneInDb(address)) {
            isSmsSignatureEnabled = true;
            Properties properties = new Properties();
            SignModel.getInstance().read(address, properties);
            String signatureContent = properties.getProperty("pref_key_setting_sms_signature");
            // Boolean.valueOf of a missing property is false, so an absent flag means nothing is
            // appended.
            boolean append = Boolean.valueOf(properties.getProperty("pref_key_append_go_signature"));
            if (append) {
                String goSignature = getResources().getString(R.string.with_go_signature);
                if (signatureContent != null) {
                    signatureContent += goSignature;
                } else {
                    signatureContent = goSignature;
                }
            }
            signature = "\n" + signatureContent;
        }

        if (!isSmsSignatureEnabled) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean showSignature = Boolean.valueOf(prefs.getBoolean(getString(R.string.pref_show_signature_key), false));
            if (showSignature) {
                signature = "\n" + prefs.getString("pref_key_setting_sms_signature", "");
                boolean append = prefs.getBoolean("pref_key_append_go_signature", false);
                if (append) {
                    signature += getResources().getString(R.string.with_go_signature);
                }
            }
        }

        return signature;
    }

    /**
     * Loads the default preferences once into the prefs field; a missing key counts as showing
     * content.
     */
    private boolean shouldShowContent() {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

        return prefs.getBoolean("pref_key_popup_msg_showcontent", true);
    }

    /**
     * Asks the service to refresh the notification, e.g. after messages were marked read.
     */
    private void requestNotificationUpdate() {
        Intent i = new Intent(getApplicationContext(), SmsPopupUtilsService.class);
        i.setAction("com.jb.mms.smspopup.ACTION_UPDATE_NOTIFICATION");
        SmsPopupUtilsService.beginStartingService(getApplicationContext(), i);
    }

    /**
     * Re-applies the line limit to every existing message view, since bindMessage sets it only
     * when a view is created, and recomputes the minimum width for the new display size.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Loger.v(logTag, "SMSPopupActivity: onConfigurationChanged()");
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			maxLinesPerMessage = 3;
		} else {
			maxLinesPerMessage = 6;
		}
		updateMaxLines(maxLinesPerMessage);
		adjustLayoutWidth();
	}

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_sms_class);

        Resources res = getApplication().getResources();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        CommonPhraseManager.getInstance();
        // Must come before addMessageView, because bindMessage reads the skin field this sets.
        loadSkinDrawables();
        loadFontSize();

        prevBgEnabled = res.getDrawable(R.drawable.sms_popup_back);
        prevBgDisabled = res.getDrawable(R.drawable.sms_popup_back_disable);
        nextBgEnabled = res.getDrawable(R.drawable.sms_popup_next);
        nextBgDisabled = res.getDrawable(R.drawable.sms_popup_next_disable);

        // Read before the first view is added, because addMessageView uses it to decide
        // visibility.
        showContent = shouldShowContent();

        // The message is always built from the launching intent's extras.
        addMessageFromBundle(null);
        // Runs before the views are bound, so a landscape start already uses the 3-line limit.
        adjustLayoutWidth();
        createGestureDetector();
        createTouchListener();
        createClickListeners();
        createTextWatcher();
        createEditorActionListener();

        // Starts on the only message built so far.
        currentIndex = 0;
        findViews();

        if (defaultPrefs.getBoolean("pref_key_popup_msg_twolineeedit", false)) { //$NON-NLS-1$
            replyEditText.setMinLines(2);
        }

        // Exactly one message exists at this point, built from the launching intent.
        addMessageView((SmsMmsMessage) messages.get(0));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "enter" and "smiley" set different raw input types, the smiley one adding the
        // short-message variation; any other value keeps the layout's input type.
        String value = prefs.getString("pref_key_action_key", getResources().getString(R.string.key_enter));
        if (value.equals("enter")) {
            if (null != replyEditText) replyEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        } else if (value.equals("smiley")) {
            if (null != replyEditText) replyEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        }

        // lastSkin is reset to 0 here, so the main layout is skinned whenever the current skin id
        // is not 0.
        lastSkin = 0;
        if (lastSkin != skin.getCurrentSkin()) {
            try {
                skin.loadSkin(findViewById(R.id.mainLayout), "Smspopup_LinearLayout", 2);
            } catch (OutOfMemoryError e) {
                Loger.wf("zyp" + "load skin out of memeory");
                System.gc();
            }
            lastSkin = skin.getCurrentSkin();
        }

        // Sets the single or multi-message look, flags message 0 read and fills the header.
        updateVisibility();
    }

    /**
     * Each new intent appends one message and its view at the end without moving currentIndex, so
     * the user stays on the message being read. setIntent keeps getIntent returning the newest
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Loger.i(logTag, "new sms", this);
        super.onNewIntent(intent);
        this.setIntent(intent);
        SmsMmsMessage message = new SmsMmsMessage(getApplicationContext(), intent.getExtras());
        messages.add(message);
        addMessageView((SmsMmsMessage) (messages.get(messages.size() - 1)));
        updateVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the phrase manager fetched in onCreate, reports messages flagged read to the
     * service, and asks for a notification refresh so it reflects them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CommonPhraseManager.destroy();
        markAllRead();
        requestNotificationUpdate();
    }

}
