package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;

/**
 * Holds a label with a count and a maximum and minimum.
 */
public final class Reading implements Serializable {
	
	public String label;
	
	public int count;
	
	public int maximum;
	
	public int minimum;

}
