/*
 * Stand-in for Luban's OnCompressListener (top.zibin:Luban, R8-renamed to d.a.a.d_2): a() = onStart,
 * a(File) = onSuccess, a(Throwable) = onError.
 */
package d.a.a;

import java.io.File;

public interface d_2 {
    void a();

    void a(File file);

    void a(Throwable e);
}
