package com.payment.sdk.api.internal;

import com.mironix.download.ParamKey;
import com.mironix.download.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;

public class PurchaseRequest  implements PurchaseInfo{

	private final String productId;
	private final String payload;
		
	/** Carries the parameters of the purchase process. */
	private final Map params = new HashMap();

	public PurchaseRequest(String productId, String payload) {
		this.productId = productId;
		this.payload = payload;
	}

	@Override
	public String getSecret() {
		return productId;
	}

	@Override
	public String getParameter(Object key) {
		return (String)params.get(key);
	}
	
	@Override
	public void setParameter(ParamKey key, String value) {
		params.put(key, value);
	}
	
	
	@Override
	public String getButtonId() {
		return payload;
	}	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MironixPurchase");
		sb.append("{params=").append(params);
		sb.append('}');
		return sb.toString();
	}

}
