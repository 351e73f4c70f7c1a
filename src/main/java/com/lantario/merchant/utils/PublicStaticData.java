/*
 * Holds one SharedPreferences reference for global access; it is null until some code assigns it.
 */
package com.lantario.merchant.utils;

public class PublicStaticData {

    public static android.content.SharedPreferences SHARED_PREFERENCES;

}
