/*
 * Another final subclass of the pool-holding base a_2, likewise implementing the empty interface
 * c_2.
 */
package com.brivelor.cloud.storage.f.c;

import com.brivelor.cloud.storage.f.c_2;

public final class a_2 extends com.brivelor.cloud.storage.f.a_2 implements c_2 {

}
