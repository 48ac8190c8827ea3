/*
 * Wraps the default SharedPreferences with typed getters and setters. It holds per-child dates
 * keyed by an int ID, flags and counters, and credentials that are AES-encrypted with a
 * per-install key before they are stored. The per-child date setters store AppState.today as
 * "yyyy/MM/dd" text, so AppState.init must run first. Most methods do nothing or return a default
 * when prefs is null, but clearChild and getBackupKey assume prefs is set. Writes use commit,
 * except setBackupFailed.
 */
package jp.co.belnovan.android.ikulog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.UUID;

import jp.valradex.api.entity.AccessToken;

public final class PrefsStore {
	public SharedPreferences prefs;

	public PrefsStore(final Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * For ID 7, writes today's date as yyyy/MM/dd text under key "CHILD-7".
	 */
	public final void setChildDate(
			final int key) {

		// SharedPreferenceにAppState.todayをセット
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(
					String.format("CHILD-%d", key),
					CalendarUtils.formatDate(AppState.today,
							"yyyy/MM/dd"));
			editor.commit();
		}
	}

	/**
	 * Returns null when prefs is null or the key is absent; otherwise parses the text with the
	 * same pattern it was written in.
	 */
	public final Calendar getChildDate(
			final int key) {

		// SharedPreferenceから値を取得
		Calendar res = null;
		final String date;

		if (prefs != null) {
			date = prefs.getString(String.format("CHILD-%d", key), null);
			if (date != null) {
				res = CalendarUtils.parseDate(date, "yyyy/MM/dd");
			}
		}

		return res;
	}

	/**
	 * Same scheme as setChildDate, with keys prefixed "CMNSICK-".
	 */
	public final void setCmnSickDate(
			final int key) {

		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(
					String.format("CMNSICK-%d", key),
					CalendarUtils.formatDate(AppState.today,
							"yyyy/MM/dd"));
			editor.commit();
		}
	}

	public final Calendar getCmnSickDate(
			final int key) {

		Calendar res = null;
		final String date;

		if (prefs != null) {
			date = prefs.getString(String.format("CMNSICK-%d", key), null);
			if (date != null) {
				res = CalendarUtils.parseDate(date, "yyyy/MM/dd");
			}
		}

		return res;
	}

	/**
	 * Same scheme as setChildDate, with keys prefixed "ALLERGY-".
	 */
	public final void setAllergyDate(
			final int key) {

		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(
					String.format("ALLERGY-%d", key),
					CalendarUtils.formatDate(AppState.today,
							"yyyy/MM/dd"));
			editor.commit();
		}
	}

	public final Calendar getAllergyDate(
			final int key) {

		Calendar res = null;
		final String date;

		if (prefs != null) {
			date = prefs.getString(String.format("ALLERGY-%d", key), null);
			if (date != null) {
				res = CalendarUtils.parseDate(date, "yyyy/MM/dd");
			}
		}

		return res;
	}

	/**
	 * Unlike the per-child setters, stores the given date rather than today.
	 */
	public final void setRecommendDate(Calendar value) {
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString("RECOMMEND_DATE", CalendarUtils.formatDate(value, "yyyy/MM/dd"));
			editor.commit();
		}
	}

	public final void setDcNoticeFlag(final boolean value) {
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("DC_NOTICE_FLAG", value);
			editor.commit();
		}
	}

	/**
	 * False when the flag was never written or prefs is null.
	 */
	public final boolean getDcNoticeFlag() {
		return prefs != null && prefs.getBoolean("DC_NOTICE_FLAG", false);
	}

	/**
	 * Decrypts with the backup key; returns null when nothing is stored.
	 */
	public final String getWmu() {
		String res = null;
		if (prefs != null) {
			final String value = prefs.getString("WMU", null);
			if (value != null) {
				res = CryptoUtils.decryptAes(getBackupKey(), value);
			}
		}
		return res;
	}

	public final void setWmu(String value) {
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			// Passing null writes a null string, which SharedPreferences treats as removing the
			// key.
			editor.putString("WMU", value == null ? null : CryptoUtils.encryptAes(getBackupKey(), value));
			editor.commit();
		}
	}

	public final void setWmp(String value) {
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString("WMP", value == null ? null : CryptoUtils.encryptAes(getBackupKey(), value));
			editor.commit();
		}
	}

	/**
	 * A token is rebuilt only when AT4 is present. The int fields default to 0, and each string is
	 * decrypted with the backup key.
	 */
	public final AccessToken getAccessToken() {
		AccessToken res = null;
		if (prefs != null && prefs.getString("AT4", null) != null) {
			res = new AccessToken();
			res.setOauthAuthorizationExpiresIn(prefs.getInt("AT1", 0));
			res.setOauthExpiresIn(prefs.getInt("AT2", 0));
			res.setOauthSessionHandle(CryptoUtils.decryptAes(getBackupKey(), prefs.getString("AT3", null)));
			res.setOauthToken(CryptoUtils.decryptAes(getBackupKey(), prefs.getString("AT4", null)));
			res.setOauthTokenSecret(CryptoUtils.decryptAes(getBackupKey(), prefs.getString("AT5", null)));
		}
		return res;
	}

	/**
	 * A null token zeroes AT1 and AT2 and removes AT3 to AT5, so getAccessToken then returns null.
	 */
	public final void setAccessToken(AccessToken value) {
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("AT1", value == null ? 0 : value.getOauthAuthorizationExpiresIn());
			editor.putInt("AT2", value == null ? 0 : value.getOauthExpiresIn());
			editor.putString("AT3", value == null ? null : CryptoUtils.encryptAes(getBackupKey(), value.getOauthSessionHandle()));
			editor.putString("AT4", value == null ? null : CryptoUtils.encryptAes(getBackupKey(), value.getOauthToken()));
			editor.putString("AT5", value == null ? null : CryptoUtils.encryptAes(getBackupKey(), value.getOauthTokenSecret()));
			editor.commit();
		}
	}

	public final int getShare() {
		return prefs != null ? prefs.getInt("SHARE", 0) : 0;
	}

	public final void setShare(int value) {
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("SHARE", value);
			editor.commit();
		}
	}

	public final int getInitStat() {
		return prefs != null ? prefs.getInt("INIT_STAT", 0) : 0;
	}

	public final void putInitState(int value) {
		if (prefs != null) {
			prefs.edit().putInt("INIT_STAT", value).commit();
		}
	}

	public final String getKiiToken() {
		return prefs != null ? prefs.getString("KII_TOKEN", null) : null;
	}

	/**
	 * Returns whether the commit succeeded; also returns false when prefs is null.
	 */
	public final boolean putKiiToken(String value) {
		return prefs != null && prefs.edit().putString("KII_TOKEN", value).commit();
	}

	/**
	 * A null date removes the stored one.
	 */
	public final void setBackupDate(Calendar value) {
		if (prefs != null) {
			prefs.edit().putString("BACKUP_DATE", value == null ? null : CalendarUtils.formatDate(value, "yyyy/MM/dd HH:mm:ss")).commit();
		}
	}

	/**
	 * Removes the three per-child date keys for this ID in one commit, since a null string removes
	 * its key.
	 */
	public final void clearChild(int key) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString(
				String.format("CHILD-%d", key),
				null);
		editor.putString(
				String.format("CMNSICK-%d", key),
				null);
		editor.putString(
				String.format("ALLERGY-%d", key),
				null);
		editor.commit();
	}

	public final void setBackupFailed(final boolean value) {
		if(prefs != null) {
			// apply writes asynchronously, so the value may not be on disk when this returns,
			// though later reads through prefs already see it.
			prefs.edit().putBoolean("IS_BACKUP_FAILED", value).apply();
		}
	}

	/**
	 * On first use, encrypts a random UUID string with the fixed key and saves it under "BK";
	 * every call returns that value decrypted. All encrypted preferences use it, so replacing "BK"
	 * leaves earlier secrets undecryptable.
	 */
	public final String getBackupKey() {
		String KEY = "h7MSxnGUGmkpjY9a";
		String value = prefs.getString("BK", null);
		if(value == null) {
			value = CryptoUtils.encryptAes(KEY, UUID.randomUUID().toString());
			prefs.edit().putString("BK", value).commit();
		}
		return CryptoUtils.decryptAes(KEY, value);
	}
}
