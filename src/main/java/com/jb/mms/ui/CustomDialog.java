/*
 * Builds a full-window dialog from the custom_dialog layout, with a title, an optional message
 * pane, an optional custom content area and up to two buttons. The constructor inflates the layout
 * and hides the message and custom panes, and each setter reveals and fills its own part, so the
 * setters have to run before show. The button setters wrap the caller's listener in
 * CustomDialogPositiveListener or CustomDialogNegativeListener together with this dialog. show
 * then lays out the button row by how many buttons were set: with none the row is hidden, with one
 * it is centered, and with two it is left as laid out.
 */
package com.jb.mms.ui;

import com.jb.mms.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {
    private View dialogRoot = null;         //对话框root
    private View titleView = null;
    private View messageView = null;
    private View customContainer = null;
    private View customView = null;
    private View buttonContainer = null;
    private Button positiveButton = null;
    private Button negativeButton = null;
    /**
     * Both flags default to true and are exposed through the getters and setters below; the button
     * listeners are given this dialog, so they can reach them.
     */
    boolean isClickPositiveButtonDismiss = true;  //点击确定按钮是否消失
    boolean isClickNegativeButtonDismiss = true;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
        // This has to come before setContentView, since Android rejects window features once
        // content is set. The layout's own alertTitle view shows the title instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);      //				get rid title
        dialogRoot = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.custom_dialog, null, false);
        setContentView(dialogRoot);
        ((Activity)context).getWindowManager().getDefaultDisplay();
        Window window = getWindow();    //得到窗口,并重置宽高
        WindowManager.LayoutParams winLayoutParam = window.getAttributes();
        // The window is stretched to fill its parent in both directions.
        winLayoutParam.width = WindowManager.LayoutParams.FILL_PARENT;
        winLayoutParam.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(winLayoutParam);

        titleView = dialogRoot.findViewById(R.id.title);
        messageView = dialogRoot.findViewById(R.id.message_pane);
        buttonContainer = dialogRoot.findViewById(R.id.buttonContainer);
        customContainer = dialogRoot.findViewById(R.id.custom_view_view);
        // These stay hidden until setMessage or setView shows them, so an unused pane takes no
        // space.
        messageView.setVisibility(View.GONE);
        customContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the spacer views space3 and space4 in the button row so a lone button is pushed toward
     * the middle, and centers its text.
     */
    private void centerSingleButton(Button button) {
        buttonContainer.findViewById(R.id.space3).setVisibility(View.VISIBLE);
        buttonContainer.findViewById(R.id.space4).setVisibility(View.VISIBLE);
        button.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public View getSetView() {
        return customView;
    }

    public boolean isClickNegativeButtonDismiss() {
        return isClickNegativeButtonDismiss;
    }

    public boolean isClickPositiveButtonDismiss() {
        return isClickPositiveButtonDismiss;
    }

    public void setIsClickNegativeButtonDismiss(boolean b) {
        isClickNegativeButtonDismiss = b;
    }

    public void setIsClickPositiveButtonDismiss(boolean b) {
        isClickPositiveButtonDismiss = b;
    }

    public void setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) messageView.findViewById(R.id.message);
        textView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        // Changes alignment only; the pane stays hidden unless setMessage has been called.
        TextView textView = (TextView) messageView.findViewById(R.id.message);
        textView.setGravity(gravity);
    }

    public void setNegativeButton(String textNegativeButton, OnClickListener onClickListener) {
        // The button field stays null until this runs, and show uses that null to tell whether a
        // negative button exists; setPositiveButton does the same for the positive one.
        negativeButton = (Button) buttonContainer.findViewById(R.id.button2);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(textNegativeButton);
        negativeButton.setOnClickListener(new CustomDialogNegativeListener(this, onClickListener));
    }

    public void setPositiveButton(String textPositiveButton, OnClickListener onClickListener) {
        positiveButton = (Button) buttonContainer.findViewById(R.id.button1);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(textPositiveButton);
        positiveButton.setOnClickListener(new CustomDialogPositiveListener(this, onClickListener));
    }

    @Override
    public void setTitle(int id) {
        TextView textView = (TextView) titleView.findViewById(R.id.alertTitle);
        textView.setText(id);
    }

    @Override
    public void setTitle(CharSequence titleStr) {
        // Overrides Dialog.setTitle to write into the layout's title view, because the constructor
        // removed the window title.
        TextView textView = (TextView) titleView.findViewById(R.id.alertTitle);
        textView.setText(titleStr);
    }

    public void setTitleTextSize(int titleSize) {
        TextView textView = (TextView) titleView.findViewById(R.id.alertTitle);
        textView.setTextSize(titleSize);
    }

    public void setView(int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutResId, null, false);
        setView(v);
    }

    public void setView(View view) {
        // Each call adds another child to the container, while customView, which getSetView
        // returns, points only at the latest one.
        customContainer.setVisibility(View.VISIBLE);
        FrameLayout fl = (FrameLayout) customContainer.findViewById(R.id.custom_view_view_container);
        fl.addView(view);
        customView = view;
    }

    @Override
    public void show() {

        // Example: only setPositiveButton was called, so positiveButton is non-null and
        // negativeButton is null, and the third branch centers the positive button. With both
        // buttons set, no branch runs.
        if(positiveButton == null && negativeButton == null) {
            buttonContainer.setVisibility(View.GONE);
        } else if(positiveButton == null && negativeButton != null) {
            centerSingleButton(negativeButton);
        } else if(positiveButton != null && negativeButton == null) {
            centerSingleButton(positiveButton);
        }

        super.show();
    }
}
