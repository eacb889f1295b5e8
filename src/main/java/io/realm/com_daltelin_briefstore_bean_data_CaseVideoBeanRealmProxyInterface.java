package io.realm;

/**
 * Declares realmGet$ and realmSet$ pairs for a case video. Every field is a String, including
 * case_id, durage and create_date, so any numeric or date use needs parsing.
 */
public interface com_daltelin_briefstore_bean_data_CaseVideoBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$case_id();
    public void realmSet$case_id(String value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$durage();
    public void realmSet$durage(String value);
    public String realmGet$create_date();
    public void realmSet$create_date(String value);
}
