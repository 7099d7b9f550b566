/*
 * Downloads a file to external storage after working out which URL to fetch it from.
 * downloadFromUrl stores the caller's name in fileName, then resolveUrl reads the running type
 * from the config settings and either builds a development URL locally or calls an update-check
 * web service. That service's "key=value" reply supplies the UPDATE_PATH entry, which becomes both
 * the download URL and the source of the file name. saveFile then streams the URL into a file with
 * a random prefix. downloadUrl, fileName and errorMessage are shared instance state written along
 * this path, so read getFileName and getErrorMessage after downloadFromUrl.
 */
package com.payment.sdk.api.internal;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.mironix.download.PaymentConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ApkDownloader {
	/** The development download server, "host:port"; the system property mironix.dev.address points it elsewhere. */
	static final String DEV_ADDRESS = System.getProperty("mironix.dev.address", "203.0.113.20:8049");
	/**
	 * Written by trimUrl, callWebService and downloadFromUrl; it stays null only if none of them
	 * hit a failure.
	 */
	String errorMessage = null;
	/**
	 * Written by resolveUrl and callWebService and read by saveFile, so it must be set before
	 * saveFile runs.
	 */
	URL downloadUrl;
	/**
	 * Starts as the appId, is replaced by the name taken from UPDATE_PATH when the web service is
	 * used, and is then replaced again by the prefixed name in saveFile.
	 */
	String fileName;
	public PaymentConfig config = null;
	
	public ApkDownloader(PaymentConfig config){
		this.config = config;
	}

	/** Picks the download URL for the configured running type. */
	private URL resolveUrl() throws MalformedURLException{
		// parseRunningType gives null for a missing setting or for any value that is not an exact
		// upper-case name, and that case falls to the staging update check below.
		RunningType runningType= PaymentResults.parseRunningType((String)config.getSettings().get("mironix_running_type"));
		Map params = config.getSettings();
		if (runningType == null) {
			downloadUrl = callWebService("http://staging.payments.example/download/android/get/?method=update-check");
			return downloadUrl;
		}
		switch (runningType) {
			case DEVELOPMENT:
				// Built locally from DEV_ADDRESS and the current fileName (still the appId) with
				// no web service call, and also written back into the settings.
				downloadUrl = new URL("http://" + DEV_ADDRESS + "/dev/download/" + fileName);
				config.putSetting("mironix_url_address", "http://" + DEV_ADDRESS + "/dev/download/" + fileName);
				Log.d("URL FOUND", "For DEVELOPMENT " + (downloadUrl != null ? downloadUrl.toString() : "NULL"));
				break;
				
			case STAGING: 
				// A non-empty web address setting replaces the built-in update-check address, and
				// the LIVE branch applies the same rule.
				if (TextUtils.isEmpty((String)params.get("mironix_web_address"))) {
					downloadUrl = callWebService("http://staging.payments.example/download/android/get/?method=update-check");
				} else {
					downloadUrl = callWebService((String)params.get("mironix_web_address"));
				}
				Log.d("URL FOUND", "For STAGING " + (downloadUrl != null ? downloadUrl.toString() : "NULL"));
				break;							
			
			case LIVE:
				if (TextUtils.isEmpty((String)params.get("mironix_web_address"))) {
					downloadUrl = callWebService("http://api.payments.example/download/android/get/?method=update-check");
				} else {
					downloadUrl = callWebService((String)params.get("mironix_web_address"));
				}
				Log.d("URL FOUND", "For LIVE " + (downloadUrl != null ? downloadUrl.toString() : "NULL"));
				break;
							
			default:
				downloadUrl = callWebService("http://staging.payments.example/download/android/get/?method=update-check");		
				break;
		}

		return downloadUrl;	
	}
	
	/** Parses "key=value" lines; returns null when the response has only one line. */
	public static Map  parseResponse(String response){
		 // Splits only on '\n', so with CRLF replies every value keeps a trailing '\r';
		 // callWebService trims UPDATE_PATH for that reason.
		 Map map = new HashMap();	
		 // The HTML check only logs and does not stop parsing.
		 if (response.contains("<html>")) {			
			 Log.v("ERROR", "WEB SERVER ERROR contains <html>");
		 }
		 
		 Pattern pattern = Pattern.compile("[\\n]");
	     String[] split = pattern.split(response);
	     int i = 0;
         try {
			// A reply with a single line gives null rather than a map, even when that line is
			// "A=1". For example, "A=1\nB=x=y" gives {A=1, B=x=y}, because each line is split at
			// its first '='.
			if (split.length>1){
				while ( i < split.length  ){
					 // Lines without '=' are skipped, and for a repeated key the later line wins.
					 if  (split[i].indexOf("=") != -1)  { 
					    String key = split[i].substring(0, split[i].indexOf("="));
					    String value = "";
					    try {
					    	value = split[i].substring(split[i].indexOf("=")+1,split[i].length());
					    } catch (Exception e) {
						}
					    map.put(key, value);
					 }

					 i++;
				}
		     }else{
		    	 map = null;
		     }		     
		 } catch (ArrayIndexOutOfBoundsException e) {	
			Log.d("ERROR", "In parsing the response - ArrayIndexOutOfBoundsException________" + e.toString());	
			e.printStackTrace();
		 }catch (Exception e) {
				Log.d("ERROR", "In parsing the response - Exception__________" + e.toString());	
				e.printStackTrace();
		 }
		 
		return map;
	}
	

	
	private String extractFileName(String url){
		 String fileName = null;
		 
		 // Matches, ignoring case, the fixed prefix followed by any run of digits, underscores and
		 // dots and then "apk", anchored to the end of the URL. A query string after the name
		 // means no match, and the method returns null.
		 Pattern pattern = Pattern.compile("(MopayAndroid[_0-9.]*apk$)", Pattern.CASE_INSENSITIVE);		 
	     Matcher matcher = pattern.matcher(url);	     
	     int i = 0;
	     if (matcher.find()) {
	    	 while ( i <= matcher.groupCount() ){
	    		 matcher.group(i);
				 i++;
			 }
	    	 // The pattern has one capture group, so this is the whole matched name.
	    	 fileName = matcher.group(matcher.groupCount());	    
	     }	    
		 return fileName;
	}
	
	private HttpClient createHttpClient(){
		HttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts are both 30000 ms, so a stalled server fails the call after 30
		// s.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}
	
	private String trimUrl (String url) {
		// For a null or empty URL this returns "" and sets errorMessage. The following new URL("")
		// then throws, and callWebService overwrites errorMessage with that exception's message.
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
		} else {
			errorMessage = " EXCEPTION during Calling WEB SERVER ";
			url = "";
		}
		
		return url;		
	}
			
    private void saveFile() throws IOException{   	      	
       	 // Requires downloadUrl to be non-null, which downloadFromUrl checks.
       	 HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
    	 conn.setDoOutput(false);
    	 conn.setDoInput(true);
    	 conn.setRequestMethod("GET");
         conn.connect();
         
         File sdCard = Environment.getExternalStorageDirectory();       
         // The prefix number is 0 to 99; for example, an appId "app.apk" with a random value of
         // 0.427 gives a fixed prefix, then "42_app.apk". Setting the field and
         // PaymentResults.sharedFileName together keeps getFileName and the shared name equal.
         fileName = PaymentResults.sharedFileName = "MironixTemp" + ((int) (Math.random() * 100)) + "_" + fileName;
         
         File target = new File(sdCard,PaymentResults.sharedFileName );
         
     	Log.d("TEST", "saveFile() file exists? " + target.exists());
     	// A same-named file left by an earlier run is removed before writing.
     	if (target.exists()==true)
         {
             try {
				target.delete();				
             } catch (Exception ex) {
            	 System.out.println(ex.toString());
             }
         }    
         FileOutputStream fos = new FileOutputStream(target);
        
         InputStream is = conn.getInputStream();         
         byte[] buffer = new byte[1024];
         
         int bytesRead = 0;
         int bytesWritten = 0;
         // The loop stops when read returns -1 at the end of the stream.
         while ((bytesRead = is.read(buffer)) > 0) {
           Log.d("TEST", " ___________bufferLength " + bytesRead);
           fos.write(buffer, 0, bytesRead);
           bytesWritten += bytesRead;
         }

         fos.close();
         
         // fileName equals the name just written, so this checks the same file as target.
         File fl = new File(sdCard,fileName);
         if (fl.exists()==true)
        	 Log.d("FILE","File exists in " + fl.getAbsolutePath());
    }

    
	/** 
	 * @return the string explaining the error encountered, or null if no error occurred
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/** 
	 * Resolves the download URL and saves the file it points to on external storage.
	 * If any exception occurs, it is logged and its message kept as the error message.
	 * @param appId initial file name, also used in the development download URL
	 * @return true if the file was downloaded
	 */
	public boolean downloadFromUrl(String appId) {
		boolean updatePossible = false;
		// Must be set before resolveUrl, because the development URL is built from it.
		fileName = appId;
		try {								
			downloadUrl = resolveUrl();
							
			// null here means no URL was set on this instance; a failed web call otherwise leaves
			// any earlier URL in place.
			if (downloadUrl != null) {
				Log.d("downloadFromUrl", "6)_____" + downloadUrl.toString());

				saveFile();
				// Reached only when saveFile returns without throwing.
				updatePossible = true;
			} else {
				errorMessage = "No mironix URL to download from";
			}
			
		} catch (Exception e) {
			Log.d("EXCEPTION", "FileManager Error: " + e);
			// Any failure during resolution or saving ends here, so the method returns false
			// instead of throwing.
			errorMessage = e.getMessage();
		}
		return updatePossible;
	}
	
	public String getFileName() {
		return fileName;
	}
			
       /**
        * Fetches the reply with a GET, parses it and turns its UPDATE_PATH into the download URL.
        * It returns the downloadUrl field, so after a failure the result is whatever that field
        * held before (null on a fresh instance).
        */
       public URL callWebService(String url) {		
		   try {  
			   HttpClient client = createHttpClient();
			   HttpGet httpGet = new HttpGet(url);
			   HttpResponse httpResponse = client.execute(httpGet);	
	           String responseAsString = EntityUtils.toString(httpResponse.getEntity());  
	           Log.d("--------------", "----------------------------------");	              
	           Log.d("Web Service answer", responseAsString);	           	  
	           Log.d("--------------", "----------------------------------");

	           Map values = parseResponse(responseAsString);	      
	           String updatePath = (String)values.get("UPDATE_PATH");
	           updatePath= trimUrl(updatePath);
	           
	     	   // Can set fileName to null when UPDATE_PATH does not end in a name matching the
	     	   // pattern.
	     	   fileName = extractFileName(updatePath);
	    	   Log.v("FILE NAME", "5)_______________File name found: "+ fileName);	             	  
	    	   
	    	   downloadUrl = new URL(updatePath);
		   } catch (Exception e) {
			   Log.d("ERROR", "ERROR in callWebService() " + e.toString());
			   errorMessage = e.getMessage();
		   }
		return downloadUrl;
    }
}
