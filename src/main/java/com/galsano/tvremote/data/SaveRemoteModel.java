/*
 * Holds one saved remote: an id string, a list index, company and category names and an image id,
 * set and read through plain setters and getters.
 */
package com.galsano.tvremote.data;

public class SaveRemoteModel {

        /**
         * Field names differ from the accessor names: setRemote_id writes idrmte, setCompany_name
         * writes nameofcmpny, setCatagory_name writes nameofctgry and setImageid writes idofimg.
         */
        String idrmte;
        int index;
        String nameofcmpny;
        String nameofctgry;
        int idofimg;
        public void setRemote_id(String remote_id) {
                idrmte=remote_id;
        }
        public int getImageid() {
                return idofimg;
        }

        public String getRemote_id() {
                return idrmte;
        }

        public int getIndex() {
                return index;
        }

        public void setImageid(int imageid) {
                idofimg=imageid;
        }

        public void setIndex(int index) {
                this.index=index;
        }

        public void setCompany_name(String company_name) {
                nameofcmpny=company_name;
        }

        public String getCatagory_name() {
                return nameofctgry;
        }

        public void setCatagory_name(String catagory_name) {
                nameofctgry=catagory_name;
        }

        public String getCompany_name() {
                return nameofcmpny;
        }
}
