/*
 * Wraps URLEncoder and URLDecoder in UTF-8 so that null comes back as "" and no checked exception
 * reaches callers.
 */
package net.dravator.temp.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** The protocol's text encoding: URL-encoding in UTF-8. */
public class DecodeUitl {

	public static String encode(String text) {
		try {
			// null maps to "" instead of throwing; a space becomes "+".
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so in practice this fallback, which returns the text
			// unchanged, is never reached.
			return text;
		}
	}

	public static String decode(String text) {
		try {
			return text == null ? "" : URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
