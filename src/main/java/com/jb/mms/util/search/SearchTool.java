/*
 * Ranks PinyinSearchable items against a key: the key becomes a case-insensitive regex matching
 * its characters in order with anything between, getMatchValueByModuleL scores each item's chosen
 * text, and matches return highest score first. search uses pinyin mode when the key starts with a
 * letter or digit, and search-field mode otherwise.
 */
package com.jb.mms.util.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTool {

	private static final int SEARCH_MODE_PINYIN = 1;
	private static final int SEARCH_MODE_FIRST_LETTERS = 2;
	private static final int SEARCH_MODE_SEARCHFIELD = 3;

	private static List searchWithMode(List list, String key, int mode) {

		List resultList = null;
		
		if (mode == SEARCH_MODE_SEARCHFIELD
				|| mode == SEARCH_MODE_PINYIN
				|| mode == SEARCH_MODE_FIRST_LETTERS) {
			// 判断搜索模式
			int len = 0;
			// An empty key returns the input list itself; a mode other than the three constants
			// leaves the result null.
			if ((len = key.length()) <= 0) {
				resultList = list;
			} else {

				StringBuffer buf = new StringBuffer();
				int i = 0;
				// Example: key "ab." becomes "a.*?b.*?\." which matches "axb." with the dot taken
				// literally.
				buf.append(getEscapeChar(key.charAt(0)));
				for (i = 1; i < len; i++) {
					buf.append(".*?").append(getEscapeChar(key.charAt(i)));
				}

				String k = buf.toString();
				List retList = new ArrayList();
				int cmpValue = 0;

				for (i = 0; i < list.size(); i++) {
					// Each element must be a PinyinSearchable or the cast throws; items whose
					// chosen text is null are skipped.
					PinyinSearchable obj = (PinyinSearchable) list.get(i);

					String searchStr = null;

					if (mode == SEARCH_MODE_PINYIN) {
						searchStr = obj.getPinyin();
					} else if (mode == SEARCH_MODE_FIRST_LETTERS) {
						searchStr = obj.getFirstLetters();
					} else if (mode == SEARCH_MODE_SEARCHFIELD) {
						searchStr = obj.getSearchField();
					}

					if (searchStr != null) {
						cmpValue = getMatchValueByModuleL(searchStr, k);
						if (cmpValue > 0) {
							retList.add(new Content(cmpValue, obj));
						}
					}

				}

				// Collections.sort is stable, so items with equal scores keep their input order.
				Collections.sort(retList, new ContentDescComparator());

				resultList = new ArrayList();

				for (i = 0; i < retList.size(); i++) {
					Content c = (Content) retList.get(i);
					Object obj = c.getValue();
					if (obj instanceof PinyinSearchable) {
						resultList.add((PinyinSearchable) obj);
					}
				}
			}
		}

		return resultList;
	}

	public static int getMatchValueByModuleL(String e, String k) {
		Pattern p = Pattern.compile(k, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(e);

		// Only the first match counts. Example: "abcd" against a.*?c matches 0 to 3, giving
		// ((64-3)+64*64)*10+(64-4) = 41630. Each later start position costs 640, each extra span
		// character 10 and each text character 1, and the floor of 1 keeps any found match
		// positive.
		if (m.find()) {
			// 多种情况下的匹配：
//			 m.start() 首位与字符串首位的距离。
//			 m.end()-m.start() 首位之间的间距，间距越小，匹配度越高。
//			 e.length() 字符串长度，长度越短，初始优先级越高。
			
			return Math.max(1, ((64 -(m.end()-m.start())) + 64*(64 - m.start()))*10 + (64 - e.length()));
		} else {
			return 0;
		}
	}

	/**
	 * Backslash-escapes the listed regex metacharacters so each key character matches literally; a
	 * backslash becomes two.
	 */
	public static String getEscapeChar(char a) {
		String result = "";
		switch (a) {
		case '\\':
			result = "\\\\";
			break;
			
		case '^':
		case '$':
		case '.':
		case '[':
		case ']':
		case '|':
		case '?':
		case '*':
		case '+':
		case '(':
		case ')':
		case '{':
		case '}':
			
			result = "\\" + a;
			break;
		default:
			result = "" + a;
			break;
		}
		return result;
	}

	public static List search(List list, String key) {
		if (key == null || key.length() == 0) {
			return list;
		}

		char head = key.charAt(0);
		if (Character.isUpperCase(head) || Character.isLowerCase(head)
				|| Character.isDigit(head)) {

			// search by pinyin
			return searchByPinyin(list, key);
		} else {
			// search by search field if first character is not letter nor
			// number
			return searchBySearchField(list, key);
		}

	}

	public static List searchByFirstLetters(List list, String key) {
		return searchWithMode(list, key,
				SEARCH_MODE_FIRST_LETTERS);
	}

	public static List searchByPinyin(List list, String key) {
		return searchWithMode(list, key,
				SEARCH_MODE_PINYIN);
	}

	public static List searchBySearchField(List list, String key) {
		return searchWithMode(list, key,
				SEARCH_MODE_SEARCHFIELD);
	}

}
