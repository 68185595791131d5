package com.facebook.soloader.a;

/** Basic loader that delegates loading to System.loadLibrary. */
public class c_2 implements b_2 {
  @Override
  public boolean a(final String shortName) {
    System.loadLibrary(shortName);
    // Always reports success; a missing library surfaces as the UnsatisfiedLinkError thrown by
    // System.loadLibrary, not as false.
    return true;
  }
}
