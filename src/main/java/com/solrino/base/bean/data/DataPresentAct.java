/*
 * Holds a headline, a subhead and button text together with a boolean isPresentGolds flag. Every
 * accessor stores or returns its value as given, with no defaults or checks.
 */
package com.solrino.base.bean.data;

public class DataPresentAct implements BaseData {

    private boolean isPresentGolds ;

    private String buttonText ;

    private String headline ;

    private String subhead ;



    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }



    public void setHeadline(String headline) {
        this.headline = headline;
    }


    public void setPresentGolds(boolean presentGolds) {
        isPresentGolds = presentGolds;
    }



    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    /**
     * 是否送金币
     */
    public boolean isPresentGolds() {
        return isPresentGolds;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getHeadline() {
        return headline;
    }


    public String getSubhead() {
        return subhead;
    }


    /**
     * Prints the strings without quotes, so in logs a null field and the text "null" look the
     * same.
     */
    @Override
    public String toString() {
        return "DataPresentAct{" +
                "isPresentGolds=" + isPresentGolds +
                ", headline=" + headline +
                ", subhead=" + subhead +
                ", buttonText=" + buttonText +
                '}';
    }
}
