/*
 * A single static check: a digits-only format test followed by the Luhn sum.
 */
package com.lantario.merchant.utils;

/**
 * 银行卡号校验(Luhn算法)
 */
public class IsBankCardUtil {

    /** 16到19位数字，且末位校验码符合Luhn算法 */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardId.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = cardId.charAt(i) - '0';
            // Every second digit from the right is doubled, and a result above 9 loses 9, so 7
            // becomes 14 and then 5.
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
