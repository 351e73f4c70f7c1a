/*
 * Models a data-editing response whose single data field holds the shop name, contact person,
 * phone number, province, city and county as strings.
 */
package com.lantario.merchant.db.entity;

/**
 *网络返回:数据编辑
 */
public class DataCompileNetBean {

    /**
     * Null until setData is called, because this class declares no constructor that sets it.
     */
    private DatacompileData data;

    public DatacompileData getData() {
        return data;
    }

    public void setData(DatacompileData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing DataCompileNetBean instance,
     * unlike the inner classes in the other beans.
     */
    public static class DatacompileData {
        private String shopname;
        private String person;
        private String phnum;
        private String province;
        private String city;
        private String county;

        /**
         * The only constructor, so every instance has to be built with all seven arguments; there
         * is no no-argument form.
         */
        public DatacompileData(String shopname, String person, String phnum, String province, String city, String county, String detailed) {
            this.shopname = shopname;
            this.person = person;
            this.phnum = phnum;
            this.province = province;
            this.city = city;
            this.county = county;
        }


        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getPhnum() {
            return phnum;
        }

        public void setPhnum(String phnum) {
            this.phnum = phnum;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

    }
}
