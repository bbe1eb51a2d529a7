/*
 * Not a BaseEvent; the constructor only stores the given name in a public field.
 */
package com.brarenor.event;

/**
 * 司令部加载完毕将名称传出*/
public class CompanyLoadOverEvent {
    public String companyName;

    public CompanyLoadOverEvent(String name){
        companyName = name;
    }
}
