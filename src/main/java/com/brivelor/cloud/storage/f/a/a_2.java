package com.brivelor.cloud.storage.f.a;

import com.brivelor.cloud.storage.f.c_2;

/**
 * Implements the marker interface c_2 of the parent package.
 */
public final class a_2 implements c_2 {

}
