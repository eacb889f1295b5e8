/*
 * Forms a three-level region tree: a province holds a code, a name and a list of City entries, and
 * each City holds its own list of Towns, each with a code and a name.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {
    private List<City> citys;
    private String code;
    private String name;

    public List<City> getCitys() {
        return citys;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns just the name, so code that lists or prints these objects through toString shows the
     * region name; when name is unset it returns null.
     */
    @Override
    public String toString() {
        return name;
    }

    public static class City implements Serializable {
        private String code;
        private String name;
        private List<Towns> towns;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<Towns> getTowns() {
            return towns;
        }

        /**
         * Same rule as the province level: the city name only.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public static class Towns implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
