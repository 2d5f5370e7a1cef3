/*
 * Builds a URL-encoded GET query from the method, the optional api key and the non-null params,
 * sends it to apiRootUrl and parses the XML reply. One shared instance holds the root address, so
 * setApiRootUrl affects every later call. Exceptions and failed statuses come back as an error
 * Result instead of propagating.
 */
package com.selmetix.helpers.lastfm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sends web service calls to last.fm (or to the address set with setApiRootUrl) and parses the
 * XML answer into a Result.
 */
public class Caller {
	public static final String DEFAULT_API_ROOT = "http://ws.audioscrobbler.com/2.0/";

	private static final Caller instance = new Caller();

	private String apiRootUrl = DEFAULT_API_ROOT;

	private Caller() {
	}

	public static Caller getInstance() {
		return instance;
	}

	public void setApiRootUrl(String apiRootUrl) {
		this.apiRootUrl = apiRootUrl;
	}

	public Result call(String method, String apiKey, Map<String, String> params) {
		try {
			StringBuilder query = new StringBuilder("method=").append(encode(method));
			if (apiKey != null) {
				query.append("&api_key=").append(encode(apiKey));
			}
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					query.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
				}
			}
			// E.g. method album.getInfo, key k and artist "A B" give
			// ?method=album.getInfo&api_key=k&artist=A+B.
			HttpURLConnection conn = (HttpURLConnection) new URL(apiRootUrl + "?" + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// last.fm answers errors with a status code and an <lfm status="failed"> body
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			// getErrorStream is null when the server sent no body, and the status message then
			// becomes the error.
			if (in == null) {
				return new Result(conn.getResponseMessage());
			}
			Document doc;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			Element root = doc.getDocumentElement();
			if ("ok".equals(root.getAttribute("status"))) {
				return new Result(doc);
			}
			Element error = (Element) root.getElementsByTagName("error").item(0);
			// Without an <error> element, the status attribute itself, e.g. "failed", is the
			// message.
			return new Result(error == null ? root.getAttribute("status") : error.getTextContent());
		} catch (Exception e) {
			// toString keeps the exception type with its message, e.g. for a timeout.
			return new Result(e.toString());
		}
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}
}
