/*
 * Static helpers used across the app: image loading with an on-disk cache, downloads, stream and
 * path-string handling, random picks, network and package checks, and the salted MD5 used to sign
 * server requests. loadDrawable is the main chain: it maps an http URL to a file under the cache
 * directory, downloads that file once with downloadToFile and decodes it with
 * loadDrawableFromPath. Most helpers print exceptions and return null or false instead of
 * throwing.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Various static methods that do not have an appropriate owner class.
 */
public class Utils {

    public static final Drawable loadDrawable(final String imageUrl, String imageCacheDir)
            throws MalformedURLException {
        if (imageUrl.startsWith("http://")) {
            URL imageURL = new URL(imageUrl);
            String imagePath = imageCacheDir + imageURL.getPath();
            if (!isInsideDir(imageCacheDir, imagePath)) {
                return loadDrawableFromPath(imageUrl);
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                downloadToFile(imageUrl, imagePath);
                return loadDrawableFromPath(imagePath);
            } else {
                return loadDrawableFromPath(imagePath);
            }
        } else {
            return loadDrawableFromPath(imageUrl);
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. The base gets a
     * trailing separator so that "/cache2/x" is not taken as inside "/cache". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads to the end of the stream, closes it and decodes the bytes with the platform default
     * charset. Returns null if anything throws.
     */
    public static String readStream(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            is.close();

            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns min(num, range) distinct Integers from 1 to range in random order, drawing again
     * whenever a value repeats; num 3 and range 5 could give [4, 1, 5]. A num or range of zero or
     * less gives an empty list.
     */
    public static ArrayList randomUniqueInts(int num, int range) {
        ArrayList list = new ArrayList();
        Random rand = new Random();
        int i = 0;
        while(i < num && i < range) {
            int d = rand.nextInt(range);
            if (!list.contains(d + 1)) {
                list.add(d + 1);
                i++;
            }
        }
        return list;
    }
    
    public static void logVerbose (String message) {
        Log.v("appdebug", message);
    }
    
    public static boolean isCmwapProxy() {
        String networkType = NetworkInfoHelper.getInstance().getActiveNetworkExtraInfo();
        // True only for the exact lower-case extra-info string "cmwap"; null counts as false.
        if (networkType != null && networkType.equals("cmwap")) {
            return true;
        }
        return false;
    }
    
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mag = (ConnectivityManager) context.
            getSystemService(Context.CONNECTIVITY_SERVICE);
        mag.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which is reported as
        // unavailable.
        if (mag.getActiveNetworkInfo() != null)
            return mag.getActiveNetworkInfo().isAvailable();
        else
            return false;
    }
    
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves installed false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(
                    pkgName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }
    
    /**
     * Each position i is swapped with a position chosen at random from the whole array, so the
     * result is always a permutation of 0..range-1. A range of 0 gives an empty array.
     */
    public static int[] shuffledIndices(int range) {
        int[] a = new int[range];
        int i;
        for (i = 0; i < range; i++)
            a[i] = i;
        Random r = new Random();
        for (i = 0; i < range; i++) {
            int p = r.nextInt(range);
            int tmp = a[i];
            a[i] = a[p];
            a[p] = tmp;
        }
        return a;
    }
    
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static MessageDigest messageDigest = null;
    private static final String salt = "YOUR_SIGNATURE_SALT";

    /**
     * The salt is appended before hashing, and the input is encoded with the platform default
     * charset. The 16 MD5 bytes become 32 lower-case hex characters. For byte 0xA7, b >>> 4 on the
     * sign-extended int followed by & 0xf gives 0xA, and b & 0xf gives 7, so the pair is "a7".
     */
    public static String md5Hex(String s) {
        if (messageDigest == null) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        byte[] digest = messageDigest.digest((s + salt).getBytes());
        int n = digest.length;
        char[] hex = new char[2 * n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            byte b = digest[i];
            hex[k++] = hexDigits[b >>> 4 & 0xf];
            hex[k++] = hexDigits[b & 0xf];
        }

        return new String(hex);
    }

    /**
     * Downloads the whole body into memory, creates any missing parent directories and writes the
     * file; only '/' counts as a separator here. Every failure is only printed, so callers must
     * check for the file themselves.
     */
    public static void downloadToFile(String url, String toFilename) {
        try {
            HttpClientWrapper client = new HttpClientWrapper();
            byte[] buf = client.download(url);
            File file;
            if (toFilename.indexOf('/') >= 0) {
                String path = getParentDir(toFilename);
                String filename = getFileName(toFilename);
                if (!path.equals("")) {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file = new File(dir, filename);
                } else {
                    file = new File(filename);
                }
            } else {
                file = new File(toFilename);
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buf);
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An http URL, matched without regard to case, is downloaded into memory and decoded.
     * Otherwise the path must name an existing local file. A missing file or any exception gives
     * null.
     */
    public static final Drawable loadDrawableFromPath(String path) {
        try {
            if (path.toLowerCase().startsWith("http://")) {
                HttpClientWrapper client = new HttpClientWrapper();
                return Drawable.createFromStream(
                        new ByteArrayInputStream(client.download(path)), null);
            } else {
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    return new BitmapDrawable(bitmap);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Returns everything before the last '/', so "a/b/c.png" gives "a/b". A name without '/',
     * null, or "/" gives an empty string.
     */
    public static String getParentDir(String filename) {
        if (filename == null || filename.equals("") || filename.equals("/")) {
            return "";
        } else {
            int slashIndex = filename.lastIndexOf('/');
            if (slashIndex >= 0) {
                return filename.substring(0, slashIndex);
            } else {
                return "";
            }
        }
    }

    /**
     * Backslashes are turned into '/' first, so both "a/b/c.png" and "a\b\c.png" give "c.png". A
     * name without any separator is returned whole, and null returns null.
     */
    public static String getFileName(String filenameWithPath) {
        if (filenameWithPath == null) {
            return null;
        }

        String tmpFilename = null;
        String separator = "/";

        tmpFilename = filenameWithPath.replace('\\', '/');
        int index = tmpFilename.lastIndexOf(separator);
        if (index == -1) {
            index = 0;
        } else {
            index = index + 1;
        }

        return tmpFilename.substring(index, tmpFilename.length());
    }
    
    /**
     * Treats the string as a percent chance. nextInt(100) gives 0 to 99 and the roll wins when it
     * is below the ratio, so "30" wins 30 of 100 outcomes, "0" never wins and "100" always wins. A
     * string with no characters returns false, and non-numeric text throws NumberFormatException.
     */
    public static boolean rollChance(String ratioStr) {
        if (ratioStr.length() > 0) {
            int resultRatio = Integer.parseInt(ratioStr);
            Random r = new Random();
            int result = r.nextInt(100);
            logVerbose("getResultRatio:" + result + " " + resultRatio);
            if (result < resultRatio) {
                return true;
            }
        }
        return false;
    }
    
}
