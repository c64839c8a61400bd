/*
 * Holds one dictionary entry, with public fields that are also reachable through accessors, and
 * orders entries by their integer Value.
 */
package com.cytenor.anterroom.common.data;

public class Dictionary extends BaseInfo implements Comparable<Dictionary>{

    /**
     * The fields are public, so code can bypass the setters, and compareTo reads them through the
     * getters.
     */
    public int SourceType;
    public String SystemKey;
    public String GroupTitle;
    public String Name;
    public int Value;

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSystemKey() {
        return SystemKey;
    }

    public void setSystemKey(String systemKey) {
        SystemKey = systemKey;
    }

    public String getGroupTitle() {
        return GroupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        GroupTitle = groupTitle;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    @Override
    public int compareTo(Dictionary another) {
        // Sorts ascending by Value: Values 3 and 7 give 3 − 7 = −4, so 3 sorts first. Equal Values
        // give 0 regardless of Name.
        return getValue()-another.getValue();
    }
}
