package io.realm;

/**
 * Declares Realm accessor pairs for an SMS record with a string id; every field is a string except
 * status.
 */
public interface MySmsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    /**
     * Status is a short, so any stored value has to fit in 16 bits, from -32768 to 32767.
     */
    public short realmGet$status();
    public void realmSet$status(short value);
    public String realmGet$subject();
    public void realmSet$subject(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$person();
    public void realmSet$person(String value);
}
