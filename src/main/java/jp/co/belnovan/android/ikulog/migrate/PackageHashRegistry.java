/*
 * Lazily builds a singleton map from package name to expected signature hash. It holds at most one
 * entry, for the sicknote package, taken from a value decrypted on first use.
 */
package jp.co.belnovan.android.ikulog.migrate;

import java.util.HashMap;
import java.util.Map;

import jp.co.belnovan.android.ikulog.util.CryptoUtils;

public final class PackageHashRegistry {

    private static PackageHashRegistry instance = null;
    Map<String, String> packageHashes;

    private PackageHashRegistry() {
        this.packageHashes = new HashMap<String, String>();
    }

    public static PackageHashRegistry getInstance() {
        // The map is filled only on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new PackageHashRegistry();

            {
                PackageHashRegistry reg = instance;

                String hash = CryptoUtils.decryptAes("h7MSxnGUGmkpjY9a",
                        "MlLmTQCYjO751EFM8FNVfWl_SevrFYLpYgKs5ceuDmbbr4ZUFAuwQQHbilgTujtaMTPDCLu4rC5KvC1Z8FnGu81vFptDr1CAfpAYYPpuszJ=");
                // only a 64-digit hex SHA-256 value is registered
                if (hash != null) {
                    // Spaces are stripped and letters upper-cased before the checks, so a stored
                    // value has the same form as the output of PackageSignatures.getSignatureHash.
                    // A rejected value leaves the map empty.
                    hash = hash.replaceAll(" ", "");
                    if (hash.length() == 64) {
                        hash = hash.toUpperCase();

                        if (hash.replaceAll("[0-9A-F]+", "").length() == 0) {
                            reg.packageHashes.put("jp.co.belnovan.android.sicknote", hash);
                        }
                    }
                }
            }
        }
        return instance;
    }
}
