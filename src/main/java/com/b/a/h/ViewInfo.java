/*
 * Equality key made of a view identifier value and its parent id, which EventBinder uses to look
 * up cached listeners; equals treats two null values as equal.
 */
package com.b.a.h;

public class ViewInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ViewInfo)) return false;
        ViewInfo other = (ViewInfo) obj;
        if (parentId != other.parentId) return false;
        if (value == null) {
            if (other.value != null) return false;
        } else {
            if (!value.equals(other.value)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = value.hashCode();
        result = result * 31 + parentId;
        return result;
    }

}
