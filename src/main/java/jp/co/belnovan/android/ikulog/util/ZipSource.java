/*
 * Member-less interface; SicknoteZipChecker holds a field of this type.
 */
package jp.co.belnovan.android.ikulog.util;

public interface ZipSource {
}
