/*
 * Renders one conversation message as a chat-bubble row. The row holds a sender label, time, body
 * text, lock, status and info icons, an optional MMS thumbnail with a play button, and a download
 * area for messages not yet fetched. onFinishInflate binds the child views and the ThemeSkin
 * instance, so it must come before bind. bind stores the MessageItem and then takes either the
 * download path or the content path. Both paths build the body through buildMessageText and choose
 * a background through getBubbleDrawable, using the skin number and the "mTheme" preference value.
 * dispatchDraw later drives the sending animation and reloads the skin when it changes, while
 * public setters let the host restyle fonts, colours, bubble tint and the selection checkbox.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jb.android.text.style.LeadingMarginSpan;
import com.jb.mms.model.SlideModel;
import com.jb.mms.ui.preference.ComposeMessagePreferenceModel;
import com.jb.mms.util.DownloadManager;
import com.jb.mms.util.Loger;
import com.jb.mms.util.SmileyParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class is its own OnClickListener so the play button can route to onClick, which reads the
 * bound MessageItem back from the button's tag.
 */
public class MessageListItem extends LinearLayout implements SlideViewInterface, View.OnClickListener { 
	
	/**
	 * The download label and button are found lazily by ensureDownloadViews and stay null until a
	 * not-yet-downloaded message is bound, so code outside that path tests downloadButton before
	 * touching either.
	 */
	TextView downloadingText;
	Button downloadButton;
	Handler handler;
    public static final String EXTRA_URLS = "com.jb.mms.ExtraUrls";

    private static final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

    private TextView bodyText;
    private TextView nameText;
    private TextView dateText;
    private View sendingView;
    private ImageView thumbnailImage;
    private ImageView infoIcon;
    private View thumbnailView;
    private ImageButton attachmentButton;
    Context context;
    private ImageView statusIcon;
    private ImageView lockIcon;
    /**
     * Created in onFinishInflate and null before it; buildMessageText spreads it over the whole
     * built text.
     */
    private LeadingMarginSpan leadingMarginSpan;
    private RelativeLayout bubbleLayout;
    /**
     * Set at the start of bind. dispatchDraw draws no children while it is null, and
     * setBubbleStyle dereferences it, so that method needs a prior bind.
     */
    MessageItem messageItem;
    private CheckBox checkBox;
    private FrameAnimation loadingAnimation;
    /**
     * Skin number last handled by dispatchDraw. It is reset to 0 in onFinishInflate, so the first
     * draw reloads the skin whenever the current skin is nonzero.
     */
    private int lastSkin;
    /**
     * Grouping preference read once per instance in the constructors; only the exact value "group"
     * selects the grouped skin key in dispatchDraw.
     */
    private String groupMode = "group";
    /**
     * Snapshot of ComposeMessagePreferenceModel.hasData() taken at construction; when true,
     * dispatchDraw does not call loadSkin for this row.
     */
    private boolean hasPreferenceData = false;

    private ThemeSkin themeSkin;
    
    private LineHeightSpan lineHeightSpan = 
        new LineHeightSpanImpl(this);

    TextAppearanceSpan smallTextSpan = null;
    
    ForegroundColorSpan foregroundSpan = null;
    
    public MessageListItem(Context context) {
        super(context);
        this.context = context;
        smallTextSpan = new TextAppearanceSpan(context,
                  android.R.style.TextAppearance_Small);
        
        // The grouping mode and the preference-data flag are read once here, and nothing else
        // reassigns them, so later changes are not seen by a row that already exists.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        groupMode = sharedPreferences.getString("pref_key_message_group_mode", "group");
        
        hasPreferenceData = ComposeMessagePreferenceModel.getInstance().hasData(); 
        
    }

    /**
     * Layout-inflation constructor; it does the same setup as the one-argument form, and child
     * views are looked up later in onFinishInflate.
     */
    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        smallTextSpan = new TextAppearanceSpan(context,
                          android.R.style.TextAppearance_Small);
        
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        groupMode = sharedPreferences.getString("pref_key_message_group_mode", "group");
        
        hasPreferenceData = ComposeMessagePreferenceModel.getInstance().hasData();
        
    }

    /**
     * Returns the bubble background for a skin number, a style from the "mTheme" preference and a
     * box type, or null when the combination has no entry. Skin 1 gives null for styles outside 0
     * to 2, and skin 2 for any style but 1. Skins 1 and 2 use packaged drawables, while the rest
     * ask themeSkin by widget type and key, so themeSkin must already be set. Example: skin 4,
     * style 1, boxType 1 looks up "RelativeLayout" with the ".other.new" key. Every caller keeps
     * the current background on null.
     */
    private Drawable getBubbleDrawable(int currentSkin, int style ,int boxType) {
        Drawable bubbleResource = null;
        // box type 1 uses the "other" bubbles, everything else the "self" bubbles
        if (boxType == 1) {
                    switch (currentSkin) {
                        case 1:
                            switch (style) {
                            case 0:
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatfrom_bg_focused_holo_light);
                                break;
                            case 1:
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatfrom_bg_normal_holo_light);
                                break;
                            case 2:
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatfrom_bg_pressed_holo_light);
                                break;
                            }
                            break;
                        case 2:
                            if (style == 1) {
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatfrom_bg_focused_cartoon);
                            }
                            break;

                        // Skin 3 and any unlisted skin share the same "Bubble" keys, and styles
                        // other than 0 to 2 fall back to the plain key.
                        case 3:
                            switch (style) {
                            case 0:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other",1);
                                break;
                            case 1:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other1",1);
                                break;
                            case 2:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other2",1);
                                break;
                             default:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other",1);
                                break;                              
                            }
                                break;
                        case 4:
                            switch (style) {
                          case 0:
                              bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.other",1);
                              break;
                          case 1:
                              bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.other.new",1);
                              break;
                           default:
                               bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.other",1);
                              break;                              
                            }
                            break;
                        // Skins 5 and 6 ignore the style and use a single key.
                        case 5:
                        case 6:
                              bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.other",1);
                              break;
                        default:
                            switch (style) {
                            case 0:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other",1);
                                break;
                            case 1:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other1",1);
                                break;
                            case 2:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other2",1);
                                break;
                             default:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.other",1);
                                break;                              
                            }
                                break;           
                    }
            } else {
                        // The same table as above, with "self" keys and chatto drawables in place
                        // of "other" and chatfrom.
                        switch (currentSkin) {
                        case 1:
                            switch (style) {
                            case 0:
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatto_bg_focused_holo_light);
                                break;
                            case 1:
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatto_bg_normal_holo_light);
                                break;
                            case 2:
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatto_bg_pressed_holo_light);
                                break;
                            }
                            break;
                        case 2:
                            if (style == 1){
                                bubbleResource = context.getResources().getDrawable(R.drawable.chatto_bg_focused_cartoon);
                            }
                            break;

                        case 3:
                            switch (style) {
                            case 0:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self",1);
                                break;
                            case 1:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self1",1);
                                break;
                            case 2:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self2",1);
                                break;
                             default:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self",1);
                                break;                              
                            }
                                break;
                        case 4:
                            switch (style) {
                            case 0:
                                bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.self",1);
                                break;
                            case 1:
                                bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.self.new",1);
                                break;
                            default:
                                bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.self",1);
                                break;                              
                            }
                            break;
                        case 5:
                        case 6:
                                bubbleResource = themeSkin.getDrawable("RelativeLayout","MessageListView.MessageListItem.content.self",1);
                                break;
                        default:
                            switch (style) {
                            case 0:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self",1);
                                break;
                            case 1:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self1",1);
                                break;
                            case 2:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self2",1);
                                break;
                             default:
                                bubbleResource = themeSkin.getDrawable("Bubble","MessageListView.MessageListItem.content.self",1);
                                break;                              
                            }
                            break;
                     }
                    
            }
        
        return  bubbleResource;
    } 

    /**
     * Builds the styled body in a fixed order: an optional sender prefix, the inline subject, then
     * the body text. Highlight spans and the leading margin span are added on top. Example: plain
     * subject "Hi" with body "ok" gives the inline-subject string, then " - ", then "ok" with
     * smiley spans.
     */
    private CharSequence buildMessageText(MessageItem msgItem, 
          String address, 
          String bodyText,
          String subject,
          String displaySubject,
          Pattern highlight,
          String contentType) {
      
          // The sender prefix needs a ComposeMessageActivity host; in any other context host stays
          // null and the prefix is skipped.
          ComposeMessageActivity host = null;
      if (this.context instanceof ComposeMessageActivity) {
            host = (ComposeMessageActivity)this.context;
        }
      
      
      SpannableStringBuilder buf = new SpannableStringBuilder();      

        if (host != null) {
            // Only SMS in a multi-recipient conversation gets the prefix, with the label's "%s"
            // placeholder replaced by the address.
            if(host.isMultiRecipients() && msgItem.isMms()==false)
            {
              buf.append(TextUtils.replace(this.context.getResources().getText(R.string.from_label),
                  new String [] {"%s"}, new CharSequence [] {address}));
            }
        }

        boolean hasSubject = !TextUtils.isEmpty(subject);
        if (hasSubject) {
            buf.append(this.context.getResources().getString(R.string.inline_subject, subject));            
        }
        
        if (!TextUtils.isEmpty(bodyText)) {
          // HTML bodies start on a new line and are parsed by Html.fromHtml without the " - "
          // separator or smiley handling.
          if (contentType != null && "text/html".equals(contentType)) {
              buf.append("\n");
              buf.append(Html.fromHtml(bodyText));
          } else {
            if (hasSubject) {
                buf.append(" - ");
            }
            buf.append(SmileyParser.getInstance().addSmileySpans(bodyText));
          }
            
        }

        if (msgItem.isSending()) {
          String sending = this.context.getResources().getString(R.string.sending_message);
        }
        int start = buf.length();
        buf.setSpan(lineHeightSpan, start, buf.length(), 0);
         
        if (highlight != null) {
           // Matching runs on buf.toString(), whose character offsets equal the builder's, so each
           // match is bolded in place.
           Matcher m = highlight.matcher(buf.toString());
           while (m.find()) {
               // A new StyleSpan is needed per match because setting an existing span object again
               // moves it rather than adding a second range.
               buf.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                           m.start(), m.end(), 0);
           }
      }

          // Applied last so its range covers every appended piece, including the prefix and
          // subject.
          buf.setSpan(leadingMarginSpan, 0, buf.length(), 0);
     
        return buf;
      }

    private void hideThumbnail() {
        if (thumbnailView != null) {
            thumbnailView.setVisibility(GONE);
        }
    }
     
    /**
     * Shows a size line plus msgItem.expiryText as the body. The longer body string goes into the
     * displaySubject argument.
     */
    private void bindDownloadingItem(MessageItem msgItem) {
        hideThumbnail();

        // Rounds the byte size up to whole kilobytes: 1 byte gives 1, 1024 gives 1, 1025 gives 2
        // and 0 gives 0.
        int size = (msgItem.messageSize + 1023) / 1024;
        String information=context.getString(R.string.fetch_status_download_size)+String.valueOf(size)+context.getString(R.string.kilo_byte)+'\n'+msgItem.expiryText;
        String body = information + "\n" + msgItem.timestamp;

        bodyText.setText(
                          buildMessageText(msgItem, 
                                            msgItem.address, 
                                            information,
                                            msgItem.subject, 
                                            body, 
                                            msgItem.highlight,
                                            msgItem.textContentType));

        // 129: the message is being downloaded
        switch (DownloadManager.getInstance().getState(msgItem.messageUri)) {
            case 129:
                // State 129 shows only the downloading label; the button stays hidden so a second
                // download cannot be started from this row.
                ensureDownloadViews();
                downloadingText.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            default:
              // Any other state shows the download button with a fresh listener bound to this
              // message, and makes the row long-clickable again after bind cleared it.
              setLongClickable(true);
              ensureDownloadViews();
              downloadingText.setVisibility(View.GONE);
              downloadButton.setVisibility(View.VISIBLE);
              downloadButton.setOnClickListener(new DownloadClickListener(this,msgItem));
            break;
        }

      // Download rows show no lock, status, info or sending indicator, which also clears what a
      // previously bound message left when the row is reused.
      lockIcon.setVisibility(View.GONE);
        statusIcon.setVisibility(View.INVISIBLE);
        infoIcon.setVisibility(View.GONE);
        sendingView.setVisibility(View.GONE);

        ComposeMessagePreferenceModel commond = ComposeMessagePreferenceModel.getInstance();
        // The style defaults to 0 when the preference is unset.
        int style = commond.getValue("mTheme", 0);

        Drawable bubbleResource = getBubbleDrawable(themeSkin.getCurrentSkin(), style, msgItem.boxId);
        if (bubbleResource != null){
        	bubbleLayout.setBackgroundDrawable(bubbleResource);
        }
    }

    private void bindMmsContent(MessageListAdapter.AvatarCache avatarCache, MessageItem msgItem) {
        // The label is looked up together with the button, so a non-null button means both exist;
        // hiding them matters when a reused row last showed a download item.
        if(downloadButton != null) {
          downloadButton.setVisibility(View.GONE);
          downloadingText.setVisibility(View.GONE);
        }

        // Hides carriage-return characters in the displayed body.
        bodyText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        CharSequence msgText;

        // A cached formatted message takes priority; otherwise the text is built here, and this
        // method does not store the result back on the item.
        msgText = msgItem.getCachedFormattedMessage();
        
        if(msgText == null) {
          msgText = buildMessageText(msgItem, 
                                      msgItem.address, 
                                      msgItem.body,
                                      msgItem.subject, 
                                      msgItem.timestamp, 
                                      msgItem.highlight,
                                      msgItem.textContentType);
        }
                
        bodyText.setText(msgText);

        if(msgItem.isSms()) {
            hideThumbnail();
        } else {
            // The presenter receives this row as its target view together with the message's
            // slideshow.
            PresenterFactory.getPresenter(
                "MmsThumbnailPresenter", context,this, msgItem.slideshow).present();

            // Only a nonzero attachmentType shows the thumbnail area. The values 1 to 4 then pick the thumbnail
            // and play-button handling below.
            if (msgItem.attachmentType != 0) {
                // The thumbnail views are looked up only when the first attachment needs them.
                ensureThumbnailViews();
                if(thumbnailView != null) {
                  thumbnailView.setVisibility(View.VISIBLE);
                }
                setupThumbnailClick(msgItem);
                setupAttachmentButton(msgItem);
            } else {
                hideThumbnail();
            }
        }
        
        ComposeMessagePreferenceModel commond = ComposeMessagePreferenceModel.getInstance();
        int style = commond.getValue("mTheme", 0);
        
        Drawable bubbleResource = getBubbleDrawable(themeSkin.getCurrentSkin(), style, msgItem.boxId);
        if (bubbleResource != null){
            bubbleLayout.setBackgroundDrawable(bubbleResource);
        }
        
        // Status icons are refreshed only on this content path; the download path hides them
        // directly.
        updateStatusIcons(msgItem);
        
        requestLayout();
    }

     /**
      * Finds the thumbnail views once, testing only thumbnailView for null, so all three
      * references are filled together and the browser container is unhidden on that first call. On
      * skin 2 with any theme other than 1, the image width is capped by the
      * go_mms_bubble_thumbnail dimension.
      */
     private void ensureThumbnailViews() {
       if (thumbnailView == null) {
         findViewById(R.id.thumbnail_browser).setVisibility(View.VISIBLE);
         thumbnailView =  findViewById(R.id.thumbnail_viewer);
         thumbnailImage =  (ImageView) findViewById(R.id.image_view);
         if(themeSkin.getCurrentSkin() == 2){
        	 ComposeMessagePreferenceModel commond = ComposeMessagePreferenceModel.getInstance();
        	 int theme = commond.getValue("mTheme", 0);
        	 if (theme != 1) {
        		 thumbnailImage.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.go_mms_bubble_thumbnail));
			}
        	 
		 }
         attachmentButton = (ImageButton) findViewById(R.id.play_image);
       }
     }
  
    private void setupAttachmentButton(MessageItem msgItem) {
      // attachment types 2, 3 and 4 get a play button
      switch (msgItem.attachmentType) {
            case 2:
            case 3:
            case 4:               
                // The tag carries the message to onClick, which casts it back.
                attachmentButton.setTag(msgItem);
                attachmentButton.setOnClickListener(this);
                attachmentButton.setVisibility(View.VISIBLE);
                
                this.setLongClickable(true); 
                // The whole row becomes clickable through ContentClickListener, overriding the
                // setClickable(false) done in bind.
                this.setOnClickListener(new ContentClickListener(this));
                
                
                break;
            default:
                // Other types hide the button so a reused row does not keep a play button from an
                // earlier message.
                attachmentButton.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Looks up the download area only once, keyed on downloadButton being null, and unhides its
     * container on that first lookup.
     */
    private void ensureDownloadViews() {
      if(downloadButton == null) {
        findViewById(R.id.subscription_browser).setVisibility(View.VISIBLE);
        downloadButton = (Button)findViewById(R.id.download_button);
        downloadingText = (TextView)findViewById(R.id.downloading_label);
      }
    }
     
    private void setupThumbnailClick(MessageItem msgItem) {
      
        // attachment types 1 and 2 open from the thumbnail
        switch (msgItem.attachmentType) {
            case 1:  
            case 2:  
                // These types open the attachment from the thumbnail, and the thumbnail gets the
                // row's long-click handling too.
                thumbnailImage.setOnClickListener(new ThumbnailClickListener(this, msgItem));
                MessageListLongClickListener longClickListener = new MessageListLongClickListener(this);
                thumbnailImage.setOnLongClickListener(longClickListener);
                break;
            default:
                // Clears a click listener that a reused row may still hold from an earlier
                // message.
                thumbnailImage.setOnClickListener(null);
                break;
        }
    }
    
    private void setupResendClick(MessageItem msgItem) {
        // type must be non-null. "sms" maps to resend type 2 and anything else to 1.
        int type = msgItem.type.equals("sms") ? 2 : 1;
        statusIcon.setOnClickListener(new ResendClickListener(this, type, msgItem));
    }
    
    /**
     * The status icon shows, in order of priority: the sending spinner; an unsent alert with a
     * resend action for a failed outgoing message; an unsent alert without an action for a failed
     * delivery; or a delivered mark. Otherwise it is INVISIBLE, which keeps its space in the
     * layout.
     */
    private void updateStatusIcons(MessageItem msgItem) {

        if (msgItem.locked) {
            lockIcon.setImageResource(R.drawable.sms_locked);
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        
        if (msgItem.isSending()) {
            sendingView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
      } else {
            sendingView.setVisibility(View.GONE);
            // Stops a spinner left running from an earlier sending message on a reused row;
            // dispatchDraw restarts it while a message is sending.
            if(loadingAnimation.isRunning()) {
              loadingAnimation.stopFrameAnimation();
            }
            if (msgItem.isOutgoingMessage() && msgItem.isFailedMessage()) {
                statusIcon.setImageResource(R.drawable.alert_unsent);
                setupResendClick(msgItem);
                statusIcon.setVisibility(View.VISIBLE);
            } else if (msgItem.deliveryStatus == MessageItem.DeliveryStatus.FAILED){
                statusIcon.setImageResource(R.drawable.alert_unsent);
                statusIcon.setVisibility(View.VISIBLE);
            } else if (msgItem.deliveryStatus == MessageItem.DeliveryStatus.RECEIVED) {
                statusIcon.setImageResource(R.drawable.ic_email_conversation_list_status_delivered);
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.INVISIBLE);    
            }
        }


        // The info icon appears for an INFO delivery status or when a read report is set.
        if (msgItem.deliveryStatus == MessageItem.DeliveryStatus.INFO || msgItem.readReport) {
            infoIcon.setImageResource(R.drawable.sms_details);
            infoIcon.setVisibility(VISIBLE);
        } else {
            infoIcon.setVisibility(GONE);
        }
    }

    /**
     * Binds a message to this row, and must run after onFinishInflate because it uses the views
     * and themeSkin found there. avatarCache is only passed on to bindMmsContent.
     */
    public void bind(MessageListAdapter.AvatarCache avatarCache,MessageItem msgItem) {
        messageItem = msgItem;

        dateText.setText(messageItem.timestamp);

        if (nameText != null) {
          ComposeMessageActivity host = null;
          if (this.context instanceof ComposeMessageActivity) {
                host = (ComposeMessageActivity)this.context;
            }

          CharSequence from = null;

          // An SMS in a multi-recipient conversation gets the group label with its address. An own
          // message gets sender_label. Any other message gets a space, the contact and
          // receiver_label.
          if(host != null && host.isMultiRecipients() && msgItem.isMms()==false)
          {
             from = TextUtils.replace(this.context.getResources().getText(R.string.group_sender_label),
                new String [] {"%s"}, new CharSequence [] {msgItem.address});
        }        
          else if(msgItem.fromMe) {
           from = getResources().getText(R.string.sender_label);
         }
         else {
            from = " " + msgItem.contact
                    + getResources().getText(R.string.receiver_label);
         }
          nameText.setText(from);
        }
      // Clears click state left by a previous message; the content setup below turns long-click or
      // click back on where an item needs it.
      setLongClickable(false);
      setClickable(false);
      
        // 130: message still to be downloaded
        switch (msgItem.messageType) {
          case 130:  
            {
              bindDownloadingItem(msgItem);
              break;
            }
          default:
            {
              bindMmsContent(avatarCache, msgItem);
              break;
            }
        }

        // Checked after either binding path, since both can leave the text empty, for example an
        // MMS with no body or subject.
        if(TextUtils.isEmpty(bodyText.getText())) {
          bodyText.setVisibility(View.GONE);
        } else {
          bodyText.setVisibility(View.VISIBLE);
        }

        // On skin 2, items with fromMe set get grey text (0xFFC0BFBF) and others opaque white. Because
        // this runs at the end of every bind, it overrides a colour set earlier through
        // setMsgFontColor.
        if (themeSkin.getCurrentSkin() == 2) {
        	if(msgItem.fromMe){
        		if (nameText != null) {
        			nameText.setTextColor(0xFFC0BFBF);
        		}
        		bodyText.setTextColor(0xFFC0BFBF);
        	}else{
        		if (nameText != null) {
        			nameText.setTextColor(0xFFFFFFFF);
        		}
        		bodyText.setTextColor(0xFFFFFFFF);
        	}
		}
    }
  
    /**
     * Undoes a tint from setBubbleBgColor by removing the colour filter from the current
     * background.
     */
    public void cleanBubbleBgColorFilter(){
        if (bubbleLayout != null) {
            Drawable bubbleResource = bubbleLayout.getBackground();
            if (bubbleResource != null) {
            	bubbleResource.clearColorFilter();
            	bubbleLayout.setBackgroundDrawable(bubbleResource);
            }
        }
    }
  
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if(messageItem != null) {
      if(messageItem.isSending()) {
        startLoading();
      }
        // reload the skin when it has changed since the last draw
        if (lastSkin != themeSkin.getCurrentSkin())
        {
            if (groupMode.equals("group"))
            {
                if (!hasPreferenceData){
                    themeSkin.loadSkin(this,"MessageListView.MessageListItemGroup",1);
                }
            } else
            {
                if (!hasPreferenceData){
                    themeSkin.loadSkin(this,"MessageListView.MessageListItem",1);
                }
            }
            lastSkin = themeSkin.getCurrentSkin();
        }
      super.dispatchDraw(canvas);
      
    }
  }
  
    /**
     * Reports INVISIBLE when there is no checkbox, the same value setCheckBoxShow uses for a
     * hidden box.
     */
    public int getCheckBoxShow() {
        return checkBox != null ? checkBox.getVisibility() : View.INVISIBLE;
    }
    
    public MessageItem getMessageItem() {
        return messageItem;
    }

  /**
   * Returns 2 for types 2 and 3, and for type 4 when any slide has audio or video; otherwise 1.
   * Every element of slideshow is cast to SlideModel.
   */
  public int getSlideModelReadType(MessageItem msgItem) {
    int readType = 1;
    switch (msgItem.attachmentType) {
          case 2:
          case 3:
              readType = 2;
            break;
          case 4:  {
            // Stops at the first slide with audio or video; an empty slideshow keeps read type 1.
            Object[] slideshowList = msgItem.slideshow.toArray();
            for (int i = 0; i < slideshowList.length; i++) {
                SlideModel slide = (SlideModel)slideshowList[i];
                if (slide.hasAudio() || slide.hasVideo()) {
                    readType = 2;
                    break;
                }
            }                
            break;
          }
          default:
              break;
      }
    return readType;
  }

  @Override
  public void onClick(View v) {
    // Only the play button is given this listener, after setupAttachmentButton sets its tag to the
    // message, so the cast holds for that button.
    MessageItem msgItem = (MessageItem)v.getTag();

      int readType = 0;
    // Types 2 and 3 always open with read type 2. Type 4 asks getSlideModelReadType, which gives 1
    // for a slideshow without audio or video. Other types do nothing.
    switch (msgItem.attachmentType) {
          case 2:
          case 3:
              readType = 2; 
              MessageUtils.viewMmsMessageAttachment(context, 
                  msgItem.messageUri, msgItem.slideshow,
                  readType);
            break;
          case 4: 
              readType = getSlideModelReadType(msgItem); 
              MessageUtils.viewMmsMessageAttachment(context, 
                    msgItem.messageUri, msgItem.slideshow,
                    readType);
              break;
          default:
              break;
      }
  }
  
    @Override  
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binds child views by id, then creates the objects that depend on them: the sending
        // animation on the progress view and the check listener. The edit_box checkbox is used
        // here without a null check, so the layout must provide it.
        bodyText = (TextView) findViewById(R.id.text_view);
        lockIcon = (ImageView) findViewById(R.id.text_lock);
        statusIcon = (ImageView) findViewById(R.id.text_locked);
        infoIcon = (ImageView) findViewById(R.id.text_info);
        sendingView = findViewById(R.id.text_progress);
        loadingAnimation = new FrameAnimation(sendingView,R.drawable.loading_round);
        dateText = (TextView) findViewById(R.id.text_time);
        bubbleLayout = (RelativeLayout) findViewById(R.id.text_bubble_layout);
        nameText = (TextView) findViewById(R.id.text_name);
        checkBox = (CheckBox)findViewById(R.id.edit_box);
        checkBox.setOnCheckedChangeListener(new MessageListCheckListener(this));
        
        leadingMarginSpan = new LeadingMarginSpanImpl(this);
        // Zero forces dispatchDraw to reload a nonzero skin on the first draw.
        lastSkin = 0;
        themeSkin = ThemeSkin.getInstance(context);
        
        // Skin 2 uses the cartoon link colour; every other skin uses the default link colour.
        int colorId = R.color.text_link_color;
        switch (themeSkin.getCurrentSkin()) {
        case 2:  
          colorId =  R.color.cartoon_text_link_color;
          break;
        default:
          break;
        }

        foregroundSpan = new ForegroundColorSpan(context.getResources().getColor(colorId));

    }

    /**
     * Does nothing when the body has no links. A single link opens straight in a viewing activity,
     * and several links are listed in a chooser dialog.
     */
    public void onMessageListItemClick() {
        final URLSpan[] spans = bodyText.getUrls();
        if (spans.length != 0) {
        if (spans.length == 1) {
            Uri uri = Uri.parse(spans[0].getURL());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Names this package as the launching application, so the browser can reuse one window
            // for links coming from this app.
            intent.putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            // The opened activity is cleared from the task when the task is reset, so relaunching
            // the app returns to it rather than to the link.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            context.startActivity(intent);
        } else {
            // Display a popup 
            ArrayList<String> urls = MessageUtils.extractUris(spans);

            UrlListAdapter adapter =
                new UrlListAdapter(this, context,
                                   android.R.layout.select_dialog_item, urls);
            AlertDialog.Builder b = new AlertDialog.Builder(context);

            DialogInterface.OnClickListener click =
                new UrlDialogClickListener(this, urls);
            b.setTitle(R.string.select_link_title);
            b.setCancelable(true);
            b.setAdapter(adapter, click);
            b.setNegativeButton(android.R.string.cancel, new UrlDialogCancelListener(this));

            b.show();
        }
      }
  }


  /**
   * The playback and visibility callbacks of SlideViewInterface have empty bodies here; the row
   * only shows a static thumbnail.
   */
  @Override
  public void pauseAudio() {
    
  }

  @Override
  public void pauseVideo() {
    
  }

  @Override
  public void reset() {
    // Hides only the thumbnail image; its container keeps its visibility.
    if (thumbnailImage != null) {
      thumbnailImage.setVisibility(GONE);
    }
  }

  @Override
  public void seekAudio(int seekTo) {
    
  }

  @Override
  public void seekVideo(int seekTo) {
    
  }
  

    public void selectItemCheckBox(boolean checked) {
        if (checkBox != null) {
            if(checked != checkBox.isChecked()) {
                checkBox.setChecked(checked);
            }
        }
    }


  @Override
  public void setAudio(Uri audio, String name, Map extras) {
    
  }


    /**
     * Tints the current bubble in place with a MULTIPLY filter, which keeps the drawable's
     * shading. For example, 0xFF808080 roughly halves each channel. A later bind that picks a new
     * background does not carry the tint over.
     */
    public void setBubbleBgColor(int color) {
        if (bubbleLayout != null) {
            Drawable bubbleResource = bubbleLayout.getBackground();
            if (bubbleResource != null) {
                bubbleResource.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                bubbleLayout.setBackgroundDrawable(bubbleResource);
            }
        }
    }

    
    public void setBubbleStyle(int style){
        if (bubbleLayout != null) {          
            // Picks the bubble for the given style with the bound message's box type, so bind must
            // have run first; a null result leaves the background unchanged.
            Drawable bubbleResource = getBubbleDrawable(themeSkin.getCurrentSkin(), style, messageItem.boxId);
            if (bubbleResource != null){
                bubbleLayout.setBackgroundDrawable(bubbleResource);
            }
        }
    }

    /**
     * Changes the checkbox only when its visibility differs. INVISIBLE also sets width 0, so the
     * box takes no space while still INVISIBLE, whereas VISIBLE and GONE use WRAP_CONTENT. Any
     * non-visible state unchecks the box.
     */
    public void setCheckBoxShow(int visibility) {
      if(checkBox != null) {
          if (checkBox.getVisibility() != visibility ) {
              checkBox.setVisibility(visibility);
              int width = LayoutParams.WRAP_CONTENT;
              if (visibility == View.INVISIBLE) {
                  width = 0;
              }
              checkBox.getLayoutParams().width = width;
              checkBox.setLayoutParams(checkBox.getLayoutParams());
              if (visibility != View.VISIBLE) {
                  checkBox.setChecked(false);
              }
          }
      }
      
        // The message's check flag is cleared for any non-visible state, even when the checkbox
        // visibility did not change.
        if (visibility != View.VISIBLE && messageItem != null) {
            messageItem.setCheck(false);
        }
    }
  
    public void setDateFontColor(int color) {
        if (dateText != null) {
            dateText.setTextColor(color);
        }
    }
    
    public void setDateFontName(Typeface font) { 
        if (dateText != null) {
            // A null typeface is ignored and the current one is kept.
            if (font != null) {
                dateText.setTypeface(font);
            }
        }
    }
   
    public void setDateFontSize(int size) { 
        if (dateText != null) {
            // TextView.setTextSize with a plain number uses scaled pixels (sp).
            dateText.setTextSize(size);
        }
    }
    
    public void setDateFontStyle(Typeface font, int style) { 
        if (dateText != null) {
            // Unlike setDateFontName, this passes a null font through; TextView then uses the
            // default family in the requested style.
            dateText.setTypeface(font, style);
        }
    }

    public void setHyperlinkColor(int color) {
        if (bodyText != null) {
            // Only link colour changes; ordinary body text keeps its colour.
            bodyText.setLinkTextColor(color);
        }
    }
    
    @Override
    public void setImage(String name, Bitmap bitmap) {
      ensureThumbnailViews();
      if(bitmap == null) {
        try {
      	  bitmap = BitmapFactory.decodeResource(
            getResources(), R.drawable.ic_missing_thumbnail_picture);
        }
        catch(OutOfMemoryError e) {
          Loger.wf( "MessageListItemOut of Memory");
        }
      }

      thumbnailImage.setImageBitmap(bitmap);

      thumbnailImage.setVisibility(VISIBLE);
    }

    @Override
    public void setImageRegionFit(String fit) {
     
    }

    @Override
    public void setImageVisibility(boolean visible) {
     
    }
    
    public void setMsgFontColor(int color) {
        if (bodyText != null) {
            bodyText.setTextColor(color);
        }
    }
    
    public void setMsgFontName(Typeface font) { 
        if (bodyText != null) {
            // A null typeface is ignored and the current one is kept.
            if (font != null) {
                bodyText.setTypeface(font);
            }
        }
    }
   
    public void setMsgFontSize(int size) { 
        if (bodyText != null) {
            bodyText.setTextSize(size);
        }
    }
    
    public void setMsgFontStyle(Typeface font, int style) { 
        if (bodyText != null) {
            // A null font is passed through, so TextView uses the default family in the requested
            // style.
            bodyText.setTypeface(font, style);
        }
    }
    
    public void setMsgListItemHandler(Handler handler) {
      this.handler = handler;
    }
    
  @Override
  public void setText(String name, String text) {
    
  }

  @Override
  public void setTextVisibility(boolean visible) {
    
  }

  @Override
  public void setVideo(String name, Uri video) {
    ensureThumbnailViews();
    Bitmap bitmap = VideoAttachmentView.createVideoThumbnail(context, video);
    if(bitmap == null) {
      bitmap = BitmapFactory.decodeResource(getResources(),
        R.drawable.ic_missing_thumbnail_video);
    }
    thumbnailImage.setImageBitmap(bitmap);
    thumbnailImage.setVisibility(VISIBLE);
  }

  @Override
  public void setVideoVisibility(boolean visible) {
  }

  @Override
  public void setVisibility(boolean visible) {
    
  }

  @Override
  public void startAudio() {
    
  }

  public void startLoading() {
    // The running check keeps the spinner from restarting, since dispatchDraw calls this on every
    // draw while the message is sending.
    if(!loadingAnimation.isRunning()) {
      loadingAnimation.startFrameAnimation(false);
    }
  }

  @Override
  public void startVideo() {
    
  }

  @Override
  public void stopAudio() {
    
  }

  @Override
  public void stopVideo() {
    
  }
}
