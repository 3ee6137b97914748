/*
 * Manual entry points for trying the mail path. main sends through MailUtil using settings from
 * the properties file, while mailSend builds an OMSMail directly from inline values and sends it.
 */
package com.allevel.sais.bpm.mail;

import unnamed.StringTable;

public class OMSMailTest {
    public OMSMailTest() {
    }

    public static void main(String[] args) {
    	System.out.println(StringTable.lookup(""));

        String[] receivers={StringTable.lookup("")};
        MailUtil.sendMail(StringTable.lookup(""), StringTable.lookup(""), receivers);
    }

    public void mailSend() {
        String[] receivers = {
                             StringTable.lookup(""),StringTable.lookup("")};

        String fromAddress =StringTable.lookup("");
        String host =StringTable.lookup("");

        String subject =StringTable.lookup("");
          String userName =StringTable.lookup(""); 
        String password=  StringTable.lookup("");
        String body = StringTable.lookup("");

        OMSMail omsMail = new OMSMail(receivers, fromAddress, host, subject,userName,password);

        omsMail.setBody(body);
        // The boolean result of startSend is ignored here, so a failed send shows only as a
        // printed stack trace.
        omsMail.startSend();
    }
}
