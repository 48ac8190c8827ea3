package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;

/**
 * Holds a start and end pair of ints.
 */
public final class Pair2 implements Serializable {

	public int start;
	
	public int end;
	
}
