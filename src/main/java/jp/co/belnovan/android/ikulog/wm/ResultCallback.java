/*
 * Receives a task's outcome: null on success, otherwise an error message to show.
 */
package jp.co.belnovan.android.ikulog.wm;

public abstract interface ResultCallback
{
  public abstract void onResult(String errorMessage);
}
