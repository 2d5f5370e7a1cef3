package com.selmetix.helpers.lastfm;

import com.selmetix.helpers.DomElement;

import org.w3c.dom.Document;

/**
 * The answer of one web service call: the parsed document, or the error last.fm (or the
 * connection) gave.
 */
public class Result {
	private final Document resultDocument;
	private final String errorMessage;

	Result(Document resultDocument) {
		this.resultDocument = resultDocument;
		this.errorMessage = null;
	}

	Result(String errorMessage) {
		this.resultDocument = null;
		this.errorMessage = errorMessage;
	}

	public boolean isSuccessful() {
		return resultDocument != null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The first element inside &lt;lfm&gt;, e.g. &lt;album&gt; for album.getInfo.
	 */
	public DomElement getContentElement() {
		if (!isSuccessful()) {
			return null;
		}
		DomElement lfm = new DomElement(resultDocument.getDocumentElement());
		return lfm.getChildren().isEmpty() ? null : lfm.getChildren().get(0);
	}
}
