/*
 * Defaults pinyin and first-letter text to getSearchField unless a subclass overrides them.
 */
package com.jb.mms.util.search;

public abstract class PinyinSearchable implements Searchable {

	public String getPinyin() {
		return getSearchField();
	}
	
	public String getFirstLetters() {
		return getPinyin();
	}

}
