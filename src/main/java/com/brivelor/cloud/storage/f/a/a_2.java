package com.brivelor.cloud.storage.f.a;

import com.brivelor.cloud.storage.concurrent.c_2;

/**
 * Implements the concurrent package's c_2, not the c_2 of the parent package.
 */
public final class a_2 implements c_2 {

}
