/*
 * Turns the result delivered back to an activity into a PaymentOutcome and maps running-type names
 * to RunningType. It also holds sharedFileName, which ApkDownloader.saveFile sets to the name of
 * the file it wrote.
 */
package com.payment.sdk.api.internal;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mironix.download.PaymentOutcome;
import com.mironix.download.ResultCode;

public class PaymentResults {
	/**
	 * Stays "" until a download has run.
	 */
	public static String sharedFileName = ""; 
	private static RunningType runningType = RunningType.LIVE; //Default value			
	
	public static RunningType parseRunningType (String value){
		RunningType type = null;
		
		// The match is exact and case-sensitive, so "live" or null gives null.
		if ("DEVELOPMENT".equals(value))
			type = RunningType.DEVELOPMENT;
		else
			if ("STAGING".equals(value))
				type = RunningType.STAGING;
			else
				if ("LIVE".equals(value))
					type = RunningType.LIVE;
				
		return type;		
	}

	private static PaymentResult parseResult(Intent data) {
		PaymentResult mironixResult = new PaymentResult();
		mironixResult.setResult(data.getStringExtra("result"));
		// The array must hold at least nine entries in this order: order id, status, timestamp,
		// currency, code, amount, description, merchant id and reference.
		String[] purchaseResult = data.getStringArrayExtra("resultList");
		
		if (purchaseResult != null) {
			mironixResult.setOrderId(purchaseResult[0]);
			mironixResult.setStatus(ResultCode.fromValue(purchaseResult[1]));

			// Empty numeric fields are skipped, and parse failures are only printed; for example,
			// a code of "12x" leaves code at 0.
			if(!TextUtils.isEmpty(purchaseResult[2])){
				try {
					mironixResult.setTimestamp(Long.parseLong(purchaseResult[2]));
				} catch (Exception e) {		    		
					e.printStackTrace();
				} 
			}
			
			mironixResult.setCurrency(purchaseResult[3]);
			if(!TextUtils.isEmpty(purchaseResult[4])){
				try {
					mironixResult.setCode(Integer.parseInt(purchaseResult[4]));
				} catch (Exception e) {		    		
					e.printStackTrace();
				} 
			}
			if(!TextUtils.isEmpty(purchaseResult[5])){
				try {
					mironixResult.setAmount(Double.parseDouble(purchaseResult[5]));
				} catch (Exception e) {		    		
					e.printStackTrace();
				} 
			}  		
			mironixResult.setDescription(purchaseResult[6]);
			mironixResult.setMerchantId(purchaseResult[7]);
			mironixResult.setReference(purchaseResult[8]);

		}		
		return mironixResult;
	}

	public static PaymentOutcome handleActivityResult(int requestCode,
			int resultCode, Intent data) {
		PaymentResult mironixResult = new PaymentResult();

		// Only request code 123 together with result code 90 is parsed. Every other combination
		// yields ERROR status, with the explanation text stored in the currency field.
		if (requestCode == 123) {
			Log.v("requestCode", "" + requestCode);
			if (resultCode == 90) {
				Log.e("resultCode", "" + resultCode);
				mironixResult = parseResult(data);
			} else{
				Log.v("resultCode", "Unknown activity  resultCode: " + resultCode);
				mironixResult.setStatus(ResultCode.ERROR);
				mironixResult.setCurrency("Unknown activity resultCode: " + resultCode);
			}
		} else {
			Log.v("requestCode", "Unknown activity requestCode: " + requestCode);
			Log.v("resultCode", "Unknown activity  resultCode: " + resultCode);
			mironixResult.setStatus(ResultCode.ERROR);
			mironixResult.setCurrency("Unknown activity requestCode: " + requestCode + " and resultCode: "	+ resultCode);
		}

		return mironixResult;
	}
}
