/*
 * Reports free bytes on external or internal storage while holding back a small margin. It also
 * formats a progress fraction as a percent followed by a configured text.
 */
package com.dranero.escore.sdk.util;

import android.os.Environment;
import android.os.StatFs;

import com.dranero.escore.sdk.SdkConfig;

import java.text.DecimalFormat;

public class StorageUtil {

  // 获得存储空间的剩余容量,单位为字节
  public static long getAvailableSpace(final Boolean isExternalStorage) {

    long releaseSize = 0;

    // Unboxing a null isExternalStorage throws NullPointerException.
    if (isExternalStorage) {
      StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());

      long blockSize = statfs.getBlockSize();
      // Four available blocks are held back and the count floors at 0: 1000 blocks of 4096 bytes
      // give 996 * 4096 = 4079616 bytes.
      long blockNumber = (statfs.getAvailableBlocks() - 4) > 0 ? (statfs.getAvailableBlocks() - 4) : 0;

      releaseSize = (long) (blockNumber * 1.0 * blockSize * 1.0);
    } else {
      StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());

      long blockSize = statfs.getBlockSize();
      long blockNumber = (statfs.getAvailableBlocks() - 4) > 0 ? (statfs.getAvailableBlocks() - 4) : 0;

      releaseSize = (long) (blockNumber * 1.0 * blockSize * 1.0);
    }

    return releaseSize;
  }

  public static String formatPercent(double percent) {
    DecimalFormat df = new DecimalFormat("0.0");

    // Multiplies by 100 and keeps one decimal, so 0.1234 gives "12.3%" followed by
    // cancelDownloadText.
    String rs = df.format(percent * 100) + "%" + SdkConfig.texts.cancelDownloadText;
    return rs;

  }
}
