package com.jalneria.BPOCS.bean;

import java.io.Serializable;

/**
 * Currency text shown in the currency grid, with its Rate, read-only.
 */
public class CurrencyBean implements Serializable {

	private String Currency;
	private double Rate;

	public String getCurrency() {
		return Currency;
	}

	public double getRate() {
		return Rate;
	}
}
