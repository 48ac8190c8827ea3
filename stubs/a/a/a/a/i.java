package a.a.a.a;

import de.idyl.winzipaes.impl.ExtZipEntry;

import java.util.zip.ZipEntry;

/** Stand-in for the WinZip-AES library's zip entry (obfuscated name i): a winzipaes ExtZipEntry. */
public class i extends ZipEntry {
    final ExtZipEntry entry;

    public i(ExtZipEntry entry) {
        super(entry);
        this.entry = entry;
    }

    /** The winzipaes entry. */
    public ExtZipEntry a() {
        return entry;
    }
}
