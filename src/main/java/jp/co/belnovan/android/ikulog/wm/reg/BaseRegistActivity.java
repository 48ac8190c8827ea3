/*
 * Base for the registration screens: static fields hold one form that every step reads and writes,
 * and a helper lists the device's Google account names.
 */
package jp.co.belnovan.android.ikulog.wm.reg;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import java.util.ArrayList;

import jp.co.belnovan.android.ikulog.ui.ImagePickerActivity;
import jp.co.belnovan.android.ikulog.wm.reg.entry.DateEntry;

public abstract class BaseRegistActivity extends ImagePickerActivity{

	/**
	 * Created by the first onCreate and then reused by every later screen in the process; screens
	 * change it in place.
	 */
	protected static DateEntry registForm = null;

	protected static String message = "";
	/**
	 * Googleアカウントの取得
	 * @return Googleアカウント名の一覧
	 */
	protected final ArrayList<String> getGoogleAccountNames() {
		// Googleアカウント名を取得するため、Accountマネージャを利用します
        final AccountManager accountManager = AccountManager.get(this);

        // Names are collected in the order the account manager returns them; the list is empty
        // when no account of that type exists.
        ArrayList<String> retAccounts = new ArrayList<String>();
        // Gmailのアドレスを取得するため、GoogleアカウントのIDを取得できます
        final Account[] accountArray = accountManager.getAccountsByType("com.google");
        for(Account item : accountArray){
        	retAccounts.add(item.name);
        }

        return retAccounts;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//会員登録フォーム
		//最初のみ初期化
		if(BaseRegistActivity.registForm == null){
			BaseRegistActivity.registForm = new DateEntry();
		}
	}

}
