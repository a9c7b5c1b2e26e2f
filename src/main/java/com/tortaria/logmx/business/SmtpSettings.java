package com.tortaria.logmx.business;

/**
 * SMTP server used by e-mail alerts. The password is encrypted with PasswordCipher.
 */
public final class SmtpSettings {

    public String host = "";
    public int port = 25;
    public String from = "";
    public boolean ssl = false;
    public boolean auth = false;
    public String user = "";
    public String password = null;
}
