/*
 * Serializable holder for post content, a tag, an images string and a shop list where each shop is
 * a loose key-value map; the fields are public and are also reachable through the getters and
 * setters.
 */
package com.welvera.dynamic.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PossBean implements Serializable {
    private static final long serialVersionUID = 1l;
    public String content;
    public List<Map<String, Object>> shopList;

    public String getContent() {
        return content;
    }

    public List<Map<String, Object>> getShopList() {
        return shopList;
    }

    public String getImages() {
        return images;
    }

    public String getTag() {
        return tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShopList(List<Map<String, Object>> shopList) {
        this.shopList = shopList;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String images;
    public String tag;

    @Override
    public String toString() {
        // Prints all four fields, letting the list and its maps format themselves.
        return "PossBean [content=" + content + ", shopList=" + shopList + ", images=" + images + ", tag=" + tag + "]";
    }


}
