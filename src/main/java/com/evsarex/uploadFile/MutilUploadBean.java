/*
 * Holds a multi-file upload response on top of MXBaseBean: a list of per-file results, each with a
 * file name, a boolean status and a file path, read and written through plain getters and setters.
 */
package com.evsarex.uploadFile;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MutilUploadBean extends MXBaseBean{

    /**
     * Starts as an empty list, so getData returns non-null unless setData is given null.
     */
    private List<UploadResultBean> data = new ArrayList<UploadResultBean>();

    public List<UploadResultBean> getData() {
        return data;
    }

    public void setData(List<UploadResultBean> data) {
        this.data = data;
    }

    public static class UploadResultBean  implements Serializable {


        private String filename;
        private boolean uploadStaus;
        private String filepath;

        public String getFilename() {
            return filename;
        }

        public boolean isUploadStaus() {
            return uploadStaus;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setUploadStaus(boolean uploadStaus) {
            this.uploadStaus = uploadStaus;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }
}
