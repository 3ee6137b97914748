/*
 * Supplies a fixed username and password to JavaMail whenever a session needs SMTP credentials.
 */
package com.allevel.sais.bpm.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPAuthenticator extends Authenticator {

   private String username;
   private String password;
   public SMTPAuthenticator(String userName, String password) {
       this.username = userName;
       this.password = password;
   }
   /**
    * Widens the protected Authenticator method to public, and builds a new PasswordAuthentication
    * on each call.
    */
   public PasswordAuthentication getPasswordAuthentication(){
     return new PasswordAuthentication(username, password);
   }

}
