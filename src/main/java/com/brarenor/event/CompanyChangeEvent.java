/*
 * Holds one boolean chosen at construction through setIsAdd; it does not extend BaseEvent and the
 * value stays mutable afterwards.
 */
package com.brarenor.event;

public class CompanyChangeEvent {

    private boolean isAdd;

    public CompanyChangeEvent(boolean addSuccess){
        setIsAdd(addSuccess);
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean add) {
        isAdd = add;
    }

}
