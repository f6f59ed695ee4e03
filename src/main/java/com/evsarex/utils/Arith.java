package com.evsarex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Arithmetic on amounts of money and points without the binary rounding of double: each value
 * goes through its decimal text.
 */
public class Arith {

	/** Decimal places a quotient keeps. */
	private static final int DIV_SCALE = 10;

	public static double sub(double v1, double v2) {
		return decimal(v1).subtract(decimal(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return decimal(v1).multiply(decimal(v2)).doubleValue();
	}

	/** v1 / v2, rounded half up to DIV_SCALE places. */
	public static double div(double v1, double v2) {
		// A zero v2 makes BigDecimal throw ArithmeticException. For example, div(1, 3) gives
		// 0.3333333333.
		return decimal(v1).divide(decimal(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

	/** The amount the text gives, rounded half up to cents: "19.995" gives 20.0. */
	public static double getStringToDouble(String value) {
		// Text that is not a number throws NumberFormatException.
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static BigDecimal decimal(double v) {
		// Double.toString gives the shortest decimal that reads back as v, so sub(0.3, 0.1) gives
		// 0.2, not 0.19999999999999998.
		return new BigDecimal(Double.toString(v));
	}
}
