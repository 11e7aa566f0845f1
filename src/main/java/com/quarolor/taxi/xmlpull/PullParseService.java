package com.quarolor.taxi.xmlpull;

import android.util.Xml;

import com.quarolor.entiy.QueryAnser;
import com.quarolor.entiy.TaxiLocation;
import com.quarolor.entiy.TaxiStatus;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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

	private static XmlPullParser newParser(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		return parser;
	}

	public static List<TaxiStatus> getTaxiStatus(InputStream in) throws Exception {
		List<TaxiStatus> list = new ArrayList<TaxiStatus>();
		XmlPullParser parser = newParser(in);
		TaxiStatus status = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("Table".equals(parser.getName())) {
					status = new TaxiStatus();
					list.add(status);
				} else if ("CommonStatus".equals(parser.getName())) {
					status.setCommonStatus(parser.nextText());
				} else if ("SpecialStatus".equals(parser.getName())) {
					status.setSpecialStatus(parser.nextText());
				}
			}
		}
		return list;
	}

	public static List<QueryAnser> getQueryAnser(InputStream in) throws Exception {
		List<QueryAnser> list = new ArrayList<QueryAnser>();
		XmlPullParser parser = newParser(in);
		QueryAnser anser = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("Table".equals(parser.getName())) {
					anser = new QueryAnser();
					list.add(anser);
				} else if ("TaxiCard".equals(parser.getName())) {
					anser.setTaxiCard(parser.nextText());
				} else if ("DriverName".equals(parser.getName())) {
					anser.setDriverName(parser.nextText());
				}
			}
		}
		return list;
	}

	public static List<TaxiLocation> getTaxiLocation(InputStream in) throws Exception {
		List<TaxiLocation> list = new ArrayList<TaxiLocation>();
		XmlPullParser parser = newParser(in);
		TaxiLocation location = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if ("Table".equals(parser.getName())) {
					location = new TaxiLocation();
					list.add(location);
				} else if ("LON".equals(parser.getName())) {
					location.setLON(Double.valueOf(parser.nextText()));
				} else if ("LAT".equals(parser.getName())) {
					location.setLAT(Double.valueOf(parser.nextText()));
				}
			}
		}
		return list;
	}
}
