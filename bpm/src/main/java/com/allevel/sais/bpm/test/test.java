/*
 * Declares an empty public class with no fields or methods.
 */
package com.allevel.sais.bpm.test;

public class test {
}
