/*
 * Holds one expandable parent row: an id, an int title, a stored count and its list of ChildObject
 * entries, plus selection and expandable flags.
 */
package com.cyvetec.iloyalty.pojo;

import java.util.List;

public class ParentObject {


    private int title;

    private int id;

    /** indicate nums of sub objects*/
    private int nums;

    /** sub objects*/
    private List<ChildObject> childObjectList;

    private boolean isSelected;

    private boolean isExpandable;

    /**
     * isSelected is not a parameter and starts false. nums is stored as given and is never derived
     * from childObjectList, and setChildObjectList does not update it, so nums 3 can sit beside a
     * list of 2.
     */
    public ParentObject(int id, int title, int nums, List<ChildObject> childObjectList, boolean isExpandable) {
        this.id = id;
        this.title = title;
        this.nums = nums;
        // Keeps the caller's list itself, so changes made to it afterwards show here.
        this.childObjectList = childObjectList;
        this.isExpandable = isExpandable;
    }

    public List<ChildObject> getChildObjectList() {
        return childObjectList;
    }

    public int getId() {
        return id;
    }

    public int getNums() {
        return nums;
    }

    public int getTitle() {
        return title;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChildObjectList(List<ChildObject> childObjectList) {
        this.childObjectList = childObjectList;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
