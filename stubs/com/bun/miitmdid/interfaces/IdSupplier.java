// Stand-in for the MSA OAID SDK (com.bun.miitmdid.interfaces).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isSupported();

    boolean isLimited();
}
