/*
 * City entry with CityName, CityNameEn and FirstLetter, read-only; the city adapters group rows by
 * the first character of FirstLetter.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

	private String CityName;
	private String CityNameEn;
	private String FirstLetter;

	public String getCityName() {
		return CityName;
	}

	public String getCityNameEn() {
		return CityNameEn;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}
}
