/*
 * A plain holder pairing a taxi card with a driver name, with only getters and setters.
 */
package com.quarolor.entiy;

public class QueryAnser {
    private String TaxiCard = null;
    private String DriverName = null;
    
    public String getTaxiCard() {
		return TaxiCard;
	}
	public void setTaxiCard(String taxiCard) {
		TaxiCard = taxiCard;
	}
	public String getDriverName() {
		return DriverName;
	}
	public void setDriverName(String driverName) {
		DriverName = driverName;
	}
}
