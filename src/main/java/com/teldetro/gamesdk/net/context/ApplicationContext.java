/*
 * One process-wide holder, made on the first shareContext call, for the device UDID and an RSA
 * private key built from text.
 */
package com.teldetro.gamesdk.net.context;

import com.teldetro.gamesdk.net.utilss.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 设备UDID与服务器下发的RSA私钥
 */
public class ApplicationContext {
    private static ApplicationContext mInstance;

    public String UDID;
    public PrivateKey privateKey;

    public static synchronized ApplicationContext shareContext() {
        if (mInstance == null) {
            mInstance = new ApplicationContext();
        }
        return mInstance;
    }

    /** key: base64编码的PKCS#8 RSA私钥 */
    public void constructPrivateKey(String key) throws Exception {
        // The key is assigned only after decoding and parsing succeed, so a bad string throws and
        // leaves any earlier key in place.
        privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key)));
    }
}
