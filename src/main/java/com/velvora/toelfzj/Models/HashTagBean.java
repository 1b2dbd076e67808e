/*
 * Serializable tag record with id, name, hot flag, image and abroad strings. Equality and hashing
 * rest on tag_id and tag_name only, so two beans with the same id and name match in sets and maps
 * even when is_hot, image or abroad differ.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class HashTagBean implements Serializable {

    private String tag_id;
    private String tag_name;
    private String is_hot;
    private String image;
    private String abroad;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAbroad() {
        return abroad;
    }

    public void setAbroad(String abroad) {
        this.abroad = abroad;
    }

    public HashTagBean() {
    }

    /**
     * Leaves is_hot, image and abroad null; this is still enough to build an instance equal to a
     * full bean, since only id and name take part in equals.
     */
    public HashTagBean(String tag_id, String tag_name) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    public String getTag_id() {
        return tag_id;
    }

    /**
     * Changing tag_id or tag_name changes the hash, so do it only while the bean is not held in a
     * hash-based set or used as a map key.
     */
    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    @Override
    public String toString() {
        return "HashTagBean{" +
                "tag_id='" + tag_id + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", is_hot='" + is_hot + '\'' +
                ", image='" + image + '\'' +
                ", abroad='" + abroad + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields hash as 0; with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((tag_id == null) ? 0 : tag_id.hashCode());
        result = prime * result + ((tag_name == null) ? 0
                : tag_name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a HashTagBean even when it
        // has the same id and name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        HashTagBean other = (HashTagBean) obj;
        // Two null ids count as equal, while a null on only one side fails the match; tag_name
        // below follows the same rule.
        if (tag_id == null) {
            if (other.tag_id != null) {
                return false;
            }
        } else if (!tag_id.equals(other.tag_id)) {
            return false;
        }
        if (tag_name == null) {
            if (other.tag_name != null) {
                return false;
            }
        } else if (!tag_name.equals(other.tag_name)) {
            return false;
        }
        return true;
    }
}
