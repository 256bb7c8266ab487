/*
 * Pairs an app permission's name with its description. Instances are created only through the
 * nested Builder, which copies both values into a new object at build time, and unset values stay
 * null. Fields on both classes are public.
 */
package com.zennora.business.potocol.api;

public class WifiPermission {
    public String name;
    public String desc;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    /**
     * The private constructor leaves Builder.build as the only way to create an instance.
     */
    private WifiPermission(Builder builder) {
        this.name = builder.name;
        this.desc = builder.desc;
    }

    @Override
    public String toString() {
        // Both values are quoted, so a null name prints as 'null'.
        return "WifiPermission{" +
                "name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public static class Builder {
        public String name;
        public String desc;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public WifiPermission build() {
            return new WifiPermission(this);
        }
    }
}
