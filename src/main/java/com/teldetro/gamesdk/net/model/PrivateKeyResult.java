/*
 * Reply with a ret code and the pri_k2 string; only pri_k2 has a getter.
 */
package com.teldetro.gamesdk.net.model;

public class PrivateKeyResult {
    private int ret;
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}
