package com.welvera.area.bean;

/**
 * 国家地区
 * 
 */
public class CountryBean {
}
