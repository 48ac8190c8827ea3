/*
 * One health-check deletion entry: a healthid plus an array of Vital objects, each constructed
 * with a Data as its owner. toString prints the vitals through Arrays.toString, which gives null
 * for an unset array.
 */
package jp.valradex.api.entity;

import java.util.Arrays;

public class DeleteHealthCheckDataRequest$Data {
	/**
	 * Owning request, fixed at construction; no method here reads it.
	 */
	final DeleteHealthCheckDataRequest request;
	private Short healthid;
	private DeleteHealthCheckDataRequest$Data$Vital[] vitals;
	
	public DeleteHealthCheckDataRequest$Data(DeleteHealthCheckDataRequest request) {
		this.request = request;
	}

	/**
	 * @return   healthid
	 */
	public Short getHealthid() {
		return healthid;
	}

	/**
	 * @return   vitals
	 */
	public DeleteHealthCheckDataRequest$Data$Vital[] getVitals() {
		return vitals;
	}

	/**
	 * @param healthid セットする healthid
	 */
	public void setHealthid(Short healthid) {
		this.healthid = healthid;
	}

	/**
	 * @param vitals セットする vitals
	 */
	public void setVitals(DeleteHealthCheckDataRequest$Data$Vital[] vitals) {
		this.vitals = vitals;
	}

	@Override
	public String toString() {
		return "Data [healthid=" + healthid + ", vitals="
				+ Arrays.toString(vitals) + "]";
	}
}
