/*
 * Memberless interface shared as a common type by b_2 and the final a_2 classes.
 */
package com.brivelor.cloud.storage.f;

public interface c_2 {
}
