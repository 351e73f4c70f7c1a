/*
 * Holds the login endpoint address and one static CookieStore that other classes read and assign.
 */
package com.lantario.merchant.common;

import org.apache.http.client.CookieStore;

public class HttpURL {
    public final static String HTTPURL="https://www.shop-api.example/index.php/Api/Business/login";
    /***
     * 全局cookiestore
     */
    public static CookieStore cookieStore;
}
