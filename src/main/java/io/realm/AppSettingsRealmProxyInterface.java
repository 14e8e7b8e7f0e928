/*
 * Declares the getter and setter pairs for a settings record held by Realm: an int id, a first-run
 * flag, four int slots, theme, code and default-app strings, hide and backup flags, and
 * notification switches each paired with an int time. Realm model and proxy classes implement
 * these realmGet$/realmSet$ methods so reads and writes reach the stored object; the interface
 * holds no state and needs no call order.
 */
package io.realm;

public interface AppSettingsRealmProxyInterface {
    /**
     * The id is a plain int; nothing here enforces uniqueness or a range.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public boolean realmGet$first_run();
    public void realmSet$first_run(boolean value);
    public int realmGet$first();
    public void realmSet$first(int value);
    public int realmGet$second();
    public void realmSet$second(int value);
    public int realmGet$third();
    public void realmSet$third(int value);
    public int realmGet$fourth();
    public void realmSet$fourth(int value);
    public String realmGet$theme();
    public void realmSet$theme(String value);
    public String realmGet$call_code();
    public void realmSet$call_code(String value);
    public boolean realmGet$hideCall();
    public void realmSet$hideCall(boolean value);
    public String realmGet$defaultSmsApp();
    public void realmSet$defaultSmsApp(String value);
    public boolean realmGet$hide_eclipse();
    public void realmSet$hide_eclipse(boolean value);
    public boolean realmGet$enableBackup();
    public void realmSet$enableBackup(boolean value);
    /**
     * Nothing ties each notification flag to its time value, so each has to be set on its own.
     */
    public boolean realmGet$image_capture_notification();
    public void realmSet$image_capture_notification(boolean value);
    public int realmGet$image_capture_notification_time();
    public void realmSet$image_capture_notification_time(int value);
    public boolean realmGet$copy_text_notification();
    public void realmSet$copy_text_notification(boolean value);
    public int realmGet$copy_text_notification_time();
    public void realmSet$copy_text_notification_time(int value);
}
