/*
 * Keeps one process-wide list of common phrases, loaded from CommonPhraseTable through
 * CommonPhraseQueryHandler and offered in a pick dialog. getInstance builds the single instance on
 * first use, and its constructor starts the table query with phrases as a fresh empty list.
 * Phrases that carry a resource index have their text replaced from a string array whenever they
 * are listed or shown. Added phrases use index -1 and keep their own text. showListDialog stores
 * the caller's listener in a static field that onClick fires at most once and then clears.
 */
package com.jb.mms.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.jb.mms.MmsApp;

import java.util.ArrayList;

public final class CommonPhraseManager
  implements DialogInterface.OnClickListener
{
  public static final int DATA_NOT_READY = -1;
  public static final int DATA_OK = 0;
  static CommonPhraseQueryHandler queryHandler;
  /**
   * Static, so the instance and the pick dialog share one list; writeCommonPhrases replaces it
   * with the caller's list.
   */
  static ArrayList phrases;
  private static CommonPhraseManager instance;
  private static CommonPhraseManager.OnReturnListener pickListener;
  private static int dataState;
  Context context;

  private CommonPhraseManager()
  {
    context = MmsApp.getApplication();
    loadPhrases();
  }

  /**
   * A phrase with null or empty text is not written. The text is stored as a String together with
   * the resource index.
   */
  final void savePhrase(CommonPhraseManager.CommonPhrase phrase)
  {
    if (phrase != null)
    {
      ContentValues values = new ContentValues();
      if ((phrase.mCommonPhrase != null) && (phrase.mCommonPhrase.length() != 0))
      {
        values.put("content", phrase.mCommonPhrase.toString());
        values.put("resId", Integer.valueOf(phrase.mResIndex));
        queryHandler.startInsert("CommonPhraseTable", 4352, values);
      }
    }
  }

  private void loadPhrases()
  {
    dataState = 1;
    // A new list is created here, so any phrases held before are discarded.
    phrases = new ArrayList();
    String[] projection = { "_id", "content", "resId" };
    queryHandler = new CommonPhraseQueryHandler(this, MmsApp.getApplication());
    // The same token 4352 is used for the query, the insert and the delete.
    queryHandler.startQuery("CommonPhraseTable", 4352, projection, null, null);
  }

  /**
   * Only the pending listener is cleared; the instance and the phrase list stay.
   */
  public static void destroy()
  {
    pickListener = null;
  }

  public static CommonPhraseManager getInstance()
  {
    // The first call builds the instance, which also starts loading.
    if (instance == null)
      instance = new CommonPhraseManager();
    return instance;
  }

  public void addCommonPhrase(CharSequence text)
  {
    if ((text != null) && (text.length() != 0))
    {
      CommonPhraseManager.CommonPhrase phrase = new CommonPhraseManager.CommonPhrase();
      phrase.mCommonPhrase = text;
      // Index -1 lies outside the resource range, so getCommonPhrases and showListDialog never
      // overwrite this text.
      phrase.mResIndex = -1;
      // The phrase goes into the shared list right away and is written to the table separately.
      phrases.add(phrase);
      savePhrase(phrase);
    }
  }

  public ArrayList getCommonPhrases()
  {
    // phrases with a resource index take their text from the built-in string array
    CharSequence[] defaults = this.context.getResources().getTextArray(2131165186);
    for (int i = 0; i < phrases.size(); ++i)
    {
      if (phrases.get(i) == null)
        continue;
      int resIndex = ((CommonPhraseManager.CommonPhrase)phrases.get(i)).mResIndex;
      // An index outside the array, such as 5 when the array has 5 entries, leaves the stored text
      // as it is.
      if ((resIndex < 0) || (resIndex >= defaults.length))
        continue;
      ((CommonPhraseManager.CommonPhrase)phrases.get(i)).mCommonPhrase = defaults[resIndex];
    }
    // Returns the shared list itself, so a caller's edits change the manager's data.
    return phrases;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // which indexes phrases directly, matching the adapter that showListDialog builds over the
    // same list. An out-of-range value fires nothing.
    if ((pickListener != null) && (which >= 0) && (which < phrases.size()))
    {
      CommonPhraseManager.CommonPhrase phrase = (CommonPhraseManager.CommonPhrase)phrases.get(which);
      pickListener.OnReturn(phrase);
    }
    // The listener is dropped after any click, so each showListDialog call serves one pick.
    pickListener = null;
  }

  public void showListDialog(int titleResId, Context context, CommonPhraseManager.OnReturnListener listener)
  {
    showListDialog(context.getResources().getText(titleResId), context, listener);
  }

  public void showListDialog(CharSequence title, Context context, CommonPhraseManager.OnReturnListener listener)
  {
    // Refreshes resource-backed texts the same way getCommonPhrases does, before the adapter reads
    // them.
    CharSequence[] defaults = this.context.getResources().getTextArray(2131165186);
    for (int i = 0; i < phrases.size(); ++i)
    {
      if (phrases.get(i) == null)
        continue;
      int resIndex = ((CommonPhraseManager.CommonPhrase)phrases.get(i)).mResIndex;
      if ((resIndex < 0) || (resIndex >= defaults.length))
        continue;
      ((CommonPhraseManager.CommonPhrase)phrases.get(i)).mCommonPhrase = defaults[resIndex];
    }
    pickListener = listener;
    // ArrayAdapter shows each phrase through CommonPhrase.toString.
    ArrayAdapter adapter = new ArrayAdapter(context, 2130903060, 2131230781, phrases);
    CustomListViewDialog dialog = new CustomListViewDialog(context, 2130903092);
    dialog.setListAdapter(adapter, this);
    dialog.setTitle(title);
    dialog.show();
  }

  /**
   * Deletes every table row through the null selection; the new list is not inserted here but by
   * CommonPhraseQueryHandler once the delete is done.
   */
  public void writeCommonPhrases(ArrayList newPhrases)
  {
    phrases = newPhrases;
    queryHandler.startDelete("CommonPhraseTable", 4352, null, null);
  }

  public static final class CommonPhrase
  {
    public CharSequence mCommonPhrase = "";
    public int mResIndex;

    public String toString()
    {
      // Null text shows as an empty string.
      return (this.mCommonPhrase != null) ? this.mCommonPhrase.toString() : "";
    }
  }

  public interface OnReturnListener
  {
    public abstract void OnReturn(CommonPhrase phrase);
  }
}
