/*
 * Talks to the score service for the current user: getScore reads the balance, consumeScore spends
 * points, and addScore claims points for an installed ad. Each method checks the network, posts
 * form parameters built from SdkConfig's uuid and session id, parses the JSON reply, and reports
 * to the CallbackListener. The first callback argument names the operation: 1 get, 2 consume, 3
 * add. Without a listener set through setListener, no result ever arrives.
 */
package com.dranero.escore.sdk.report;

import android.content.Context;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.ad.HttpClient2;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.data.CallbackListener;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.JsonParser;

import org.json.JSONObject;

public class ScoreClient {
	
	private CallbackListener listener = null;
	
	public void getScore(Context context){
	
		String uri = "http://sdk.example/EScore_Service/visit/uuid_getScoreE.do";
		String params = "uuid=" + SdkConfig.uuid;
		String networkErrorText = "当前网络不可用, 请检查网络!";
		
		// No network is reported as code 404 and no request is sent; the other two methods do the
		// same.
		if(!AppConfig.isNetworkAvailable(context)){
            if(listener != null){
    			listener.onError(1,404, networkErrorText);
    		}
        } else {
        	
        	byte[] responseData = HttpClient2.post(context, uri, params);
        	// A null reply ends the call with no callback.
        	if(responseData != null){
        		
                try 
                {
                	JSONObject returnJson = JsonParser.parseJson(responseData);
                	Logger2.debug("[SDK]", "getScoreFromServer returnJson: "+returnJson.toString());
                    String status = returnJson.getString("status");
                    JSONObject dataJson = returnJson.getJSONObject("data");
    				// A missing status, data, score or unit field throws in the getter and ends in
    				// the catch, so a malformed reply only logs.
    				if(dataJson != null){
    					if(status.equalsIgnoreCase("ok")){
    						
    						int score =  dataJson.getInt("score");
    						String unit =  dataJson.getString("unit");
    						if(listener != null){
    							// getScore passes 0 in the slot where consume and add pass
    							// updateScore.
    							listener.onProgress(1, score, 0, unit);
    	    				}
    						
    					}else if(status.equalsIgnoreCase("error")){
    						
    						int code = dataJson.getInt("code");
    						String msg = dataJson.getString("message");
    						// Error replies with a blank message give no callback; a message made
    						// only of spaces is dropped too.
    						if(msg != null && !msg.trim().equals("")){
    							listener.onError(1, code, msg);
    						}
    					}
    				}
                	
                }
                catch (Exception e) {
                	Logger2.debug("[ERR]", "getScoreFromServer: " + e);
                }
        	}
        }  	
	}

	public void consumeScore(Context context, int consumeScore){
		
		String uri = "http://sdk.example/EScore_Service/visit/uuid_consumeScoreE.do";
		// Values are joined as they are; for example uuid u1, session s1 and 50 give
		// uuid=u1&sid=s1&consumeScore=50.
		String params = "uuid=" + SdkConfig.uuid + "&sid=" + SdkConfig.sessionId + "&consumeScore=" + consumeScore;
		String networkErrorText = "当前网络不可用, 请检查网络!";
		if(!AppConfig.isNetworkAvailable(context)){
			if(listener != null){
				listener.onError(2, 404, networkErrorText);
			}
		} else {
		
			byte[] responseData = HttpClient2.post(context, uri, params);
			if(responseData != null){
				try 
				{
					JSONObject returnJson = JsonParser.parseJson(responseData);
                	Logger2.debug("[SDK]", "consumeScoreFromServer returnJson: "+returnJson.toString());
                    String status = returnJson.getString("status");
                    JSONObject dataJson = returnJson.getJSONObject("data");
    				if(dataJson != null){
    					if(status.equalsIgnoreCase("ok")){
    						
    						int score =  dataJson.getInt("score");
    						int updateScore =  dataJson.getInt("updateScore");
    						String unit =  dataJson.getString("unit");
    						// The listener is called without a null check, so with none set the
    						// call throws into the catch and only logs.
    						listener.onProgress(2, score, updateScore, unit);
    						
    					}else if(status.equalsIgnoreCase("error")){
    						
    						int code = dataJson.getInt("code");
    						String msg = dataJson.getString("message");
    						if(msg != null && !msg.trim().equals("")){
    							listener.onError(2, code, msg);
    						}
    						
    					}
    				}
				}
				catch (Exception e) {
					Logger2.debug("[ERR]", "consumeScoreFromServer: " + e);
				}
			}
		}		
	}
	
	public void addScore(Context context, AdItem ad){
		
		String uri = "http://sdk.example/EScore_Service/visit/uuid_addScoreE.do";
		// The item's id and pageType name the claim; an id of 7 with pageType 1 ends the
		// parameters with &id=7&pageType=1.
		String params = "uuid=" + SdkConfig.uuid + "&sid=" + SdkConfig.sessionId  + "&id=" + ad.id + "&pageType=" + ad.pageType;
		String networkErrorText = "当前网络不可用, 请检查网络!";
		
		if(!AppConfig.isNetworkAvailable(context)){
			if(listener != null){
				listener.onError(3, 404, networkErrorText);
			}
		} else {
        	
        	byte[] responseData = HttpClient2.post(context, uri, params);
        	if(responseData != null){
        		try 
        		{
	               	JSONObject returnJson = JsonParser.parseJson(responseData);
	               	Logger2.debug("[SDK]", "addScoreFromServer returnJson: "+returnJson.toString());
	                String status = returnJson.getString("status");
	                JSONObject dataJson = returnJson.getJSONObject("data");
					if(dataJson != null){
						if(status.equalsIgnoreCase("ok")){
							
							int score =  dataJson.getInt("score");
							int updateScore =  dataJson.getInt("updateScore");
							String unit =  dataJson.getString("unit");
							// Same reply shape as consumeScore: score, updateScore and unit are
							// passed straight to onProgress, tagged as operation 3.
							listener.onProgress(3, score, updateScore, unit);
							
						}else if(status.equalsIgnoreCase("error")){
							
							int code = dataJson.getInt("code");
							String msg = dataJson.getString("message");
							if(msg != null && !msg.trim().equals("")){
								listener.onError(3, code, msg);
							}
						}
					}
					
        		}
        		catch (Exception e){
        			Logger2.debug("[ERR]", "addScoreFromServer: " + e);
        		}
        	}
        }			
		
	}
	
    /**
     * Every method of this object reports here, and a new ScoreClient has no listener until this
     * is called.
     */
    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

}
