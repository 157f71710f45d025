package com.jb.mms.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jb.mms.R;
import com.jb.mms.data.WorkingMessage;

/**
 * The bar above the message text that shows the working message's attachment: a view of the
 * picture, video, sound or slideshow with its buttons; it is hidden while the message has none.
 * Each button sends its command (MSG_*) to handler.
 */
class AttachmentEditor {
    static final int MSG_EDIT_SLIDESHOW = 1;
    static final int MSG_PLAY_SLIDESHOW = 2;
    static final int MSG_VIEW_IMAGE = 3;
    static final int MSG_PLAY_VIDEO = 4;
    static final int MSG_PLAY_AUDIO = 5;
    static final int MSG_REPLACE_IMAGE = 6;
    static final int MSG_REPLACE_VIDEO = 7;
    static final int MSG_REPLACE_AUDIO = 8;
    static final int MSG_REMOVE_ATTACHMENT = 9;

    final Handler handler;
    private final ViewGroup view;
    private final TextView label;
    /** The view of the present attachment, or null. */
    AttachmentView attachmentView;

    AttachmentEditor(View view, Handler handler) {
        this.view = (ViewGroup) view;
        this.handler = handler;
        label = (TextView) view.findViewById(R.id.compose_attachment_label);
    }

    void update(WorkingMessage msg) {
        if (attachmentView != null) {
            attachmentView.stopAudio();
            view.removeView(attachmentView);
            attachmentView = null;
        }
        if (!msg.hasAttachment()) {
            view.setVisibility(View.GONE);
            return;
        }
        int text;
        int layout;
        switch (msg.getAttachmentType()) {
            case WorkingMessage.IMAGE:
                text = R.string.attachment_picture;
                layout = R.layout.image_attachment_view_portrait;
                break;
            case WorkingMessage.VIDEO:
                text = R.string.attachment_video;
                layout = R.layout.video_attachment_view_portrait;
                break;
            case WorkingMessage.AUDIO:
                text = R.string.attachment_audio;
                layout = R.layout.audio_attachment_view_portrait;
                break;
            default:
                text = R.string.attachment_slideshow;
                layout = R.layout.slideshow_attachment_view_portrait;
                break;
        }
        label.setText(text);
        attachmentView = (AttachmentView) LayoutInflater.from(view.getContext()).inflate(layout,
                view, false);
        view.addView(attachmentView);
        bind(R.id.view_image_button, MSG_VIEW_IMAGE);
        bind(R.id.replace_image_button, MSG_REPLACE_IMAGE);
        bind(R.id.play_video_button, MSG_PLAY_VIDEO);
        bind(R.id.replace_video_button, MSG_REPLACE_VIDEO);
        bind(R.id.play_audio_button, MSG_PLAY_AUDIO);
        bind(R.id.replace_audio_button, MSG_REPLACE_AUDIO);
        bind(R.id.edit_slideshow_button, MSG_EDIT_SLIDESHOW);
        bind(R.id.play_slideshow_button, MSG_PLAY_SLIDESHOW);
        bind(R.id.remove_attachment_button, MSG_REMOVE_ATTACHMENT);
        PresenterFactory.getPresenter("MmsThumbnailPresenter", view.getContext(), attachmentView,
                msg.getSlideshow()).present();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The button id of the attachment view, when it has one, sends what (AttachmentRemoveListener
     * sends any command it is given, not only the removal).
     */
    private void bind(int id, int what) {
        View button = attachmentView.findViewById(id);
        if (button != null) {
            button.setOnClickListener(new AttachmentRemoveListener(this, what));
        }
    }
}
