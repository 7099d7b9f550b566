package com.payment.sdk.api.internal;

import com.payment.sdk.api.ParamKey;
import com.payment.sdk.api.PurchaseInfo;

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
	public String getProductId() {
		return productId;
	}

	@Override
	public String getParam(Object key) {
		return (String)params.get(key);
	}
	
	@Override
	public void putParam(ParamKey key, String value) {
		params.put(key, value);
	}
	
	
	@Override
	public String getPayload() {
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
