/*
 * Static helpers shared across the SDK. They join a base URL and a path with exactly one slash,
 * test strings for null or empty, and fill the %s placeholders of MessageConstants templates left
 * to right.
 */
package jp.valradex.api.internal.util;

import java.util.regex.Matcher;

/**
 * SDK共通ユーティリティ
 *
 */
public class WMUtility {

	/**
	 * キーから対象のパスを連結する
	 * @return パス連結
	 */
	public static String concatPath(String baseUrl, String path) {

		// Null parts count as empty, so concatPath(null, null) returns "/".
		if(baseUrl == null) {
			baseUrl = WMConstants.BLANK;
		}
		if(path == null) {
			path = WMConstants.BLANK;
		}

		StringBuilder sb = new StringBuilder();
		// Only one slash is added or dropped at the seam: "a/"+"/b" and "a"+"b" both give "a/b",
		// but "a/"+"//b" gives "a//b".
		if(baseUrl.endsWith(WMConstants.SLASH)) {
			sb.append(baseUrl);
		}else {
			sb.append(baseUrl);
			sb.append(WMConstants.SLASH);
		}
		if(path.startsWith(WMConstants.SLASH)) {
			sb.append(path.substring(1));
		}else {
			sb.append(path);
		}

		return sb.toString();
	}
	
	/**
	 * Only null or "" are empty. A string of spaces returns false.
	 */
	public static boolean isEmpty(String target1) {
		if ((target1 == null) || target1.isEmpty()) {
			return true;
		}
		
		return false;
	}

  /**
   * メッセージを生成する。<br/>
   * 一つの置換文字のみの場合に利用する。<br/>
   * MessageConstantsのメッセージは可読性のため、変数でなく固定値で置換する文字列の記述方法をとる。
   *
   * @param message
   * @param subStr
   * @return 置換済のメッセージ
   */
  public static String makeMessage(String message, String subStr) {

    String[] replaces = null;
    // With a null value the array stays null, and the message comes back with its %s left in
    // place.
    if (subStr != null) {
      replaces = new String[1];
      replaces[0] = subStr;
    }

    return makeMessage(message, replaces);
  }

  /**
   * メッセージを生成する。<br/>
   * 複数の置換文字の場合に利用する。<br/>
   * 置き換え時にString.format()は使わないこと！（formattingしてしまうため。現象として「\」が非表示になってしまう）<br/>
   * MessageConstantsのメッセージは可読性のため、変数でなく固定値で置換する文字列の記述方法をとる。
   *
   * @param message
   * @param subStrArray
   * @return 置換文字列
   */
  public static String makeMessage(String message, String... subStrArray) {

    String str = (message == null) ? "" : message;
    String[] array = (subStrArray == null) ? new String[0] : subStrArray;

    // 各引数文字を置換（「\」「$」をそのまま残す）
    for (String subStr : array) {
      // Each pass replaces the first %s still present, so makeMessage(CONFIG_004, "x", "a1") ends
      // in "API名=x, index=a1". Surplus values are ignored, and quoteReplacement keeps any \ or $
      // in them literal.
      str = str.replaceFirst(MessageConstants.REPLACE_STRING, Matcher.quoteReplacement(subStr));
    }
    return str;
  }
}
