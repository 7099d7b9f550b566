/*
 * Mutable holder implementing PaymentOutcome; PaymentResults fills it through the setters from an
 * activity result, and callers read it through the interface getters.
 */
package com.payment.sdk.api.internal;

import com.mironix.download.PaymentOutcome;
import com.mironix.download.ResultCode;

public class PaymentResult implements PaymentOutcome {
	private String result;
	private String orderId;
	private ResultCode status;
	private int code;
	private String currency;
	private String description;
	/**
	 * Stays 0 when the amount text is empty or cannot be parsed.
	 */
	private Double amount = 0d;
	private String merchantId;
	private String reference;
	/**
	 * Stays 0 when the timestamp text is empty or cannot be parsed; code behaves the same way and
	 * defaults to 0.
	 */
	private long timestamp = 0;

	@Override
	public String getOrderId() {
		return orderId;
	}

	public void setCode(int code) {
		this.code = code;	
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setStatus(ResultCode status) {
		this.status = status;
	}

	public void setAmount(Double amount) {
		this.amount = amount;	
	}

	public void setResult(String result) {
		this.result = result;	
	}

	@Override
	public ResultCode getStatus() {
		return status;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@Override
	public Double getAmount() {
		return amount;
	}

	@Override
	public String getMerchantId() {
		return merchantId;
	}

	@Override
	public String getReference() {
		return reference;
	}
}
