/*
 * Builds and sends one multipart mail through JavaMail with SMTP authentication. Callers construct
 * it with recipients, sender, host, subject and credentials, set the body with setBody, and then
 * call startSend. startSend filters the recipient list, assembles a message with a single body
 * part, sends it, and reports success as a boolean instead of throwing. setFileByByte separately
 * adds a byte-array attachment to a Multipart that the caller supplies.
 */
package com.allevel.sais.bpm.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import unnamed.StringTable;

public class OMSMail {
    String fromAddress = "";
    String host = "";
    String remark = "";
    private String[] receivers;
    String extra ="";
    String subject="";
    String body="";
    Vector attachments = new Vector();
     String username = "";
        String password = "";
    public boolean startSend()
    {
        // System.getProperties returns the JVM-wide property set, so the three entries put here
        // stay in place for every later user of it.
        Properties props = System.getProperties();
        props.put(StringTable.lookup(""), host);

        props.put(StringTable.lookup(""),
                  username);

        props.put(StringTable.lookup(""),
                  StringTable.lookup(""));

        // SMTPAuthenticator gives JavaMail the stored username and password whenever the server
        // asks for credentials.
        Session session = Session.getInstance(props,new SMTPAuthenticator(username,password));
        try {
            Message msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(fromAddress));
            List toAddresses = new ArrayList();
            String str="";
            // Keeps only entries that are non-null, non-empty and match the isEmail pattern. A
            // null receivers array throws here and lands in the generic catch, which returns
            // false.
            for (int i = 0; i < receivers.length; i++) {
                if ( (receivers[i] != null) && !receivers[i].equals("") && isEmail(receivers[i])) {
                    toAddresses.add(receivers[i]);
                }
            }

            // When no address is left, nothing is sent, yet the method still returns true.
            if (toAddresses.size() > 0) {
                InternetAddress[] addr = new InternetAddress[toAddresses.size()];
                for (int i = 0; i < toAddresses.size(); i++) {
                    addr[i] = new InternetAddress( (String) toAddresses.get(i));
                }
                msg.setRecipients(Message.RecipientType.TO, addr); //收件人

                msg.setSubject(subject); //主题

                Multipart mp = new MimeMultipart();
                BodyPart part1 = new MimeBodyPart();
                // The single body part takes its MIME type from StringTable.
                part1.setContent(str+body, StringTable.lookup("")); //内容
                                    mp.addBodyPart(part1);

                this.attachments.removeAllElements(); //附件
                msg.setContent(mp); //建立邮件
                msg.setSentDate(new Date());

                Transport.send(msg);
            }
        } catch (MessagingException ex) {
            ex.printStackTrace();
            // A MessagingException can chain a further cause, and that cause is printed too when
            // present.
            Exception e = ex.getNextException();
            if (e != null) {
                e.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stores settings only; no connection is made until startSend runs.
     */
    public OMSMail(String[] receivers, String fromAddress, String host,
                   String subject, String username,
                   String password) {
        this.receivers = receivers;
        this.fromAddress = fromAddress;
        this.host = host;
        this.subject = subject;
            this.username = username;
                this.password = password;
    }


    public void setFile(String filename) {
        this.attachments.addElement(filename);
    }

    public void setBody(String body) {
        this.body= body;
    }

    /**
     * Compiles the pattern again on every call, and the match must cover the whole string.
     */
    public boolean isEmail(String str) {
        Pattern p1 = Pattern.compile(StringTable.lookup(""));
        return p1.matcher(str).matches();
    }

    public String[] getReceivesAddress() {
        return receivers;
    }

    /**
     * Adds one attachment built from the given bytes to mp, with a MIME type taken from
     * StringTable. The file name is MIME-encoded with MimeUtility.encodeText so that non-ASCII
     * names survive in headers. This method throws on failure rather than returning a status.
     */
    public void setFileByByte(Multipart mp, byte[] filebyte, String filename) throws
            MessagingException, UnsupportedEncodingException {
        javax.mail.BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setDataHandler(new DataHandler(
                new ByteArrayDataSource(filebyte, StringTable.lookup(""))));

        filename = MimeUtility.encodeText(filename, StringTable.lookup(""), StringTable.lookup(""));
        messageBodyPart.setFileName(filename);
        mp.addBodyPart(messageBodyPart);
    }

    public void setReceivesAddress(String[] receivers) {
        this.receivers = receivers;
    }
}
