/*
 * Maps each collector name to its collect URL; GspResConfig picks a constant by exact name, so
 * renaming one breaks the configured resource value.
 */
package com.misarel.gsp.android.dc.model;

/**
 * The DC collectors, one per region or test stage.
 */
public enum DcServerNode {
    US("http://dc-us.gsp.example/dc/collect"),
    QQ("http://dc-qq.gsp.example/dc/collect"),
    CN("http://dc-cn.gsp.example/dc/collect"),
    TW("http://dc-tw.gsp.example/dc/collect"),
    QA1("http://dc-qa1.gsp.example/dc/collect"),
    QA2("http://dc-qa2.gsp.example/dc/collect");

    private final String dcUrl;

    DcServerNode(String dcUrl) {
        this.dcUrl = dcUrl;
    }

    public String getDcUrl() {
        return dcUrl;
    }
}
