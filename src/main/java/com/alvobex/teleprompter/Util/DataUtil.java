/*
 * Reads and writes app settings in one private SharedPreferences file named DataUtil_1, with a
 * setter and getter pair for each key. It also holds two static strings kept only in memory and a
 * language check. A getter returns its default until the matching setter has run once, so the
 * defaults below decide how a fresh install behaves.
 */
package com.alvobex.teleprompter.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class DataUtil {
    /**
     * The key is "setFisrt" followed by mPath, so each path keeps its own flag, and a null mPath
     * gives the key setFisrtnull.
     */
    public static void setFisrt(Context mContext, String mPath, boolean what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setFisrt" + mPath, what);
        // commit does the disk write on the calling thread and returns once it is done, so a call
        // from the UI thread waits for it; its success result is ignored.
        editor.commit();
    }

    public static boolean getFisrt(Context mContext, String mPath) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Defaults to true, so every path counts as first-time until setFisrt stores false for it.
        return sp.getBoolean("setFisrt" + mPath, true);
    }

    /**
     * Static fields shared by every caller in the process and lost when it ends; they are not
     * stored in DataUtil_1.
     */
    public static String nowTitle = "";// 模块标题
    public static String nowDetail = "";// 模块内容

    /**
     * 文字颜色
     */
    public static void setReadColor(Context mContext, int what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("setReadColor", what);
        editor.commit();
    }

    public static int getReadColor(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getInt("setReadColor", 0);
    }

    /**
     * 滚动速度
     */
    public static void setReadSeed(Context mContext, int what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The speed, size, page and spacing keys all end in 00 and all default to 5, so a setter
        // and its getter must use the same key string, or the saved value is not found.
        editor.putInt("setReadSeed00", what);
        editor.commit();
    }

    public static int getReadSeed(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getInt("setReadSeed00", 5);
    }

    /**
     * 文字大小
     */
    public static void setReadSize(Context mContext, int what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("setReadSize00", what);
        editor.commit();
    }

    public static int getReadSize(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getInt("setReadSize00", 5);
    }

    /**
     * 页面大小
     */
    public static void setPageSize(Context mContext, int what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("setPageSize00", what);
        editor.commit();
    }
    /**
     * getSpaceSize and setSpaceSize sit between setPageSize and getPageSize but use their own key,
     * setSpaceSize00, separate from the page value.
     */
    public static int getSpaceSize(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getInt("setSpaceSize00", 5);
    }
    public static void setSpaceSize(Context mContext, int what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("setSpaceSize00", what);
        editor.commit();
    }

    public static int getPageSize(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getInt("setPageSize00", 5);
    }

    /**
     * 用户名
     */
    public static void setUserName(Context mContext, String what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserName", what);
        editor.commit();
    }

    public static String getUserName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no user name has been stored, so callers must
        // check for null.
        return sp.getString("UserName", null);
    }

    /**
     * 密码
     */
    public static void setPassword(Context mContext, String what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PassWord", what);
        editor.commit();
    }

    public static String getPassword(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Also null when nothing was stored; the string comes back as it was passed to
        // setPassword.
        return sp.getString("PassWord", null);
    }

    /**
     * key
     */
    public static void setKeySound(Context mContext, boolean is) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("KeySound", is);
        editor.commit();
    }

    public static boolean getKeySound(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Sound and vibration both default to true, and ClickUtils.vibrate reads them on every
        // click, so a change takes effect on the next click.
        return sp.getBoolean("KeySound", true);
    }

    public static void setKeyVibrate(Context mContext, boolean is) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("KeyVibrate", is);
        editor.commit();
    }

    public static boolean getKeyVibrate(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getBoolean("KeyVibrate", true);
    }

    /**
     * 跳转设置
     */
    public static void setJumpDev(Context mContext, String what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("setJumpDev", what);
        editor.commit();
    }

    public static String getJumpDev(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Storing null through setJumpDev removes the key, so this getter then falls back to "rgb"
        // instead of returning null.
        return sp.getString("setJumpDev", "rgb");
    }

    /**
     * 自动登录
     */
    public static void setAutoLogin(Context mContext, boolean what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setAutoLogin", what);
        editor.commit();
    }

    public static boolean getAutoLogin(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // The auto login, permission and mirror flags default to false while the tip flag defaults
        // to true, so a fresh install starts with those three off and the tip on.
        return sp.getBoolean("setAutoLogin", false);
    }

    /**
     * 转移
     */
    public static void setFileNote(Context mContext, String what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("setFileNote", what);
        editor.commit();
    }

    public static String getFileNote(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // The fallback here is an empty string, not null.
        return sp.getString("setFileNote", "");
    }

    /**
     * 提示
     */
    public static void setFisrtTip(Context mContext, boolean what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setFisrtTip", what);
        editor.commit();
    }

    public static boolean getFisrtTip(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getBoolean("setFisrtTip", true);
    }

    public static void setPermission(Context mContext, boolean what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setPermission", what);
        editor.commit();
    }

    public static boolean getPermission(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getBoolean("setPermission", false);
    }

    public static void setMirrorShow(Context mContext, boolean what) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("setMirrorShow", what);
        editor.commit();
    }

    public static boolean getMirrorShow(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sp.getBoolean("setMirrorShow", false);
    }

    /**
     * 判断语言
     *
     * @return true：中文  false:非中文
     */
    public static boolean isZh(Context mContext) {
        // Configuration.locale is the primary locale, and getLanguage gives a lowercase code such
        // as zh for both simplified and traditional Chinese; endsWith also matches any code that
        // ends in zh.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }
}
