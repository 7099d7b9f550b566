/*
 * Stores the name, content type, charset and transfer encoding that a part's accessors report.
 * Only the name is required; the other three are kept as given, so subclasses supply their own
 * defaults before calling this constructor.
 */
package com.wiyun.game.multipart;

/**
 * Abstract base for multipart request parts holding name, content type,
 * charset and transfer encoding.
 */
public abstract class Part extends BasePart {

	private String name;

	private String contentType;

	private String charSet;

	private String transferEncoding;

	public Part(String name, String contentType, String charSet, 
			String transferEncoding) {
		if (name == null) {
			throw new IllegalArgumentException("Name must not be null");
		}
		this.name = name;
		this.contentType = contentType;
		this.charSet = charSet;
		this.transferEncoding = transferEncoding;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getContentType() {
		return this.contentType;
	}

	@Override
	public String getCharSet() {
		return this.charSet;
	}

	@Override
	public String getTransferEncoding() {
		return this.transferEncoding;
	}
}
