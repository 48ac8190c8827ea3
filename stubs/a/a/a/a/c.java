package a.a.a.a;

import de.idyl.winzipaes.impl.AESDecrypterBC;

/** Stand-in for the WinZip-AES library's AES decrypter (obfuscated name c): winzipaes' Bouncy Castle one. */
public class c extends AESDecrypterBC {
}
