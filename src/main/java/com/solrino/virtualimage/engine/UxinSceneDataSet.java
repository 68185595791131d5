/*
 * Value holder for one scene request: the model name or model string, its version, whether it is
 * passed as a string, and the scene type. UxinSceneBridge keeps the current request in sParams.
 * Equality and hashing ignore sceneType.
 */
package com.solrino.virtualimage.engine;

public class UxinSceneDataSet {
    public boolean byString;
    public int version;
    public String name;
    public int sceneType;

    /**
     * Leaves name null and the other fields false or 0.
     */
    public UxinSceneDataSet() {

    }
    public UxinSceneDataSet(String name,int version,boolean byString,int sceneType) {
        this.byString = byString;
        this.version = version;
        this.name = name;
        this.sceneType = sceneType;
    }

    /**
     * Two requests that differ only in sceneType compare equal; a null name equals only another
     * null name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UxinSceneDataSet that = (UxinSceneDataSet) o;

        if (byString != that.byString) {
            return false;
        }
        if (version != that.version) {
            return false;
        }
        return name != null ? name.equals(that.name) : that.name == null;
    }

    /**
     * Uses the same three fields as equals, so equal objects hash equally. Example: byString true,
     * version 8 and name null give 31*(31*1+8)+0 = 1209.
     */
    @Override
    public int hashCode() {
        int result = (byString ? 1 : 0);
        result = 31 * result + version;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UxinSceneProxyParams{" +
                "byString=" + byString +
                ", version=" + version +
                ", name='" + name + '\'' +
                ", sceneType=" + sceneType +
                '}';
    }
}
