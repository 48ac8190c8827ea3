/*
 * Final subclass of a_2 implementing c_2, keeping a private static copy of d.a.
 */
package com.brivelor.cloud.storage.f;

public final class b_2 extends a_2 implements c_2 {

    private static final int a = d.a;

    
}
