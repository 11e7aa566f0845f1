package com.quarolor.taxi.xmlpull;

import android.util.Xml;

import com.quarolor.entiy.QueryAnser;
import com.quarolor.entiy.TaxiLocation;
import com.quarolor.entiy.TaxiStatus;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the taxi data service's replies. A reply is one escaped document inside a string
 * element; once &amp;lt; and &amp;gt; are unescaped it reads, for TransformData:
 * <pre>
 * &lt;?xml version="1.0" encoding="utf-8"?&gt;&lt;string xmlns="http://tempuri.org/"&gt;
 * &lt;Document&gt;&lt;Table&gt;...&lt;/Table&gt;&lt;/Document&gt;&lt;/string&gt;
 * </pre>
 * (one line, no break), with one Table per answer: CommonStatus and SpecialStatus ("1" free,
 * "0" none) for QueryTaxiStatus, TaxiCard and DriverName for QueryAnswerTaxi (no Table while no
 * taxi has answered), LON and LAT for QueryTaxiLoaction. SetData's document is
 * &lt;R&gt;1&lt;/R&gt; (or 0), so that the result is character 77 of the unescaped reply.
 */
public class PullParseService {

	/** The fields of each Table, by element name. */
	private static List<Map<String, String>> tables(InputStream in) throws Exception {
		List<Map<String, String>> tables = new ArrayList<Map<String, String>>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("Table".equals(parser.getName())) {
					tables.add(new HashMap<String, String>());
				} else if (tables.size() > 0) {
					tables.get(tables.size() - 1).put(parser.getName(), parser.nextText());
				}
			}
		}
		return tables;
	}

	public static List<TaxiStatus> getTaxiStatus(InputStream in) throws Exception {
		List<TaxiStatus> list = new ArrayList<TaxiStatus>();
		for (Map<String, String> table : tables(in)) {
			TaxiStatus status = new TaxiStatus();
			status.setCommonStatus(table.get("CommonStatus"));
			status.setSpecialStatus(table.get("SpecialStatus"));
			list.add(status);
		}
		return list;
	}

	public static List<QueryAnser> getQueryAnser(InputStream in) throws Exception {
		List<QueryAnser> list = new ArrayList<QueryAnser>();
		for (Map<String, String> table : tables(in)) {
			QueryAnser anser = new QueryAnser();
			anser.setTaxiCard(table.get("TaxiCard"));
			anser.setDriverName(table.get("DriverName"));
			list.add(anser);
		}
		return list;
	}

	public static List<TaxiLocation> getTaxiLocation(InputStream in) throws Exception {
		List<TaxiLocation> list = new ArrayList<TaxiLocation>();
		for (Map<String, String> table : tables(in)) {
			TaxiLocation location = new TaxiLocation();
			location.setLON(Double.valueOf(table.get("LON")));
			location.setLAT(Double.valueOf(table.get("LAT")));
			list.add(location);
		}
		return list;
	}
}
