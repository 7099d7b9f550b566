package com.payment.sdk.api.internal;

import com.mironix.download.PaymentOutcome;
import com.mironix.download.ResultCode;

public class PaymentResult implements PaymentOutcome {
	private String result;
	private String productId;
	private ResultCode status;
	private int quantity;
	private String currency;
	private String description;
	private Double price = 0d;
	private String detail;
	private String note;
	private long amount = 0;

	@Override
	public String getOrderId() {
		return productId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;	
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setStatus(ResultCode status) {
		this.status = status;
	}

	public void setPrice(Double price) {
		this.price = price;	
	}

	public void setResult(String result) {
		this.result = result;	
	}

	@Override
	public ResultCode getStatus() {
		return status;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public long getTimestamp() {
		return amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public int getCode() {
		return quantity;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getCurrency() {
		return currency;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public Double getAmount() {
		return price;
	}

	@Override
	public String getMerchantId() {
		return detail;
	}

	@Override
	public String getReference() {
		return note;
	}
}
