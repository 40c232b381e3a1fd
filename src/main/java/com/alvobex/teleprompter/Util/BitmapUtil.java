/*
 * Turns Bitmaps into PNG files or Base64 text and back, and loads a Bitmap from a file path. The
 * methods share no state, and the Base64 made by convertIconToString is what stringToBitmap and
 * convertStringToIcon decode. Failures are caught inside, so callers get an empty string or null
 * instead of an exception.
 */
package com.alvobex.teleprompter.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    //存储bitmap到png
    public static String saveBitmpToFile(Bitmap bitmap, String MyDir, String fileName) {
        File filePath = null;
        try {
            // mkdir makes only the last level, so the part of MyDir above it must already exist
            // under external storage.
            filePath = new File(Environment.getExternalStorageDirectory() + "/" + MyDir);
            if (!filePath.exists()) {
                filePath.mkdir();
            }
            String temp = Environment.getExternalStorageDirectory() + "/" + MyDir + "/" + fileName + ".png";
            File file = new File(temp);
            // FileOutputStream truncates an existing file of the same name, so saving twice with
            // one fileName overwrites the first PNG.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // PNG is lossless, so the compressor ignores the quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // On success this is the directory path, not the PNG's own path, so a caller that wants
        // the file must add fileName plus .png.
        return filePath.getAbsolutePath();
    }

    /**
     * 本地图片转换成Base64编码字符串
     */
    public static String convertIconToString(Bitmap bitmap) {
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Base64.DEFAULT wraps the output into lines; on any failure the method still returns
            // the empty string set above.
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 把Base64字符串转换成Bitmap
     */
    public static Bitmap convertStringToIcon(String icon) {
        // Each "%%" is turned back into a line break before decoding, so text whose line breaks
        // were stored as "%%" decodes like the original output.
        String tempS = icon.replace("%%", "\n");
        try {
            byte[] bitmapArray = Base64.decode(tempS, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 字符串转换成Bitmap
     */
    public static Bitmap stringToBitmap(String save_bit) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(save_bit, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String path) {
        try (FileInputStream fis = new FileInputStream(path)) {
            // The stream is closed after decoding, and a decode failure comes back as null rather
            // than as an exception.
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
