/*
 * Implements an and declares no members of its own.
 */
package com.google.android.gms.d.a;

import com.google.android.gms.c.an;

public final class a_2 implements an {
}
