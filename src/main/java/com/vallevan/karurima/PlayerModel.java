/*
 * Mutable holder for one record's fields, all kept as plain Strings. Each value has a matching
 * setter and getter, and there is no constructor or validation, so any field that was never set
 * reads back as null. Callers fill it one field at a time and read it back the same way.
 */
package com.vallevan.karurima;

public class PlayerModel {
    private String id;
    private String title;
    private String specid;
    private String spectitle;
    private String image;
    private String desc;
    private String sdesc;
    private String docname;
    private String tnmc_reg_no;
    private String mobile_no;
    /**
     * Date of birth, blood group and mobile number are stored exactly as given, with no parsing or
     * format check.
     */
    private String dob;
    private String blood_group;

    public void setid(String id) {
        this.id = id;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public void setDocName(String docname) {
        this.docname = docname;
    }

    public String getId() {
        return id;
    }

    public String getSpecId() {
        return specid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecTitle() {
        return spectitle;
    }

    public String getDocName() {
        return docname;
    }

    public void setSpecTitle(String spectitle) {
        this.spectitle = spectitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSDesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getSDesc() {
        return sdesc;
    }
    /**
     * The TNMC, Mblno, DOB and BG accessors map to tnmc_reg_no, mobile_no, dob and blood_group
     * respectively.
     */
    public void setTNMC(String tnmc_reg_no){
        this.tnmc_reg_no = tnmc_reg_no;
    }

    public String getTNMC() {
        return tnmc_reg_no;
    }
    public void setMblno(String mobile_no){
        this.mobile_no = mobile_no;
    }

    public String getMblno() {
        return mobile_no;
    }

    public void setDOB(String dob){
        this.dob = dob;
    }

    public String getDOB() {
        return dob;
    }

    public void setBG(String blood_group){
        this.blood_group = blood_group;
    }

    public String getBG() {
        return blood_group;
    }

}
