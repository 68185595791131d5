/*
 * Serializable record of one downloadable font: a DataFileResource holding id, file URL, version
 * and name, plus the local path the file was saved to. Getters delegate to the resource and fall
 * back to -1, an empty string or 0 when it is null, and setters then do nothing. toJson and
 * fromJson carry the fields through a JSON object for the local cache.
 */
package com.solrino.font;

import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.bean.data.DataFileResourceUnion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 字体版本
 */
public class FontVersion implements Serializable {

    /**
     * Null when fromUnion gets a union whose getPendantResp() returns null.
     */
    private DataFileResource resource;
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public static FontVersion fromUnion(DataFileResourceUnion union) {
        FontVersion fontVersion = new FontVersion();
        fontVersion.resource = union.getPendantResp();
        return fontVersion;
    }

    /**
     * 从json对象读解析FontVersion，jsonobject为缓存中读取的字段内容
     */
    private void readFromJson(JSONObject object) {
        // Each field is read in its own try, so a missing or mistyped key leaves only that field
        // unset. The setters store values only when resource is non-null, which fromJson ensures.
        try {
            setId(object.getInt("id"));
        } catch (Exception e) {
        }

        try {
            setFileUrl(object.getString("fileUrl"));
        } catch (Exception e) {
        }

        try {
            setVersion(object.getLong("version"));
        } catch (Exception e) {
        }

        try {
            setName(object.getString("name"));
        } catch (Exception e) {
        }

        try {
            // Stored directly on the field, so it is kept even without a resource.
            localPath = object.getString("local_path");
        } catch (Exception e) {
        }
    }

    /**
     * Keys must match readFromJson. id and version are always written, while fileUrl, name and
     * local_path are skipped when null. With a null resource the getter defaults are written, for
     * example id -1 and version 0.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", getId());
        } catch (Exception e) {
        }

        String fileUrl = getFileUrl();
        if (null != fileUrl) {
            try {
                object.put("fileUrl", fileUrl);
            } catch (Exception e) {
            }
        }

        try {
            object.put("version", getVersion());
        } catch (Exception e) {
        }

        String name = getName();
        if (null != name) {
            try {
                object.put("name", name);
            } catch (Exception e) {
            }
        }

        if (null != localPath) {
            try {
                object.put("local_path", localPath);
            } catch (Exception e) {
            }
        }
        return object;
    }

    public static FontVersion fromJson(JSONObject root) {
        FontVersion font = new FontVersion();
        // A fresh resource gives the setters called by readFromJson somewhere to store values.
        font.resource = new DataFileResource();
        font.readFromJson(root);
        return font;
    }

    /**
     * Deep copy made by serializing into a byte buffer and reading it back. Any failure, such as a
     * field whose type is not Serializable, yields null rather than an exception, so callers must
     * check the result.
     */
    public FontVersion copy() {
        FontVersion newFont = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(this);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            newFont = (FontVersion)(objIn.readObject());
        } catch (Exception ex) {
            newFont = null;
        }
        return newFont;
    }

    @Override
    public String toString() {
        String result = super.toString();
        if (resource != null) {
            result += resource.toString();
        }

        result += "mLocalPath = " + localPath;
        return result;
    }

    public long getId() {
        return resource != null ? resource.getId() : -1;
    }

    public void setId(long id) {
        if (resource != null) {
            resource.setId(id);
        }
    }

    public String getFileUrl() {
        return resource != null ? resource.getFileUrl() : "";
    }

    public void setFileUrl(String fileUrl) {
        if (resource != null) {
            resource.setFileUrl(fileUrl);
        }
    }

    public String getName() {
        return resource != null ? resource.getName() : "";
    }

    public void setName(String name) {
        if (resource != null) {
            resource.setName(name);
        }
    }

    public long getVersion() {
        return resource != null ? resource.getVersion() : 0;
    }

    public void setVersion(long version) {
        if (resource != null) {
            resource.setVersion(version);
        }
    }
}
