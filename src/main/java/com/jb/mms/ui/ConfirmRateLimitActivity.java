/*
 * Asks the user to confirm an action past a rate limit and broadcasts the answer as a boolean
 * extra named answer, then finishes. Button clicks go to listener objects that are given this
 * activity. onKeyDown, and onResume once the window has run out, call sendAnswer(false) directly.
 * The timeout task is posted on the Handler, removed in onPause, and posted again in onResume with
 * only the time left, counted from startTime.
 */
package com.jb.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;

public class ConfirmRateLimitActivity extends Activity
{
  private Runnable timeoutTask;
  private Handler handler;
  private long startTime;

  final void sendAnswer(boolean answer)
  {
    Intent intent = new Intent("com.jb.mms.RATE_LIMIT_CONFIRMED");
    intent.putExtra("answer", answer);
    sendBroadcast(intent);
    finish();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(2130903065);
    Button acceptButton = (Button)findViewById(2131230819);
    acceptButton.setOnClickListener(new RateLimitAcceptClickListener(this));
    Button rejectButton = (Button)findViewById(2131230820);
    rejectButton.setOnClickListener(new RateLimitRejectClickListener(this));
    this.handler = new Handler();
    this.timeoutTask = new ConfirmRateLimitTask(this);
    // startTime is set once per creation, so pausing and resuming does not extend the window.
    this.startTime = System.currentTimeMillis();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Repeat events are ignored, so holding the key sends only one answer.
    if ((keyCode == 4) && (event.getRepeatCount() == 0))
      sendAnswer(false);
    return super.onKeyDown(keyCode, event);
  }

  protected void onPause()
  {
    super.onPause();
    if (this.handler != null)
      this.handler.removeCallbacks(this.timeoutTask);
  }

  protected void onResume()
  {
    super.onResume();
    // time left of the 19.5 s window; answer "no" once it has run out
    long remaining = 19500L + this.startTime - System.currentTimeMillis();
    if (remaining <= 0L)
      sendAnswer(false);
    else if (this.handler != null)
      this.handler.postDelayed(this.timeoutTask, remaining);
  }
}
