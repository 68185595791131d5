/*
 * FileProvider subclass that exposes its content URI authority as a public constant.
 */
package com.solrino.base.provider;

import androidx.core.content.FileProvider;

/**
 * 文件的FileProvider
 */
public class LiveFileProvider extends FileProvider{
    public static final String AUTHORITY = "com.solrino.talker.fileprovider";
}
