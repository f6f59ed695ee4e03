package com.evsarex.utils;

/**
 * 日期选择工具类
 */
public class DatePickUtil {

}
