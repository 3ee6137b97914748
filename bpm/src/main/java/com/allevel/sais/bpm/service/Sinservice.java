/*
 * Static wrappers that call the two polling jobs of a given WfLExternporcService while holding the
 * Sinservice class lock.
 */
package com.allevel.sais.bpm.service;

public class Sinservice {
      public static synchronized void insertStartProc (WfLExternporcService wfLExternporcService){
    	  wfLExternporcService.insertStartProc();
      }
      
      public static synchronized void insertWfLExternporcTimerTask (WfLExternporcService wfLExternporcService){
    	  wfLExternporcService.insertWfLExternporcTimerTask();
      }  
}
