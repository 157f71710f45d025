package com.jb.mms.ui;

/**
 * Phrase text plus mResIndex; a negative index marks user-entered text.
 */
public final class CommonPhraseManager$CommonPhrase
{
  public CharSequence mCommonPhrase = "";
  public int mResIndex;

  public String toString()
  {
    return (this.mCommonPhrase != null) ? this.mCommonPhrase.toString() : "";
  }
}
