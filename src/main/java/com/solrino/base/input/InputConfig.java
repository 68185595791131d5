/*
 * Serializable settings for the input screen, passed as an intent extra by
 * CommonInputActivity.launch. The constructors differ in which fields they fill, and setters cover
 * the rest.
 */
package com.solrino.base.input;

import java.io.Serializable;

/**
 * 通用输入界面配置信息
 *
 */
public class InputConfig implements Serializable {
    //presenter的类名，通过反射实例化Presenter
    private String presenterClassName;

    //请求码，自己定义
    private int requestCode;

    /**
     * 为false时，输入内容为空或被过滤完，完成按钮会置灰
     */
    private boolean allowEmpty;

    //输入区的标题
    private String title;

    //输入区的hint文案,默认""
    private String hint;

    //输入区初始文本
    private String initialContent;

    //输入区的最大字数,不传会取默认值15
    private int maxLength;

    /**
     * Pattern whose matches are stripped from the text on every change; null or empty means no
     * filtering.
     */
    private String regex;

    /**
     * Android input type, applied to the edit box only when above 0.
     */
    private int inputType;

    /**
     * Shown in a separate notice view, and only when not empty.
     */
    private String notice;

    /**
     * 注意这个构造方法没有hint
     */
    public InputConfig(String presenterClassName, int requestCode, String title, String initialContent, int maxLength) {
        // Fills hint, notice and regex with empty strings; allowEmpty stays false and inputType
        // stays 0.
        this(presenterClassName, requestCode, title, "", initialContent, maxLength, "", "");
    }

    /**
     * Same as the first constructor plus notice and allowEmpty; regex is empty, so no filtering
     * happens.
     */
    public InputConfig(String presenterClassName, int requestCode, String title, String initialContent, int maxLength, String notice, boolean allowEmpty){
        this(presenterClassName, requestCode, title, "", initialContent, maxLength, notice, "");
        setAllowEmpty(allowEmpty);
    }



    /**
     * Same as the first constructor but with notice and regex; allowEmpty stays false, so empty
     * input disables the button.
     */
    public InputConfig(String presenterClassName, int requestCode, String title, String initialContent, int maxLength, String notice, String regex) {
        this(presenterClassName, requestCode, title, "", initialContent, maxLength, notice, regex);
    }

    /**
     * Full constructor the others delegate to; it does not set allowEmpty or inputType.
     */
    public InputConfig(String presenterClassName, int requestCode, String title, String hint, String initialContent, int maxLength, String notice, String regex) {
        this.presenterClassName = presenterClassName;
        this.requestCode = requestCode;
        this.title = title;
        this.hint = hint;
        this.initialContent = initialContent;
        this.maxLength = maxLength;
        this.notice = notice;
        this.regex = regex;
    }


    /**
     * Leaves requestCode at 0, so launch starts the screen without expecting a result. It also
     * leaves notice and regex null, which the screen treats as absent.
     */
    public InputConfig(String presenterClassName, String title, String hint, String initialContent, int maxLength) {
        this.presenterClassName = presenterClassName;
        this.title = title;
        this.hint = hint;
        this.initialContent = initialContent;
        this.maxLength = maxLength;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public String getPresenterClassName() {
        return presenterClassName;
    }

    public void setPresenterClassName(String presenterClassName) {
        this.presenterClassName = presenterClassName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getInitialContent() {
        return initialContent;
    }

    public void setInitialContent(String initialContent) {
        this.initialContent = initialContent;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }
}
