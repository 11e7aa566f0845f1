/*
 * Holds a taxi's longitude and latitude as boxed Doubles that start at 0.0 and can be set to null.
 */
package com.quarolor.entiy;

public class TaxiLocation 
{
	private Double LON = 0.0;
	private Double LAT = 0.0;
	
	
	public Double getLON() {
		return LON;
	}
	public void setLON(Double lON) {
		LON = lON;
	}
	public Double getLAT() {
		return LAT;
	}
	public void setLAT(Double lAT) {
		LAT = lAT;
	}	
}
