/*
 * Reads a whole text file into one string.
 */
package com.alvobex.teleprompter.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * 读取txt文件: the whole text as UTF-8, line breaks kept; "" when it can't be read.
     */
    public static String ReadTxtFile(String strFilePath) {
        StringBuilder content = new StringBuilder();
        try {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(strFilePath), "UTF-8");
            // Reads 4096 chars at a time and appends only the count actually read, so the last
            // partial chunk adds no stale chars.
            char[] buffer = new char[4096];
            int length;
            // read returns -1 at the end of the stream.
            while ((length = reader.read(buffer)) != -1) {
                content.append(buffer, 0, length);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return content.toString();
    }
}
