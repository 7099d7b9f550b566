/*
 * Lets an activity check for the payment app, fetch and install it when it is missing, and launch
 * payments through it. initialize must run first on a thread with a Looper, because it creates the
 * Handler used by every later dispatch and UI step. When the app is missing and a network is up, a
 * DownloadTask thread stores the outcome in downloadStatus, downloadMessage and downloader, then
 * posts NotifyListenersTask and ShowResultTask through that Handler. startPayment sends purchase
 * fields and settings to the app as intent extras, and release unregisters the receiver and clears
 * the listeners.
 */
package com.mironix.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.payment.sdk.api.internal.ApkDownloader;
import com.payment.sdk.api.internal.LocalizedStrings;
import com.payment.sdk.api.internal.RunningType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PaymentConfig {
        static final String TAG = PaymentConfig.class.getSimpleName();
        /**
         * Set by PackageReplacedReceiver when the payment app's package is replaced; startPayment
         * clears it before each launch.
         */
        boolean packageReplaced = false;
        private boolean awaitingResult = false;
        /**
         * Null until initialize creates it, so dispatchStatus, showResultOnUi and installApk's
         * failure path depend on initialize having run.
         */
        private Handler handler = null;
        /**
         * Assigned on the download thread by DownloadTask. installApk and ShowResultTask read its
         * file name and error message afterwards.
         */
        ApkDownloader downloader = null;
        private InitStatus initStatus = null;

        /**
         * Name handed to ApkDownloader.downloadFromUrl by DownloadTask.
         */
        String apkName = "MironixAndroid.1.0.2.apk";
        String downloadMessage = "";

        // true while listeners are being notified; listener removal waits for it
        static boolean notifying = false;

        /**
         * Context for package queries, receiver registration, dialogs and activity launches.
         */
        Activity activity;
        /**
         * Always refers to this instance once the constructor has run; DownloadTask passes it to
         * ApkDownloader.
         */
        PaymentConfig self = null;

        /**
         * STOPPED at construction, STARTED in startDownload, OK or FAILED from DownloadTask, and
         * STOPPED again if installApk fails.
         */
        DownloadStatus downloadStatus;
        /**
         * Raw Vector whose adds and removes are synchronized. NotifyListenersTask iterates it on
         * the handler thread, and RemoveListenerTask removes from a worker thread once notifying
         * clears.
         */
        Vector listeners = new Vector();
        /**
         * Keys map to values that startPayment casts to String, so only strings belong here,
         * whether added through putSetting or through the map from getSettings.
         */
        private HashMap settings = new HashMap();

        /**
         * Stores only the activity and defaults; no handler, receiver or network work happens
         * until initialize or addListener runs. The running type defaults to RunningType.LIVE's
         * text, so startPayment sends mironix_running_type unless putSetting replaces it with an
         * empty string.
         */
        public PaymentConfig(Activity activity2) {
                activity = activity2;
                downloadStatus = DownloadStatus.DOWNLOAD_STATUS_STOPPED;
                settings.put("mironix_running_type",
                        RunningType.LIVE.toString());
                self = this;

                Log.e(TAG, "System language: "+currentLanguage());
        }

        /**
         * Callable from any thread: the fan-out is posted to the handler's thread, so listeners
         * never run on the download thread.
         */
        void dispatchStatus(DownloadStatus status) {
                handler.post(new NotifyListenersTask(this, status));
        }

        /**
         * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY. This
         * detects the payment app without launching it.
         */
        private boolean isIntentResolvable(Intent intent) {
                List list = activity.getPackageManager().queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY);

                return (list.size() > 0);
        }

        private boolean isPaymentAppInstalled() {
                boolean appInstalled = checkPaymentAppInstalled();

                return appInstalled;
        }

        /**
         * Probes with the same ACTION_PICK action and MIME type that startPayment launches, so an
         * app that passes this check is the one the payment intent reaches. The extra marks the
         * intent as a probe.
         */
        private boolean checkPaymentAppInstalled() {
                boolean appInstalled = false;

                try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent
                                .setType("vnd.mironix.android/vnd.mironix.android-payments");
                        intent.putExtra("checkIfServerIsInstalled",
                                "checkIfServerIsInstalled");
                        appInstalled = isIntentResolvable(intent);
                } catch (ActivityNotFoundException e) {
                        System.out.println("ActivityNotFoundException "
                                + e.getMessage());
                }

                return appInstalled;

        }

        /**
         * Sets STARTED before the thread starts, so the status is already set when initialize
         * returns; the download itself runs off the caller's thread.
         */
        private void startDownload() {
                downloadStatus = DownloadStatus.DOWNLOAD_STATUS_STARTED;
                Thread downloaderThread = new Thread(new DownloadTask(this));
                downloaderThread.start();
        }

        /**
         * Posting makes ShowResultTask build its dialog on the handler's thread, the thread that
         * called initialize, rather than on the download thread.
         */
        final void showResultOnUi() {
                handler.post(new ShowResultTask(this));
        }

        /**
         * Looks up strings for the default locale's language code, such as "de". If the localized
         * message is empty, both message and button switch to English so the two never mix
         * languages. The dialog is not cancelable, so its button, which calls installApk, is the
         * only way out. Errors while building or showing it are printed.
         */
        final void showInstallDialog() {
                String language = currentLanguage();
                String message = LocalizedStrings.getLocalizedString(
                        "installMessage", language);
                String buttonText = LocalizedStrings.getLocalizedString(
                        "ok", language);
                if (TextUtils.isEmpty(message)) {
                    message = LocalizedStrings.getEnglishString("installMessage");
                    buttonText = LocalizedStrings.getEnglishString("ok");
                }

                try {
                        new AlertDialog.Builder(activity).setMessage( message )
                                .setPositiveButton( buttonText,
                                        new InstallClickListener(this)
                                ).setCancelable(false).show();
                        } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * The package is expected in the external storage root under downloader.getFileName(); the
         * existence check and filePath only feed the logs. The viewer is opened for the APK MIME
         * type in a new task, and a negative request code means no result comes back. On any
         * exception the status falls back to STOPPED and is dispatched, so listeners learn that
         * the installer did not open.
         */
        final void installApk() {
                try {
                        Intent intent = new Intent();
                        File sdcard = Environment
                                .getExternalStorageDirectory();
                        String filePath = "file://" + sdcard +"/"
                                + downloader.getFileName();
                        File file = new File( sdcard
                                , downloader.getFileName() );
                        if(file.exists()){
                                Log.d("FILE_EXISTS", filePath+" length = "+file.length());
                        }
                        else{
                                Log.d("FILE_NOT_THERE", ""+filePath);
                        }
                                Log.v("FILE_PATH", "" + file.getAbsolutePath());
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse( "file://" + file
                                        .getAbsolutePath() );
                                intent.setDataAndType(uri,
                                        "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivityForResult(intent, -1);

                        } catch (Exception e) {
                        e.printStackTrace();
                        downloadStatus = DownloadStatus.DOWNLOAD_STATUS_STOPPED;
                        dispatchStatus(downloadStatus);
                }
        }


        /**
         * False when there is no ConnectivityManager or no active network; otherwise returns
         * isConnectedOrConnecting, so a link that is still connecting already counts as available.
         */
        private boolean isNetworkAvailable() {
                ConnectivityManager connectivityManager = ((ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE));
                return connectivityManager != null ? connectivityManager
                        .getActiveNetworkInfo() != null ? connectivityManager
                        .getActiveNetworkInfo().isConnectedOrConnecting()
                        : false
                        : false;
        }

        /**
         * Package broadcasts carry package: URIs, so the filter needs that data scheme to match at
         * all. This runs on every addListener call.
         */
        private void registerPackageReceiver() {
                final IntentFilter filter = new IntentFilter(
                        Intent.ACTION_PACKAGE_REPLACED);
                filter.addDataScheme("package");
                activity.registerReceiver(packageReceiver, filter);
        }

        /**
         * Created along with this instance, registered by addListener and unregistered by release.
         */
        private PackageReplacedReceiver packageReceiver = new PackageReplacedReceiver(
                this);

        /**
         * Two-letter language code of the default locale, for example "en", used to pick localized
         * strings.
         */
        private String currentLanguage() {
                return java.util.Locale.getDefault().getLanguage();
        }

        /**
         * Returns the live map itself, so changes made through it reach later startPayment calls.
         */
        public Map getSettings() {
                return settings;
        }

        /**
         * The Vector allows duplicates, so a listener added twice receives each status twice. Each
         * call also registers the package receiver.
         */
        public void addListener(DownloadListener listener) {
                listeners.add(listener);
                Log.d(TAG, "listener added");
                registerPackageReceiver();
        }

        public void putSetting(String key, String value) {
                settings.put(key, value);
        }

        /**
         * Returns true only when the payment activity was launched; the payment result itself
         * arrives in the activity's onActivityResult under request code 123. Returns false when
         * the probe finds no app or the launch throws ActivityNotFoundException.
         */
        public boolean startPayment(PurchaseInfo purchaseInfo) {
                boolean result = true;
                if (checkPaymentAppInstalled()) {
                        try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_PICK);
                                intent
                                        .setType("vnd.mironix.android/vnd.mironix.android-payments");

                                // Secret, button id, myid and productname are always attached,
                                // even when null. servicename, country and externaluid are
                                // attached only when non-empty.
                                intent.putExtra("secret", purchaseInfo.getSecret());
                                intent.putExtra("buttonid", purchaseInfo.getButtonId());
                                intent.putExtra("myid", purchaseInfo.getParameter(ParamKey.MY_ID));
                                intent.putExtra("productname", purchaseInfo.getParameter(ParamKey.PRODUCT_NAME));
                                if (!TextUtils.isEmpty(purchaseInfo.getParameter(ParamKey.SERVICE_NAME))) {
                                    intent.putExtra("servicename", purchaseInfo.getParameter(ParamKey.SERVICE_NAME));
                                }
                                if (!TextUtils.isEmpty(purchaseInfo.getParameter(ParamKey.COUNTRY))) {
                                    intent.putExtra("country", purchaseInfo.getParameter(ParamKey.COUNTRY));
                                }
                                if (!TextUtils.isEmpty(purchaseInfo.getParameter(ParamKey.EXTERNAL_UID))) {
                                    intent.putExtra("externaluid", purchaseInfo.getParameter(ParamKey.EXTERNAL_UID));
                                }

                                // Each setting is forwarded and logged only when its value is
                                // non-empty. With defaults, only mironix_running_type is sent.
                                if (!TextUtils.isEmpty((CharSequence) settings
                                        .get("mironix_web_address"))) {
                                        intent
                                                .putExtra(
                                                        "mironix_web_address",
                                                        (String) settings
                                                                .get("mironix_web_address"));
                                        Log.v("MIRONIX_WEB_ADDRESS",
                                                "MIRONIX_WEB_ADDRESS: "
                                                        + (String) settings
                                                        .get("mironix_web_address"));
                                }
                                if (!TextUtils.isEmpty((CharSequence) settings
                                        .get("mironix_running_type"))) {
                                        intent
                                                .putExtra(
                                                        "mironix_running_type",
                                                        (String) settings
                                                                .get("mironix_running_type"));
                                        Log.v(
                                                "MIRONIX_WEB_TYPE",
                                                "MIRONIX_WEB_TYPE: "
                                                        + (String) settings
                                                        .get("mironix_running_type"));
                                }
                                if (!TextUtils.isEmpty((CharSequence) settings
                                        .get("mironix_url_address"))) {
                                        intent
                                                .putExtra(
                                                        "mironix_url_address",
                                                        (String) settings
                                                                .get("mironix_url_address"));
                                        Log
                                                .v(
                                                        "MIRONIX_URL_ADDRESS",
                                                        "MIRONIX_URL_ADDRESS: "
                                                                + (String) settings
                                                                .get("mironix_url_address"));
                                }
                                // The flag is cleared and awaitingResult set just before launch,
                                // so a replacement seen afterwards belongs to this payment
                                // session.
                                packageReplaced = false;
                                awaitingResult = true;
                                activity.startActivityForResult(intent, 123);
                        } catch (ActivityNotFoundException e) {
                                result = false;
                                e.printStackTrace();
                        }
                } else {
                        result = false;
                }
                return result;
        }

        /**
         * new Handler() binds to the calling thread's Looper, which later posts use. An installed
         * app returns OK with no download, a missing app offline returns
         * INTERNET_CONNECTION_NOT_AVAILABLE, and a missing app online starts a download and
         * returns the downloading status. Every call replaces the Handler and may start another
         * download thread.
         */
        public InitStatus initialize() {
            handler = new Handler();
            if (!isPaymentAppInstalled()) {
                if (!isNetworkAvailable()) {
                        initStatus = InitStatus.INTERNET_CONNECTION_NOT_AVAILABLE;
                } else {
                        startDownload();
                        initStatus = InitStatus.MIRONIX_APP_DOWNLOADING;
                }
            }
            else {
                initStatus = InitStatus.OK;
            }
            return initStatus;
        }

        /**
         * Returns at once; the removal happens on a new thread after any running notification
         * ends, so the listener may still get a status meanwhile.
         */
        public void removeListenerAsync(DownloadListener listener) {
                new Thread(new RemoveListenerTask(this, listener)).start();
        }


        /**
         * Each step has its own try, so a failed unregister, such as for a receiver that was never
         * registered, still lets the listener list be cleared.
         */
        public void release() {
            try {
                    activity.unregisterReceiver(packageReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    listeners.removeAllElements();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

}
