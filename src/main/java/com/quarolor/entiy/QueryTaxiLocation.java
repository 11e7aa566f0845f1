/*
 * Builds the XML for a taxi location query from a customer phone number and a taxi card. writeXml
 * puts a TaskGuid and the DataType "QueryTaxiLoaction" on the root Document element. It then adds
 * CustomerTel and TaxiCard as child elements, each with a Type attribute. Serializer errors are
 * rethrown as a RuntimeException.
 */
package com.quarolor.entiy;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class QueryTaxiLocation 
{
	private String CustomerTel= null;
	private String TaxiCard = null;
	
	public String getCustomerTel() {
		return CustomerTel;
	}
	public void setCustomerTel(String customerTel) {
		CustomerTel = customerTel;
	}
	public String getTaxiCard() {
		return TaxiCard;
	}
	public void setTaxiCard(String taxiCard) 
	{
		TaxiCard = taxiCard;
	}
	

	public String writeXml()
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try 
		{
			// propertities about the datas
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true); 

			serializer.startTag("", "Document");
			
			// This TaskGuid is a constant written on every call, unlike the other request classes,
			// which take it from a setter.
			serializer.attribute("", "TaskGuid","38726e0a-be8d-4937-ae8d-1444424c4e0a"); 
			serializer.attribute("", "DataType", "QueryTaxiLoaction");
			
			// CustomerTel
			serializer.startTag("", "CustomerTel");
			serializer.attribute("", "Type", "TEXT");
			serializer.text(CustomerTel);
			serializer.endTag("", "CustomerTel");
			
			// TaxiCard
			serializer.startTag("", "TaxiCard");
			serializer.attribute("", "Type", "Text");
			serializer.text(TaxiCard);
			serializer.endTag("", "TaxiCard");

						
			serializer.endTag("", "Document");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
	}		
}
