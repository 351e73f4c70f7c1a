/*
 * Models a merchant album response: an int field named Bitmap plus a data object holding a cover
 * string and a list of PhotoNetBean entries, each with an id, a name and a photo string.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:商家相册
 */
public class MerchantPhotoNetBean {

    /**
     * Despite its name this field is an int, read and written through getBitmap and setBitmap.
     */
    private int Bitmap;

    private DataNetBean data;

    public int getBitmap() {
        return Bitmap;
    }

    public void setBitmap(int Bitmap) {
        this.Bitmap = Bitmap;
    }

    public DataNetBean getData() {
        return data;
    }

    public void setData(DataNetBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing MerchantPhotoNetBean to be
     * constructed.
     */
    public class DataNetBean {
        private String cover;
        /**
         * Null until setPhoto is called; nothing here creates an empty list.
         */
        private List<PhotoNetBean> photo;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<PhotoNetBean> getPhoto() {
            return photo;
        }

        public void setPhoto(List<PhotoNetBean> photo) {
            this.photo = photo;
        }
    }

    /**
     * Also non-static, so it is built through an outer instance; the two-argument-plus-id
     * constructor fills all three strings.
     */
    public class PhotoNetBean {
        private String id;
        private String photoname;
        private String photo;

        public PhotoNetBean() {
        }

        public PhotoNetBean(String id, String photoname, String photo) {
            this.id = id;
            this.photoname = photoname;
            this.photo = photo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhotoname() {
            return photoname;
        }

        public void setPhotoname(String photoname) {
            this.photoname = photoname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

}
