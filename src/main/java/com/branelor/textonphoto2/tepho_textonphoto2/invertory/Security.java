package com.branelor.textonphoto2.tepho_textonphoto2.invertory;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods. For a secure implementation, all of this code
 * should be implemented on a server that communicates with the
 * application on the device. Here this code is executed on the device.
 */
class Security {
    private static final String TAG = "IABUtil/Security";

    /**
     * The key must be Base64 of an X.509 (SubjectPublicKeyInfo) encoded RSA key. Signatures are
     * checked with SHA1withRSA.
     */
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    // Base64-encoded RSA public key of the app from the Play Console
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IOException if key specification is invalid
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // Malformed key bytes become an IOException so that verifyPurchase treats them as a
            // failed check.
            String msg = "Invalid key specification: " + e;
            Log.w(TAG, msg);
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 counts as not verified instead of throwing.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException ignored) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            // getBytes() uses the platform default charset, which is UTF-8 on Android. These bytes
            // must match exactly what was signed.
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed...");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // "SHA1withRSA" is expected to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // Key and signature errors fall through to the false below. Only a missing algorithm
            // throws.
            Log.d(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.d(TAG, "Signature exception.");
        }
        return false;
    }

    /**
     * Verifies that the data was signed with the given signature.
     * The data is in JSON format and signed with a private key.
     *
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        // Any empty input, including an empty key constant, fails verification before any crypto
        // code runs.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) ||
                TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey key = null;
        try {
            key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
        } catch (IOException ignored) {
            Log.d(TAG, "Error generating PublicKey from encoded key: " + ignored.getMessage());
            return false;
        }

        // Returns true only when the RSA signature over signedData checks out. Every failure path
        // gives false.
        return verify(key, signedData, signature);
    }
}
