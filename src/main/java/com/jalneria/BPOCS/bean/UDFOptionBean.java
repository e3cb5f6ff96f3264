/*
 * One option of an extra field: the name shown in the pick list and the value behind it,
 * read-only.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class UDFOptionBean implements Serializable {

	private String OptionName;
	private String OptionValue;

	public String getOptionName() {
		return OptionName;
	}

	public String getOptionValue() {
		return OptionValue;
	}
}
