package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model;

/**
 * One section of the trading more-apps screen: its header text and its type, "newone" or
 * "trading", which picks the list of apps the section shows.
 */
public class HomeItemModel {
    String header;
    /**
     * Passed as "" by the only caller and read nowhere.
     */
    String subHeader;
    String type;

    public HomeItemModel(String header, String subHeader, String type) {
        this.header = header;
        this.subHeader = subHeader;
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public String getType() {
        return type;
    }
}
