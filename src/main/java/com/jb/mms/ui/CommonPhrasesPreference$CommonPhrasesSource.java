package com.jb.mms.ui;

import java.util.List;

/**
 * Supplies the editable phrase list and persists it when confirmed.
 */
public abstract interface CommonPhrasesPreference$CommonPhrasesSource
{
  public abstract List getCommonPhrases();

  public abstract void commitCommonPhrases();
}
