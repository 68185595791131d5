/*
 * Empty BaseData type; no fields or methods are declared here.
 */
package com.solrino.base.bean.data;

public class DataRadioSoundQuality implements BaseData {
}
