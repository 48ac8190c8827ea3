package a.a.a;

import a.a.a.a.c;
import a.a.a.a.i;
import de.idyl.winzipaes.AesZipFileDecrypter;
import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;

/** Stand-in for the WinZip-AES library's zip reader (obfuscated name a_2): winzipaes' AesZipFileDecrypter. */
public class a_2 {
    private final AesZipFileDecrypter zip;

    public a_2(File file, c decrypter) throws IOException {
        this.zip = new AesZipFileDecrypter(file, decrypter);
    }

    /** The entry with the name, or null. */
    public i a(String name) throws IOException, DataFormatException {
        ExtZipEntry entry = zip.getEntry(name);
        return entry == null ? null : new i(entry);
    }

    /** Decrypts and unpacks the entry into the file. */
    public void a(i entry, File out, String password) throws IOException, DataFormatException {
        zip.extractEntry(entry.a(), out, password);
    }
}
