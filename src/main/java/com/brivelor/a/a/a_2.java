/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivelor.a.a;

public class a_2 {
}
