/*
 * Prints one looked-up string to standard output each time execute is called.
 */
package com.allevel.sais.bpm.test;

import unnamed.StringTable;

public class TestTimerTask {
    public void execute() {
        System.out.println(StringTable.get(""));
    }
}
