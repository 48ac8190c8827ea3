/*
 * Abstract base class with only a no-argument constructor and no behaviour of its own.
 */
package jp.co.belnovan.android.ikulog.ui;

public abstract class BaseFragment extends android.support.v4.app.i {

    public BaseFragment() {
    }
}
