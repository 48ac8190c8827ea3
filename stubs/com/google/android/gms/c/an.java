package com.google.android.gms.c;

/** Stand-in for a Google Play services marker interface (obfuscated name an); it has no members. */
public interface an {
}
