/*
 * Names the two dialog styles: an explanation, and a guide to the settings.
 */
package com.solrino.base.permission;

/**
 * 权限对话框的类型
 */
public enum PermissionType {
    EXPLAIN,
    GUIDE
}
