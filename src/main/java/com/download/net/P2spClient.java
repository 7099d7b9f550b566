/*
 * Talks to the engine's API server and inspects the device's network and storage. requestServer is
 * the single path to the server. It builds a query string from an action name, a JSON argument
 * string and shared device data, signs it with an MD5 digest, fetches it through HttpUtils and
 * returns the raw reply. registDevice, postMd5 and getFastUrls build their JSON, call
 * requestServer and read the reply. registDevice and requestServer store the device id and session
 * key in static EngineConstants fields, which later requests include. getAccessPoint classifies
 * the active network and also feeds each request; the remaining helpers parse URLs and file names.
 */
package com.download.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class P2spClient {


    /**
     * Free bytes for downloads, measured on external storage when mounted and otherwise on the
     * internal data directory. Four blocks are held back and the count is clamped to zero before
     * multiplying, e.g. 1000 available blocks of 4096 bytes give 996 * 4096 = 4079616.
     */
    public static long getFreeSpace() {
        long nSDFreeSize = 0;
        boolean ExistSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (ExistSDCard) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks() - 4;
            nSDFreeSize = (long) (1.0 * (availCount > 0 ? availCount : 0) * blockSize * 1.0);
        } else {
            File phoneDir = Environment.getDataDirectory();
            StatFs pf = new StatFs(phoneDir.getPath());
            long blockSize = pf.getBlockSize();
            long availCount = pf.getAvailableBlocks() - 4;
            // The internal case also subtracts 10 * 1024 * 1024 bytes, so the result turns
            // negative when less than that is free.
            nSDFreeSize = (long) (1.0 * (availCount > 0 ? availCount : 0) * blockSize * 1.0) - 10 * 1024 * 1024;
        }
        return nSDFreeSize;
    }

    public static String getHost2(String urlString) {
        String retval = null;
        if (urlString != null && !urlString.equals("")) {
            String hostStr = urlString.replaceFirst("^https?://", "");
            int lastPos = hostStr.indexOf("/");
            retval = lastPos >= 0 ? hostStr.substring(0, lastPos) : hostStr;
        }
        return retval;
    }

    /**
     * Reports a resource's MD5 and size for a URL. Returns true only when the server's reply has
     * status "ok", compared ignoring case.
     */
    public static boolean postMd5(String url, String resMd5, long size) {
        Logger2.debug(EngineConstants.logTag, "begin to postMD5 url:" + url
                + ",resMD5:" + resMd5 + ",size:" + size);
        String urlMd5Key = "url";
        String urlMd5 = "md5";
        String urlMd5Size = "size";
        String engine_ver = "engine_ver";
        String engine_product_id = "engine_product_id";
        String engine_channel = "engine_channel";
        String engine_sub_channel = "engine_sub_channel";
        JSONObject jsonObj = new JSONObject();
        // Failures while filling the JSON are printed, and the request still goes out with
        // whatever was put.
        try {
            jsonObj.put(urlMd5Key, url);
            jsonObj.put(urlMd5, resMd5);
            jsonObj.put(urlMd5Size, size);
            jsonObj.put(engine_ver, EngineConstants.engineVersion);
            jsonObj.put(engine_product_id, EngineConstants.engineBuild);
            jsonObj.put(engine_channel, EngineConstants.buildEnvironment);
            jsonObj.put(engine_sub_channel, EngineConstants.buildStage);                

        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObj.toString();
        try {
            byte[] postMD5Resut = requestServer(EngineConstants.UPDATE_ACTION, jsonStr, null);
            // A null reply makes new String throw; that and any JSON error are caught, and the
            // method returns false.
            JSONObject postMd5ResultJo = new JSONObject(new String(postMD5Resut));
            Logger2.debug(EngineConstants.logTag, "After postMD5 result:"
                    + postMd5ResultJo.toString());
            if ("ok".equalsIgnoreCase(postMd5ResultJo
                    .getString("status"))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(EngineConstants.logTag, "postMD5 error:" + e.toString());
        }
        return false;
    }

    /**
     * When connectionTimeoutMillis is given, it is passed as both values to
     * HttpUtils.getBytesWithTimeout; null uses HttpUtils.getBytes. The raw reply is returned, null
     * when HttpUtils returns null.
     */
    public static byte[] requestServer(String method, String args,
            Integer connectionTimeoutMillis) {

        String logTag = EngineConstants.logTag;
        String appid = EngineConstants.engineMinorVersion;
        String did = "did";
        String access_point = "access_point";
        // When EngineConstants.appArgs is set, the did and access_point entries are written into
        // that same shared object, so they remain there between calls.
        JSONObject j_share_args = EngineConstants.appArgs;
        if (j_share_args == null) {
            j_share_args = new JSONObject();
        }
        try {
            // The device-registration action sends an empty did, because registDevice is the call
            // that obtains the id.
            if (!EngineConstants.INIT_DEVICE_ACTION.equals(method)) {
                j_share_args.put(did, EngineConstants.serverDeviceId);
            } else {
                j_share_args.put(did, "");
            }
            j_share_args.put(access_point, getAccessPoint() + "");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.error(logTag, "Excption,when using p2sp connect process:" + e.toString());
        }
        
        Logger2.debug(logTag, "HttpGetConnect " + method + " args:" + args);
        Logger2.debug(logTag, "HttpGetConnect " + method + " j_share_args:"
                + j_share_args.toString());

        // Two strings are built side by side with the same keys in the same order. signatureSb
        // holds the raw values and is hashed, while argumentsSb holds URL-encoded values and is
        // sent. Changing one without the other makes the signature disagree with the sent
        // arguments.
        StringBuffer signatureSb = new StringBuffer();
        StringBuffer argumentsSb = new StringBuffer();
        String appidArg = "appid";
        String appid_session_key = "&session_key=";
        String argsArg = "&args=";
        String shareArgs_argu = "&share_args=";
        String methodAgru = "&method=";

        signatureSb.append(appidArg);           
        signatureSb.append("=");             
        signatureSb.append(appid);


        argumentsSb.append(appidArg);
        argumentsSb.append("=");             
        argumentsSb.append(appid);              


        signatureSb.append(argsArg);                    
        signatureSb.append(args);

        argumentsSb.append(argsArg);                    
        // URLEncoder.encode without a charset uses the platform default encoding.
        argumentsSb.append(URLEncoder.encode(args));

        signatureSb.append(methodAgru);         
        signatureSb.append(method);

        argumentsSb.append(methodAgru);         
        argumentsSb.append(method);

        // The registration action leaves the session key out of both strings, so registration is
        // signed without it.
        if (!EngineConstants.INIT_DEVICE_ACTION.equals(method)) {

            signatureSb.append(appid_session_key);                       
            signatureSb.append(EngineConstants.sessionKey);

            argumentsSb.append(appid_session_key);             
            argumentsSb.append(EngineConstants.sessionKey);             

        }

        signatureSb.append(shareArgs_argu);                       
        signatureSb.append(j_share_args.toString());

        argumentsSb.append(shareArgs_argu);                       
        argumentsSb.append(URLEncoder.encode(j_share_args.toString()));

        // the signed text ends with the seed, which is never sent
        signatureSb.append(EngineConstants.signatureSeed);          
                                                                       
        String md5_sign = md5(signatureSb.toString());

        Logger2.debug(logTag, "HttpGetConnect md5:" + md5_sign);
        String signatureArgu = "&signature";
        argumentsSb.append(signatureArgu);

        argumentsSb.append("=");

        argumentsSb.append(md5_sign);

        // apiUrl is joined directly to "appid=...", so it must already end where that text can
        // follow.
        String httpGetUrl = EngineConstants.apiUrl + argumentsSb.toString();
        Logger2.debug(logTag, "p2sp method:" + method + " HttpGetConnect url:" + httpGetUrl);

        HttpGet httpget = new HttpGet(httpGetUrl);

        byte[] sessionKeyJson = null;
        if (connectionTimeoutMillis != null) {
            sessionKeyJson = HttpUtils.getBytesWithTimeout(httpget,
                    connectionTimeoutMillis.intValue(), connectionTimeoutMillis.intValue());
        } else {
            sessionKeyJson = HttpUtils.getBytes(httpget);
        }

        // While no session key is stored, the reply is checked for a top-level session_key, which
        // is kept for later requests. A reply without it throws inside and is ignored.
        if (TextUtils.isEmpty(EngineConstants.sessionKey) && sessionKeyJson != null) {
            try {
                JSONObject jsession = new JSONObject(new String(sessionKeyJson));
                EngineConstants.sessionKey = jsession.getString("session_key");
                Logger2.debug(EngineConstants.logTag, "p2sp SESSION_KEY received");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sessionKeyJson;
    }

    /**
     * Asks the server for alternative URLs for one download. Returns null when no reply arrives;
     * otherwise a two-element array holding the first entry of data.qc and then the first entry of
     * data.other, each "" when missing. A reply that is not JSON or lacks data throws
     * JSONException to the caller.
     */
    public static String[] getFastUrls(String url, Integer connectionTimeoutMills)
            throws JSONException {
        Logger2.debug(EngineConstants.logTag, "begin getFastUrl by url:" + url);
        String urlKey = "url";
        String engine_ver = "engine_ver";
        String engine_product_id = "engine_product_id";
        String engine_channel = "engine_channel";
        String engine_sub_channel = "engine_sub_channel";

        String[] rets = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(urlKey, url);
            jsonObj.put(engine_ver, EngineConstants.engineVersion);
            jsonObj.put(engine_product_id, EngineConstants.engineBuild);
            jsonObj.put(engine_channel, EngineConstants.buildEnvironment);
            jsonObj.put(engine_sub_channel, EngineConstants.buildStage);                

        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObj.toString();
        byte[] fastUrlResult = requestServer(EngineConstants.GET_URLS_ACTION, jsonStr,
                connectionTimeoutMills);

        if (fastUrlResult != null) {
            Logger2.debug(EngineConstants.logTag, "After getFastUrl by url:" + url
                    + ",get response from server:" + new String(fastUrlResult));
            JSONObject jObjFastUrlObj = new JSONObject(new String(fastUrlResult));

            jObjFastUrlObj = jObjFastUrlObj.getJSONObject("data");
            String qcfastUrl = "";
            try {
                qcfastUrl = jObjFastUrlObj.getJSONArray("qc").getString(0);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(EngineConstants.logTag,
                        "In getFastUrl proccess,failed to encode qc Url,e:" + e.toString());
            }
            String otherfastUrl = "";
            try {
                otherfastUrl = jObjFastUrlObj.getJSONArray("other").getString(0);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(EngineConstants.logTag,
                        "In getFastUrl proccess,failed to encode other Url,e:" + e.toString());
            }
            rets = new String[] {
                    qcfastUrl, otherfastUrl
            };
        } else {
            Logger2.error(EngineConstants.logTag, "Failed to getFast Url by " + url);
        }
        return rets;
    }


    public static String rewriteToProxy(String urlString) {
        String retval = null;
        if (urlString != null && !urlString.equals("")) {
            String hostStr = urlString.replaceFirst("http://", "");
            int lastPos = hostStr.indexOf("/");
            int end = hostStr.length();
            retval = "http://" + "10.0.0.172" + hostStr.substring(lastPos, end);
        }
        return retval;
    }

    public static boolean isCmwap() {
        // True only when getAccessPoint reports code 4, a mobile access point whose name contains
        // cmwap.
        return getAccessPoint() == 4;
    }

    // 0: no or unknown network, 1: mobile, 3: wifi, 4: cmwap
    public static int getAccessPoint() {
        int accessPoint = 0;
        try {
            // Needs DownloadEngine's instance and its context; any exception on the way is caught,
            // and 0 is returned.
            ConnectivityManager cm = (ConnectivityManager) DownloadEngine
                    .getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    accessPoint = 3;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    String ptype = info.getExtraInfo();
                    // On a mobile network, an access point name that contains cmwap in either case
                    // marks it as a WAP access point.
                    if (ptype != null && (ptype.contains("cmwap") || ptype.contains("CMWAP"))) {
                        accessPoint = 4;
                    } else {
                        accessPoint = 1;
                    }
                } else {
                    // Network types other than wifi and mobile are logged and keep code 0.
                    Logger2.error(EngineConstants.logTag, "getAccessPoint netName:"
                            + info.getTypeName() + "Type:" + type);
                }
            } else {
                Logger2.debug(EngineConstants.logTag, "Can't connect to internect!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(EngineConstants.logTag, "When get the accessPoint error:" + e.toString());
        }
        return accessPoint;
    }


    /**
     * Accepts any string that URLUtil treats as a network, http or https URL.
     */
    public static boolean isHttpUrl(String url) {
        return URLUtil.isNetworkUrl(url) || URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    public static String getFileName(String url) {      
        String fileName = "";
        if (url == null) {
            return fileName;
        }
        if (!isHttpUrl(url)) {
            return "";
        }
        int optionPos = url.lastIndexOf("?");
        if (optionPos > 0) {
            url = url.substring(0, optionPos);
            optionPos = url.lastIndexOf("/");
            if (optionPos >= 0) {
                fileName = url.substring(optionPos + 1);
                try {
                    fileName  = URLDecoder.decode(fileName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    try {
                        // GBK is tried only when UTF-8 is reported unsupported; on other decoding
                        // errors fileName keeps its undecoded value.
                        fileName  = URLDecoder.decode(fileName, "GBK");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }                           
        } else {
            optionPos = url.lastIndexOf("/");
            fileName = url.substring(optionPos + 1);
        }
        return fileName;
    }

    /**
     * True for any classified network: wifi, mobile or cmwap.
     */
    public static boolean hasNetwork() {
        return getAccessPoint() > 0;
    }

    
    /**
     * Registers the device, sending empty profile fields along with the engine build values. On a
     * reply with status "ok", it stores data.did and data.session_key in EngineConstants, and
     * requestServer sends them with every other action. A null reply, another status or a parse
     * error only logs and leaves both unchanged.
     */
    public static void registDevice() {

        Logger2.debug(EngineConstants.logTag, "begin to registP2sp");           
        String argus_mbl = "mbl";
        String argus_ver = "ver";
        String argus_product_id = "product_id";
        String argus_channel = "channel";
        String argus_sub_channel = "sub_channel";
        String device_identifier = "device_identifier";
        String argus_ua = "ua";
        String argus_resolution = "resolution";
        String argus_oem = "oem";
        String engine_ver = "engine_ver";
        String engine_product_id = "engine_product_id";
        String engine_channel = "engine_channel";
        String engine_sub_channel = "engine_sub_channel";


        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(argus_mbl, "");
            jsonObj.put(argus_ver, "");
            jsonObj.put(argus_product_id, "");
            jsonObj.put(argus_channel, "");
            jsonObj.put(argus_sub_channel, "");
            jsonObj.put(device_identifier, "");
            jsonObj.put(argus_ua, "");                  
            jsonObj.put(argus_resolution, "");
            jsonObj.put(argus_oem, "");             
            jsonObj.put(engine_ver, EngineConstants.engineVersion);
            jsonObj.put(engine_product_id, EngineConstants.engineBuild);
            jsonObj.put(engine_channel, EngineConstants.buildEnvironment);
            jsonObj.put(engine_sub_channel, EngineConstants.buildStage);                
            
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(EngineConstants.logTag, "Failed to put argus when registP2sp,e:" + e.toString());
        }
        String jsonStr = jsonObj.toString();


        try {
            byte[] sessionKeyJson = requestServer(EngineConstants.INIT_DEVICE_ACTION, jsonStr, null);
            if (sessionKeyJson != null) {
                String response = new String(sessionKeyJson);                       
                Logger2.debug(EngineConstants.logTag, "registP2sp result\uff1a" + response);
                JSONObject regDeviceResultJo = new JSONObject(response);
                if ("ok".equalsIgnoreCase(regDeviceResultJo.getString("status"))) {
                    JSONObject dataJo = regDeviceResultJo.getJSONObject("data");
                    EngineConstants.serverDeviceId = dataJo.getString("did");
                    EngineConstants.sessionKey = dataJo.getString("session_key");
                }
            } else {
                Logger2.error(EngineConstants.logTag, "Failed to registP2sp,because the result is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(EngineConstants.logTag, "registP2sp error:" + e.toString());
        }           
    }
    
    /**
     * Checks only the last three characters, matching "qda" or "QDA" but not mixed case such as
     * "Qda". Paths shorter than five characters are rejected.
     */
    public static boolean isQdaFile(String filePath) {      
        boolean retVal = false;
        if (filePath != null && filePath.length() >= 5) {
            String extendName = filePath.substring(filePath.length() - 3);
            if (extendName.equals("qda") || extendName.equals("QDA")) {
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Compares the URL's host, ignoring case, with each entry of EngineConstants.serverHosts; a
     * malformed URL yields false.
     */
    public static boolean isKnownHost(String urlString) {
        boolean retVal = false;
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            for (String serverHost : EngineConstants.serverHosts) {
                if (serverHost.equalsIgnoreCase(host)) {
                    return true;
                }
            }   
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } 
        return retVal;
    }

    private static String md5(String str) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently under
        // different charsets.
        String signature = Md5Util.encode(str.getBytes());
        return signature;
    }
}
