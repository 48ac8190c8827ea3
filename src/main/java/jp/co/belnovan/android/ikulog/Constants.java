/*
 * Final class with no members, so it cannot be subclassed.
 */
package jp.co.belnovan.android.ikulog;

public final class Constants {
}
