package com.lantario.merchant.common;

/***
 * 不被混淆的接口
 *
 */
public interface NotObfuscateInterface {

}
