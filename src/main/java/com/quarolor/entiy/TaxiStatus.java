/*
 * Holds two status strings for a taxi, a common one and a special one, both null until set, with
 * no other logic.
 */
package com.quarolor.entiy;

public class TaxiStatus
{
	
	private String CommonStatus = null;
	private String SpecialStatus = null;
	
	public String getCommonStatus() {
		return CommonStatus;
	}
	public void setCommonStatus(String commonStatus) {
		CommonStatus = commonStatus;
	}
	public String getSpecialStatus() {
		return SpecialStatus;
	}
	public void setSpecialStatus(String specialStatus) {
		SpecialStatus = specialStatus;
	}
	
}
