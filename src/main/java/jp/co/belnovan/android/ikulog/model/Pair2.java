package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;

/**
 * The app table's row: the database version and the selected child.
 */
public final class Pair2 implements Serializable {

	public int version;
	
	public int selectedChildId;
	
}
