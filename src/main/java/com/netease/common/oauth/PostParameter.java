/*
 * One name/value form field that can be sorted and compared; arrays of these are what the HTTP
 * client's post and upload calls receive.
 */
package com.netease.common.oauth;

import java.io.File;
import java.io.Serializable;

public class PostParameter implements Serializable, Comparable {
    String name;
    String value;
    private File file = null;

    public PostParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Orders by name first and by value only when the names match; for example ("a","z") sorts
     * before ("b","a"). A null name or value throws NullPointerException.
     */
    public int compare(PostParameter that) {
        int compareName = name.compareTo(that.name);
        if (compareName == 0) {
            return value.compareTo(that.value);
        } else {
            return compareName;
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Casts without checking, so comparing with any other type throws ClassCastException.
     */
    public int compareTo(Object o) {
        return compare((PostParameter) o);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof PostParameter) {
            PostParameter that = (PostParameter) o;
            // Equal only when file, name and value all match; hashCode combines the same three
            // fields.
            return (file != null ? file.equals(that.file) : that.file == null) && name.equals(that.name)
                    && value.equals(that.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        result = 31 * result + (file != null ? file.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "PostParameter{" + "name='" + name + '\'' + ", value='" + value + '\'' + ", file=" + file + '}';
    }
}
