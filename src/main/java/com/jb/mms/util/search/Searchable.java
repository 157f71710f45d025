package com.jb.mms.util.search;

/**
 * The text returned here is what keys are matched against. Returning null leaves the item out of
 * search results.
 */
public  interface Searchable {
	/** 
	 * to Get the field to match the key words
	 */
	public String getSearchField();
	
}
