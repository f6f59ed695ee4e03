package com.welvera.area.bean;

/**
 * 业务
 * 
 */
public class BussnissBean {
}
