// Stand-in for the Baidu location SDK's address of a fix (com.baidu.location.Address).
package com.baidu.location;

public class Address {
    /** The full address text. */
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
