package com.tortaria.logmx.business;

/**
 * E-mail action of an alert. Recipients are comma-separated; in the subject and the text, %e
 * stands for the entry and %f for the file.
 */
public final class EmailAlert implements Cloneable {

    public String to = "";
    public String cc = "";
    public String bcc = "";
    public String subject = "LogMX alert on %f";
    public String text = "%e";

    @Override
    public Object clone() {
        EmailAlert e = new EmailAlert();
        e.to = to;
        e.cc = cc;
        e.bcc = bcc;
        e.subject = subject;
        e.text = text;
        return e;
    }
}
