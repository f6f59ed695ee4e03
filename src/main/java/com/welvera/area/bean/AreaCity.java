/*
 * A serializable record for one region. It holds a numeric id and pid, a level, a status, a seqs
 * string, names in three languages, a catalog string and two int flags. It can also hold one
 * nested AreaCity and one BussnissCode, so a record carries its linked region and business-area
 * data with it. Every field is set only through the plain setters, with no checks.
 */
package com.welvera.area.bean;

import java.io.Serializable;

/**
 * 地区
 **/
public class AreaCity implements Serializable {
    /**
     * Objects serialized under this id will only deserialize against a class with the same id, so
     * changing it breaks previously stored or transmitted instances.
     */
    private static final long serialVersionUID = -6328249065103583348L;

    private int id;
    private int pid;
    private int lelvel;
    private String seqs;
    private int status;
    private String cs_name;
    private String en_name;
    private String ch_name;


    /**
     * 是否有子类
     */
    private int is_next;
    /**
     * 排序规则
     */
    private String catalog;

    /**
     * 是否是营业区域
     */
    private int is_bussniss;


    /**
     * This field is not transient, so Java serialization writes the nested AreaCity, and in turn
     * its own nested one, along with this object.
     */
    private AreaCity areaCity;
    private BussnissCode bizCode;

    public AreaCity getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(AreaCity areaCity) {
        this.areaCity = areaCity;
    }

    public BussnissCode getBizCode() {
        return bizCode;
    }

    public void setBizCode(BussnissCode bizCode) {
        this.bizCode = bizCode;
    }

    public int getIs_bussniss() {
        return is_bussniss;
    }

    public void setIs_bussniss(int is_bussniss) {
        this.is_bussniss = is_bussniss;
    }

    public int getLelvel() {
        return lelvel;
    }

    public void setLelvel(int lelvel) {
        this.lelvel = lelvel;
    }

    public String getCs_name() {
        return cs_name;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public int getPid() {
        return pid;
    }

    public String getSeqs() {
        return seqs;
    }

    public void setSeqs(String seqs) {
        this.seqs = seqs;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public int getIs_next() {
        return is_next;
    }

    public void setIs_next(int is_next) {
        this.is_next = is_next;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // ch_name and the nested areaCity are not printed. bizCode is printed through Object's
        // toString, because BussnissCode does not override it, so it appears as a class name and
        // hash.
        return "AreaCity [id=" + id + ", pid=" + pid + ", lelvel=" + lelvel + ", seqs=" + seqs
                + ", status=" + status + ", cs_name=" + cs_name + ", en_name=" + en_name
                + ", is_next=" + is_next + ", catalog=" + catalog + ", is_bussniss=" + is_bussniss
                + ", bizCode=" + bizCode + "]";
    }


}
