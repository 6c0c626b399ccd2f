/*
 * Plain record of one site's number, name and postal fields, set field by field. Equality and
 * hashing cover all seven fields, so sites from separate parses or refreshes compare equal when
 * their contents match.
 */
package com.ibm.cic.common.core.pa.internal.model;

import java.util.Objects;

/**
 * One site of the site list; equal when all fields are.
 */
public class Site {

	private String number;
	private String name;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Null fields compare equal to null through Objects.equals; the instanceof test also returns
	 * false for a null argument, and an instance of a subclass can equal a Site.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Site)) {
			return false;
		}
		Site other = (Site) obj;
		return Objects.equals(number, other.number) && Objects.equals(name, other.name) && Objects.equals(address, other.address)
				&& Objects.equals(city, other.city) && Objects.equals(state, other.state) && Objects.equals(zip, other.zip)
				&& Objects.equals(country, other.country);
	}

	/**
	 * Hashes the same seven fields that equals compares, so equal sites land in the same hash
	 * bucket.
	 */
	public int hashCode() {
		return Objects.hash(number, name, address, city, state, zip, country);
	}
}
