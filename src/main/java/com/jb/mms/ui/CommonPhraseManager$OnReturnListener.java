package com.jb.mms.ui;

/**
 * Receives the phrase picked from the list dialog, once per show.
 */
public abstract interface CommonPhraseManager$OnReturnListener
{
  public abstract void OnReturn(CommonPhraseManager$CommonPhrase phrase);
}
