package com.cyrevel.handticket.utils;

import java.text.DecimalFormat;

/**
 * 金额计算。Prices travel in cents; txfloat turns them into yuan text with two decimals.
 */
public class CalcUtils {

    /**
     * Divides price by number and formats the result, e.g. (1250, 100) gives "12.50".
     */
    public static String txfloat(int price, int number) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) price / number);
    }
}
