package com.jb.mms.util.search;

/**
 * Pairs an int sort key with any value. SearchTool stores match scores as the keys.
 */
public class Content {
	private int key;
	private Object value;
	
	public Content(int key, Object value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * @return key
	 */
	public int getKey() {
		return key;
	}

	/**
	 * @return value
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * @param key 设置 key
	 */
	public void setKey(int key) {
		this.key = key;
	}
	
	/**
	 * @param value 设置 value
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
}
