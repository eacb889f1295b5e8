package io.realm;

/**
 * Declares String accessor pairs for a case parameter: its id, param_name and param_value.
 */
public interface com_daltelin_briefstore_bean_data_CaseParamBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$param_name();
    public void realmSet$param_name(String value);
    public String realmGet$param_value();
    public void realmSet$param_value(String value);
}
