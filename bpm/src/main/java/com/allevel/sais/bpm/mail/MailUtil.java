/*
 * Sends a mail using server settings read from a properties file found relative to the deployed
 * classes. getAddress builds the file path, getMailPro loads the file with Commons Configuration,
 * and sendMail reads four settings from it and passes them to OMSMail.
 */
package com.allevel.sais.bpm.mail;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

import unnamed.StringTable;

public class MailUtil {
    public MailUtil() {
    }

    public static void sendMail(String subject, String body, String[] receivers) {
    	Configuration mailPro=getMailPro();
    	String from =mailPro.getString(StringTable.lookup(""));
    	String host =mailPro.getString(StringTable.lookup("")); 

    	String userName =mailPro.getString(StringTable.lookup("")); 
    	String password =mailPro.getString(StringTable.lookup(""));
    	OMSMail omsMail = new OMSMail(receivers, from, host, subject, userName, password);

        omsMail.setBody(body);
        omsMail.startSend();
    }

    public static String getAddress() {
        String path = MailUtil.class.getResource("").getPath();
        // replaceAll treats its first argument as a regular expression, not as literal text.
        path = path.replaceAll(StringTable.lookup(""), StringTable.lookup(""));
        // Keeps the path up to and including the first occurrence of the marker: a marker at index
        // 10 with length 5 keeps characters 0 to 14.
        String filename = path.substring(0,
                                       path.indexOf(StringTable.lookup(""))+StringTable.lookup("").length());

        filename += StringTable.lookup("");
        return filename;
    }

    public static Configuration getMailPro() {
    	PropertiesConfiguration cf = null;
		try {
			cf = new PropertiesConfiguration(getAddress());
		}
		catch (ConfigurationException e) {
			e.printStackTrace();
		}
		// cf is null when loading threw, because the exception is only printed.
		return cf;
    }

}
