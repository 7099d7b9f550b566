/*
 * Holds a fixed secret and button id plus a mutable map of purchase parameters, and exposes them
 * through PurchaseInfo.
 */
package com.payment.sdk.api.internal;

import com.mironix.download.ParamKey;
import com.mironix.download.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;

public class PurchaseRequest  implements PurchaseInfo{

	private final String secret;
	private final String buttonId;
		
	/** Carries the parameters of the purchase process. */
	private final Map params = new HashMap();

	public PurchaseRequest(String secret, String buttonId) {
		this.secret = secret;
		this.buttonId = buttonId;
	}

	@Override
	public String getSecret() {
		return secret;
	}

	@Override
	public String getParameter(Object key) {
		// Lookups accept any key, but only ParamKey keys are ever stored, so any other key gives
		// null.
		return (String)params.get(key);
	}
	
	@Override
	public void setParameter(ParamKey key, String value) {
		params.put(key, value);
	}
	
	
	@Override
	public String getButtonId() {
		return buttonId;
	}	
	
	@Override
	public String toString() {
		// Prints only the parameters, not the secret or the button id.
		StringBuffer sb = new StringBuffer();
		sb.append("MironixPurchase");
		sb.append("{params=").append(params);
		sb.append('}');
		return sb.toString();
	}

}
