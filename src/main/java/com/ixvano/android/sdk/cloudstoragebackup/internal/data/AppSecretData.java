/*
 * Immutable pair of owner string and service key, fixed by the constructor; ServiceInterface
 * caches one and passes it to each sequence it starts.
 */
package com.ixvano.android.sdk.cloudstoragebackup.internal.data;

public class AppSecretData {
    private final String ownerAp;
    private final String serviceKey;

    public AppSecretData(String ownerAp, String serviceKey) {
        this.ownerAp = ownerAp;
        this.serviceKey = serviceKey;
    }

    public String getOwnerAp() {
        return ownerAp;
    }

    public String getServiceKey() {
        return serviceKey;
    }
}
