/*
 * Deserializes object streams while redirecting classes from one package prefix to another. Names
 * under LIVE_DATA_PACKAGE are rewritten and loaded directly; if that load fails, or the name does
 * not match, default resolution of the original name runs.
 */
package com.solrino.library.utils.density;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 描述：重写序列化回调，反序列化时将旧包名下的类映射到新包名
 */
public class PackageRemapInputStream extends ObjectInputStream {

    private static final String LIVE_DATA_PACKAGE = "com.solrino.live.network.entity.data";
    private static final String BEAN_DATA_PACKAGE = "com.solrino.base.bean.data";

    public PackageRemapInputStream(InputStream in) throws IOException {
        super(in);
    }

    /**
     * 反序列化对象的时候回调
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {

        try {
            String sourceName = desc.getName();
            if (sourceName.startsWith(LIVE_DATA_PACKAGE)) {
                // Replaces every occurrence, e.g. com.solrino.live.network.entity.data.User
                // becomes com.solrino.base.bean.data.User.
                String targetName = sourceName.replace(LIVE_DATA_PACKAGE, BEAN_DATA_PACKAGE);
                // Class.forName uses this class's loader, not the stream's default loader.
                return Class.forName(targetName);
            }

        } catch (ClassNotFoundException e) {
            // A missing target is only logged; the fallback below may still throw for the old
            // name.
            e.printStackTrace();
        }

        return super.resolveClass(desc);
    }

    /**
     * 反序列化时替换读取到的对象的回调
     */
    @Override
    protected Object resolveObject(Object obj) throws IOException {


        return super.resolveObject(obj);
    }
}
