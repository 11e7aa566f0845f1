/*
 * Carries a customer's taxi query and turns it into an XML string in writeXml. The root Document
 * element gets TaskGuid and a fixed DataType of "QueryTaxiStatus" as attributes. Customer phone,
 * name, sex, address, longitude, latitude and request time follow as child elements in that order,
 * each tagged with a Type attribute. Coordinates are written as cut-down decimal text. Serializer
 * errors come back as a RuntimeException.
 */
package com.quarolor.entiy;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class QueryTaxi
{
	private String TaskGuid = null;   // QueryTaxi's guid
	
	private String CustomerTel = null;
	private String CustomerName = null;
	private String Sex = null;
	private String TaxiAddress = null;
	private double LON = 0;
	private double LAT = 0;
	private String RequestTime = null;
	
	
	
	public String writeXml( )
	{
		XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
		try 
		{
			//propertities about the datas
			serializer.setOutput(writer);

			// Declares UTF-8 encoding with standalone set to yes.
			serializer.startDocument("UTF-8", true);

			serializer.startTag("","Document");

			serializer.attribute("","TaskGuid",TaskGuid);
			// The DataType is the same on every call; only TaskGuid varies between documents.
			serializer.attribute("","DataType","QueryTaxiStatus");
			
			// CustomerTel
			serializer.startTag("","CustomerTel");
			serializer.attribute("","Type","TEXT");
			serializer.text(CustomerTel);
			serializer.endTag("","CustomerTel");
		
			//CustomerName
			serializer.startTag("","CustomerName");
			serializer.attribute("","Type","TEXT");
			serializer.text(CustomerName);
			serializer.endTag("","CustomerName");
			//sex
			serializer.startTag("","Sex");
			serializer.attribute("", "Type", "TEXT");
			serializer.text(Sex);
			serializer.endTag("","Sex");
			// TaxiAddress
			serializer.startTag("","TaxiAddress");
			serializer.attribute("","Type","TEXT");
			serializer.text(TaxiAddress);
			serializer.endTag("","TaxiAddress");
			//LON
			String lonText = String.valueOf(LON);
			serializer.startTag("", "LON");
			serializer.attribute("", "Type", "SINGLE");
			// The longitude is cut to 10 characters without rounding. For example, 121.4737019
			// becomes "121.473701".
			serializer.text(lonText.substring(0, Math.min(10, lonText.length())));
			serializer.endTag("", "LON");
		   //LAT
			String latText = String.valueOf(LAT);
			serializer.startTag("", "LAT");
			serializer.attribute("", "Type", "SINGLE");
			// The latitude is cut to 9 characters. For example, 31.23041612 becomes "31.230416".
			serializer.text(latText.substring(0, Math.min(9, latText.length())));
			serializer.endTag("", "LAT");
			//RequestTime
			serializer.startTag("","RequestTime");
			serializer.attribute("","Type","Date");
			serializer.text(RequestTime);
			serializer.endTag("","RequestTime");
			
			
			serializer.endTag("", "Document");
			// endDocument flushes the serializer, so the writer holds the full document only after
			// this call.
			serializer.endDocument();	
			return writer.toString();
		} catch (Exception e) 
		{
			// Any checked serializer exception is wrapped so writeXml declares no exceptions.
			throw new RuntimeException(e);
		}
	}



	public String getCustomerTel() {
		return CustomerTel;
	}



	public void setCustomerTel(String customerTel) {
		CustomerTel = customerTel;
	}



	public String getCustomerName() {
		return CustomerName;
	}



	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}



	public String getSex() {
		return Sex;
	}



	public void setSex(String sex) {
		Sex = sex;
	}



	public String getTaxiAddress() {
		return TaxiAddress;
	}



	public void setTaxiAddress(String Taxiaddress) {
		TaxiAddress = Taxiaddress;
	}



	public double getLON() {
		return LON;
	}



	public void setLON(double lON) {
		LON = lON;
	}



	public double getLAT() {
		return LAT;
	}



	public void setLAT(double lAT) {
		LAT = lAT;
	}



	public String getRequestTime() {
		return RequestTime;
	}



	public void setRequestTime(String requestTime) {
		RequestTime = requestTime;
	}



	public String getTaskGuid() {
		return TaskGuid;
	}



	public void setTaskGuid(String taskGuid) {
		TaskGuid = taskGuid;
	}


	
}
