/*
 * Holds one saved script as plain fields that the SQLite store writes and reads back. Only the
 * title and the detail can change after construction, and the constructor fixes every other field.
 */
package com.alvobex.teleprompter.Bean;

/**
 * A saved script. tipID is its unique key in TipBeanSqlUtil; a "pdf" remark means tipDetail holds
 * a PDF file's path.
 */
public class TipBean {
    /**
     * Row id; null for a bean not yet stored, in which case the store leaves the column out and
     * SQLite assigns one.
     */
    private Long id;
    private String tipID;
    private String tipTitle;
    private String tipDetail;
    private int sort;
    private String remark;
    /**
     * An int date that the store keeps in an INTEGER column.
     */
    private int createDate;
    private boolean flag;

    public TipBean(Long id, String tipID, String tipTitle, String tipDetail, int sort, String remark, int createDate, boolean flag) {
        this.id = id;
        this.tipID = tipID;
        this.tipTitle = tipTitle;
        this.tipDetail = tipDetail;
        this.sort = sort;
        this.remark = remark;
        this.createDate = createDate;
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public String getTipID() {
        return tipID;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipDetail() {
        return tipDetail;
    }

    public void setTipDetail(String tipDetail) {
        this.tipDetail = tipDetail;
    }

    public int getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    public int getCreateDate() {
        return createDate;
    }

    public boolean getFlag() {
        return flag;
    }
}
