/*
 * Holds the response for a shop's fans: a list of fan entries plus active and inactive counts kept
 * as strings, nested under data. Both the data object and its fan list start non-null, so a fresh
 * bean reads as an empty list with null counts. All classes are Serializable with fixed version
 * ids, which lets a whole bean be written to a file cache and read back. Setting a fan's nickname
 * also derives its catalog key through StringHelper.getHeadChar, and the activity sorts the list
 * by that key.
 */
package com.welvera.fans;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class FansInfoListBean extends MXBaseBean {

    /**
     * A fixed id keeps previously written cache files readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -2363200067115098838L;
    private FansInfo data = new FansInfo();

    public FansInfo getData() {
        return data;
    }

    public void setData(FansInfo data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each FansInfo holds a reference to its enclosing
     * bean and each FansBo to its FansInfo; serializing an entry also writes those enclosing
     * objects.
     */
    public class FansInfo implements Serializable {
        private static final long serialVersionUID = 8212392835827243980L;
        private ArrayList<FansBo> fansBo = new ArrayList<FansBo>();
        /**
         * Kept as text exactly as received and shown directly in text views without parsing.
         */
        private String activeNumber;
        private String unActiveNumber;

        public ArrayList<FansBo> getFansBo() {
            return fansBo;
        }

        public void setFansBo(ArrayList<FansBo> fansBo) {
            this.fansBo = fansBo;
        }

        public String getActiveNumber() {
            return activeNumber;
        }

        public void setActiveNumber(String activeNumber) {
            this.activeNumber = activeNumber;
        }

        public String getUnActiveNumber() {
            return unActiveNumber;
        }

        public void setUnActiveNumber(String unActiveNumber) {
            this.unActiveNumber = unActiveNumber;
        }

        public class FansBo implements Serializable {
            private static final long serialVersionUID = 2492262103108007524L;
            /**
             * 索引
             */
            private String catalog;
            /**
             * 用户ID
             */
            private String userId;

            /**
             * 用户头像
             */
            private String photo;

            /**
             * 用户昵称
             */
            private String nickName;

            private String userStatus;

            public String getCatalog() {
                return catalog;
            }

            public void setCatalog(String catalog) {
                // Stores getHeadChar's result rather than the raw argument, so a value already
                // produced this way is run through getHeadChar again.
                this.catalog = StringHelper.getHeadChar(catalog);
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
                // Each nickname change recomputes the catalog, so the sort key follows the
                // nickname unless setCatalog is called afterwards.
                setCatalog(nickName);
            }

            public String getUserStatus() {
                return userStatus;
            }

            public void setUserStatus(String userStatus) {
                this.userStatus = userStatus;
            }

        }
    }
}
