/*
 * Final subclass of the pool-holding base a_2 that also implements the empty interface c_2.
 */
package com.brivelor.cloud.storage.f.b;

import com.brivelor.cloud.storage.f.c_2;

public final class a_2 extends com.brivelor.cloud.storage.f.a_2 implements c_2 {

}
