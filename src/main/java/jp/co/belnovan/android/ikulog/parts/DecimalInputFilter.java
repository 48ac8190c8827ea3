/*
 * Lets typed or pasted text through only if the text after the edit starts with a non-zero digit
 * and has at most three integer digits and at most the given number of decimal digits. filter
 * builds the text as it would be after the edit, checks it against a pattern and then the digit
 * counts, and returns the inserted text to allow the edit or an empty string to block it.
 */
package jp.co.belnovan.android.ikulog.parts;

import android.text.InputFilter;
import android.text.Spanned;

// 小数点入力のバリデーション
public final class DecimalInputFilter implements InputFilter {
    private final int integerDigits;
    private final int decimalDigits;
    private final String separator;

    /**
     * A negative decimal count is treated as 0, which still allows a trailing dot such as 12. but
     * no digit after it.
     */
    public DecimalInputFilter(int decimalDigits) {
    	//整数部上限
        integerDigits = 3;
        
        //小数部上限(負の値は0とする)
        this.decimalDigits = (decimalDigits < 0 ? 0 : decimalDigits);

        //小数点の区切り文字
        this.separator = ".";
    }

    @Override
    public final CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
		//入力バリデーション
        //追加された文字列を取得
        String insertString = src.toString();
        String strAfterTextInput = dst.toString().substring(0, dstart) + (String) insertString + dst.toString().substring(dend, dst.toString().length());

        final int I = this.integerDigits;
        final int D = this.decimalDigits;
        String S = this.separator;
        //追加後の入力文字数をチェック
        if (S == ".") {
            // The dot is escaped because it is a regex metacharacter; the escaped form serves both
            // the pattern and split.
            S = "\\.";
        }
        else {
            //引数で指定されたセパレータを文字列パターンとして利用するための保険
            S = S.toString();
        }

        // The first character must be 1 to 9, so leading zeros and values like 0.5 are rejected.
        String regex = "^[1-9][0-9]*(" + S + "[0-9]*)?";

        Boolean isMatch = strAfterTextInput.toString().matches(regex);

        if (!isMatch) {
            //正規表現で一致確認
            return "";
        } else {
            Boolean isInteger = false;
            if (strAfterTextInput.indexOf("-") >= 0) isInteger = true;

            //整数部と小数部で分割する
            String[] values = strAfterTextInput.split(S);
            // With 3 integer digits and 1 decimal digit, 123.4 passes while 1234 and 12.34 fail;
            // 12. yields one part because split drops trailing empty strings.
            if (values.length > 1) {
                if (values[0].length() > (isInteger ? 1 : 0) + I)
                    return "";
                else if (values[1].length() > D)
                    return "";
            } else if (values.length == 1) {
                if (values[0].length() > (isInteger ? 1 : 0) + I)
                    return "";
            } else {
                if (strAfterTextInput.length() > (isInteger ? 1 : 0) + I)
                    return "";
            }
            //処理する文字列をそのまま返す
            return insertString;
        }
    }
}
