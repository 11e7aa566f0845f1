/*
 * Serializes TaskGuid and CutsomTel, which the setters must set first, into one Document element.
 * That element carries a single CustomerTel child of Type TEXT. The method returns the result as a
 * string that declares UTF-8 and standalone.
 */
package com.quarolor.entiy;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Request written with DataType "QueryAnswerTaxi": which taxi answered this customer's order.
 */
public class QueryAnswerTaxi
{
	private String TaskGuid = null;
	private String CutsomTel = null;

	public String writeXml()
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try 
		{
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "Document");
			serializer.attribute("", "TaskGuid", TaskGuid);
			serializer.attribute("", "DataType", "QueryAnswerTaxi");

			// CustomerTel
			serializer.startTag("", "CustomerTel");
			serializer.attribute("", "Type", "TEXT");
			serializer.text(CutsomTel);
			serializer.endTag("", "CustomerTel");

			serializer.endTag("", "Document");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) 
		{
			// Any serializer failure becomes an unchecked exception, so callers never get partial
			// XML.
			throw new RuntimeException(e);
		}
	}

	public void setCutsomTel(String cutsomTel) {
		CutsomTel = cutsomTel;
	}

	public void setTaskGuid(String taskGuid) {
		TaskGuid = taskGuid;
	}
}
