package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of custom customer fields. Each Item has a name, type, current value, id, pre_txt
 * and a list of options. Only the value is settable, so editing a field changes
 * customer_item_value in place inside the list.
 */
public class CustomerItem implements Serializable {
    private String customer_item_group_name;
    private List<Item> items;

    public String getCustomer_item_group_name() {
        return customer_item_group_name;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {
        private String customer_item_name;
        private String customer_item_type;
        private String customer_item_value;
        private String id;
        private String pre_txt;
        /**
         * Null when the data gives no options.
         */
        private List<CustomerRecodOption> values;

        public String getCustomer_item_name() {
            return customer_item_name;
        }

        public String getCustomer_item_type() {
            return customer_item_type;
        }

        public String getCustomer_item_value() {
            return customer_item_value;
        }

        public String getId() {
            return id;
        }

        public String getPre_txt() {
            return pre_txt;
        }

        public List<CustomerRecodOption> getValues() {
            return values;
        }

        /**
         * Writes into the same object that the group's list holds, so anyone holding the owning
         * CustomerBean sees the change.
         */
        public void setCustomer_item_value(String customer_item_value) {
            this.customer_item_value = customer_item_value;
        }
    }
}
