/*
 * Keeps one private SharedPreferences file behind a lazily created singleton. Every getter and
 * setter opens that file through AppContext on each call, and every setter saves with commit(),
 * which writes to disk before it returns.
 */
package com.lantario.merchant.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantario.merchant.common.AppContext;

/**
 * 登录信息本地保存：自动登录、账号、密码
 */
public class SharedPreferenceManager {
    private static final String FILE_NAME = "login_info";
    private static final String IS_AUTO_LOGIN = "isAutoLogin";
    private static final String USER_NAME = "userName";
    private static final String PASSWORD = "password";

    private static SharedPreferenceManager instance;

    private SharedPreferenceManager() {
    }

    /**
     * synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized SharedPreferenceManager getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsAutoLogin() {
        // When nothing has been saved yet, the flag reads false and the name and password read as
        // an empty string.
        return preferences().getBoolean(IS_AUTO_LOGIN, false);
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        preferences().edit().putBoolean(IS_AUTO_LOGIN, isAutoLogin).commit();
    }

    public String getUserName() {
        return preferences().getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        preferences().edit().putString(USER_NAME, userName).commit();
    }

    public String getPassword() {
        return preferences().getString(PASSWORD, "");
    }

    public void setPassword(String password) {
        preferences().edit().putString(PASSWORD, password).commit();
    }
}
