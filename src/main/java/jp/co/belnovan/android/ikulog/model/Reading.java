package jp.co.belnovan.android.ikulog.model;

import java.io.Serializable;

/**
 * A row of the seal table: the seal's id, its place in the display order, whether it is shown,
 * and its name.
 */
public final class Reading implements Serializable {
	
	public String name;
	
	public int sealId;
	
	public int visible;
	
	public int dispOrder;

}
