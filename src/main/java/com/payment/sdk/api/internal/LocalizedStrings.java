/*
 * Holds fixed customer-facing messages in English and German, in a static two-level map filled
 * once when the class loads. Lookups go by language code first and then by message key.
 */
package com.payment.sdk.api.internal;

import java.util.HashMap;

public class LocalizedStrings {
	/** Messages shown to the customer, keyed by language code and then by message key. */
	private static HashMap translations = new HashMap();
	
	static
	{	
		HashMap translation_en = new HashMap();
		translation_en.put("installMessage", "Welcome to the mironix payment service, \nIn order to use mironix, our payment application will be installed on your phone.\n Please click on CONTINUE to start your mironix experience...");
		translation_en.put("ok", "Continue");
		translations.put("en", translation_en);
		
		HashMap translation_de = new HashMap();
		translation_de.put("installMessage", "Herzlich willkommen beim mironix Bezahlservice. \nUm mironix nutzen zu k\u00c3\u00b6nnen, wird unsere Bezahl-App auf Ihrem Ger\u00c3\u20act installiert. \nKlicken Sie auf WEITER um k\u00c3\u0152nftig einfach und sicher mit mironix zu bezahlen...");
		translation_de.put("ok", "Weiter");
		translations.put("de", translation_de);
	}	
	
	public static String getEnglishString(String messageKey){
		String message = "";
		try {
	    	message = (String) ((HashMap)translations.get("en")).get(messageKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;		
	}
	
	public static String getLocalizedString(String messageKey, String language){
		String message = "";
		try {
	    	// An unknown language makes the inner lookup throw, which is caught, so the result
	    	// stays ""; an unknown key in a known language gives null instead.
	    	message = (String) ((HashMap)translations.get(language)).get(messageKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;		
	}
}
