package com.evsarex.utils;

import java.math.BigDecimal;

/**
 * Arithmetic on amounts without the binary rounding of double: each value goes through its
 * decimal text.
 */
public class Arith {

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
