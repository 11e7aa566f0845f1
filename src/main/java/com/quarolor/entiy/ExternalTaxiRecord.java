/*
 * Holds one external taxi request and turns it into a single XML string in writeXml. Setters can
 * fill the fields in any order, and writeXml reads them all at once. TaskGuid and DataGuid become
 * attributes of the root Document element. Every other field becomes a child element with a Type
 * attribute. Direction, State and Destination start as "0", "1" and "0", so they still produce
 * text when never set. State is written under the element name Status. Any serializer failure is
 * rethrown as a RuntimeException.
 */
package com.quarolor.entiy;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class ExternalTaxiRecord 
{
	private String Guid = null;
	private String CustomerTel = null;
	private String CustomerName = null;
	private String Sex = null;
	private String TaxiAddress = null;
	/**
	 * The coordinates default to 0, which writeXml writes as "0.0".
	 */
	private double LON = 0;
	private double LAT = 0;
	private String RequestTime = null;
	private String Direction = "0";
	private String State = "1";
	private String TaxiType = null;
	private String CreateTime = null;
	private String Destination = "0";
	
	
	/**
	 * TaskGuid and DataGuid appear only as attributes on the root element, never as child
	 * elements.
	 */
	private String TaskGuid = null;
	private String DataGuid = null;
	
	
	public String getGuid() 
	{
		return Guid;
	}
	public void setGuid(String guid) 
	{
		Guid = guid;
	}
	public String getCustomerTel() {
		return CustomerTel;
	}
	public void setCustomerTel(String customerTel) 
	{
		CustomerTel = customerTel;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) 
	{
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
	public void setTaxiAddress(String taxiAddress) 
	{
		TaxiAddress = taxiAddress;
	}
	public double getLON() {
		return LON;
	}
	public void setLON(double lON) 
	{
		LON = lON;
	}
	public double getLAT() {
		return LAT;
	}
	public void setLAT(double lAT) 
	{
		LAT = lAT;
	}
	public String getRequestTime() {
		return RequestTime;
	}
	public void setRequestTime(String requestTime) 
	{
		RequestTime = requestTime;
	}

	public String getDirection() {
		return Direction;
	}
	public void setDirection(String direction) {
		Direction = direction;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) 
	{
		State = state;
	}
	public String getTaxiType() {
		return TaxiType;
	}
	public void setTaxiType(String taxiType) 
	{
		TaxiType = taxiType;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getDestination() {
		return Destination;
	}
	public void setDestination(String destination) {
		Destination = destination;
	}
	
	
	public String writeXml( )
	{
		XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
		try 
		{
			//propertities about the datas
			serializer.setOutput(writer);

			// Writes an XML declaration with UTF-8 encoding and standalone set to yes.
			serializer.startDocument("UTF-8", true);

			serializer.startTag("","Document");

			serializer.attribute("","TaskGuid",TaskGuid);
			serializer.attribute("","DataGuid",DataGuid);
			// DataType is fixed, so every document this class writes names itself as
			// ExternalTaxiRecord.
			serializer.attribute("","DataType","ExternalTaxiRecord");
			

			// The children follow a fixed order: Guid, CustomerName, Sex, TaxiAddress,
			// RequestTime, CustomerTel, Direction, LON, LAT, Status, CreateTime, Destination.
			serializer.startTag("","Guid");
			serializer.attribute("", "Type", "GUID");
			serializer.text(Guid);
			serializer.endTag("","Guid");

			serializer.startTag("", "CustomerName");
			serializer.attribute("","Type","TEXT");
			serializer.text(CustomerName);
			serializer.endTag("","CustomerName");
			
			//sex
			serializer.startTag("","Sex");
			serializer.attribute("", "Type", "TEXT");
			serializer.text(Sex);
			serializer.endTag("","Sex");

			// text
			serializer.startTag("","TaxiAddress");
			serializer.attribute("","Type","TEXT");
			serializer.text(TaxiAddress);
			serializer.endTag("","TaxiAddress");
			
			//datetime
			serializer.startTag("","RequestTime");
			serializer.attribute("","Type","Date");
			serializer.text(RequestTime);
			serializer.endTag("","RequestTime");
			// CustomerTel
			serializer.startTag("","CustomerTel");
			serializer.attribute("","Type","TEXT");
			serializer.text(CustomerTel);
			serializer.endTag("","CustomerTel");
			
			//Direction

			serializer.startTag("","Direction");
			serializer.attribute("","Type","TEXT");
			serializer.text(Direction);
			serializer.endTag("","Direction");
			
			
			//LON
			String lonText = String.valueOf(LON);
			// The longitude text is cut to at most 10 characters without rounding. For example,
			// 116.397128456 becomes "116.397128", while a short value such as 0.0 stays whole.
			serializer.startTag("", "LON");
			serializer.attribute("", "Type", "SINGLE");
			serializer.text(lonText.substring(0, Math.min(10, lonText.length())));
			serializer.endTag("", "LON");
		   //LAT
			String latText = String.valueOf(LAT);
			// The latitude is cut to 9 characters instead. For example, 39.9163456789 becomes
			// "39.916345".
			serializer.startTag("", "LAT");
			serializer.attribute("", "Type", "SINGLE");
			serializer.text(latText.substring(0, Math.min(9, latText.length())));
			serializer.endTag("", "LAT");
			//Status
			serializer.startTag("", "Status");
			serializer.attribute("", "Type", "TEXT");
			serializer.text(State);
			serializer.endTag("", "Status");
			//CreateTime
			serializer.startTag("","CreateTime");
			serializer.attribute("", "Type", "Date");
			serializer.text(CreateTime);
			serializer.endTag("", "CreateTime");	
			//Destination
			serializer.startTag("", "Destination");
			serializer.attribute("", "Type", "TEXT");
			serializer.text(Destination);
			serializer.endTag("", "Destination");
			serializer.endTag("", "Document");
			
			// endDocument closes any open tags and flushes the serializer, so the writer is read
			// only after it.
			serializer.endDocument();	
			return writer.toString();
		} catch (Exception e) 
		{
			// Checked serializer exceptions are wrapped here, so callers get either a full string
			// or an unchecked exception.
			throw new RuntimeException(e);
		}
	}
	public String getTaskGuid()
	{
		return TaskGuid;
	}
	public void setTaskGuid(String taskGuid) 
	{
		TaskGuid = taskGuid;
	}
	public String getDataGuid()
	{
		return DataGuid;
	}
	public void setDataGuid(String dataGuid)
	{
		DataGuid = dataGuid;
	}	
	
}
