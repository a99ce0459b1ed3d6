/*
 * Stand-in for the Baidu location SDK's Address (the SDK is not served by any registry).
 * Here: the structured address of a fix; callers read the full street address from the field
 * address.
 */
package com.baidu.location;

public final class Address {

	public final String address;
	public final String city;

	Address(String address, String city) {
		this.address = address;
		this.city = city;
	}
}
