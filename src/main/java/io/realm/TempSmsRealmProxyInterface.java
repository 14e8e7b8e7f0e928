/*
 * Declares Realm accessor pairs for a temporary SMS record with an int id, unlike the string id of
 * the SMS record, plus phone, date and body strings.
 */
package io.realm;

public interface TempSmsRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
}
