/*
 * Wraps a string's UTF-8 bytes in an in-memory stream, for parsers that read streams.
 */
package com.quarolor.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AppUtils {

	/**
	 * 字符串转为UTF-8输入流
	 */
	public static InputStream String2InputStream(String str) {
		return new ByteArrayInputStream(str.getBytes(Charset.forName("UTF-8")));
	}
}
