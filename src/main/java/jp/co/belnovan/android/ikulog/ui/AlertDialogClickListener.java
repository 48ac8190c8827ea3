/*
 * Passes the pressed dialog button id to the owning fragment through sendResult, then calls its
 * a(false).
 */
package jp.co.belnovan.android.ikulog.ui;

import android.content.DialogInterface;

/**
 * Dialogのボタンが押された時の動作。
 */
final class AlertDialogClickListener implements DialogInterface.OnClickListener
{
	final AlertDialogFragment fragment;
	
	AlertDialogClickListener( AlertDialogFragment alertDialogFragment )
	{
		fragment = alertDialogFragment;
	
	}
	
	public final void onClick( DialogInterface dialog, int which )
	{
		fragment.sendResult( which );
		fragment.a( false );
	}
}
