/*
 * Describes one user-defined field: its code and name, int input type, required flag and UDF type,
 * the last update time, the chosen value as a code and name pair, and a default as a value and
 * name pair. Every setter stores its argument unchanged, and no method checks IsRequired against
 * the value fields.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class UDFBean implements Serializable
{
	private String FieldCode;
	private String FieldName;
	private int InputType;
	/**
	 * IsRequired is an int, not a boolean, so the class accepts any int and gives no value a
	 * meaning.
	 */
	private int IsRequired;
	private String LastUpdateTime;
	private String FieldValueCode;
	private String FieldValueName;
	private String DefaultValue;
	private String DefaultName;
	private int UDFType;

	public int getUDFType()
	{
		return UDFType;
	}

	/**
	 * Parameters share the field names, so every setter here needs this.; dropping it would leave
	 * the field untouched.
	 */
	public void setUDFType(int UDFType)
	{
		this.UDFType = UDFType;
	}

	public String getFieldCode()
	{
		return FieldCode;
	}

	public void setFieldCode(String FieldCode)
	{
		this.FieldCode = FieldCode;
	}

	public String getFieldName()
	{
		return FieldName;
	}

	public void setFieldName(String FieldName)
	{
		this.FieldName = FieldName;
	}

	public int getInputType()
	{
		return InputType;
	}

	public void setInputType(int InputType)
	{
		this.InputType = InputType;
	}

	public int getIsRequired()
	{
		return IsRequired;
	}

	public void setIsRequired(int IsRequired)
	{
		this.IsRequired = IsRequired;
	}

	public String getLastUpdateTime()
	{
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime)
	{
		this.LastUpdateTime = LastUpdateTime;
	}

	public String getFieldValueCode()
	{
		return FieldValueCode;
	}

	public void setFieldValueCode(String FieldValueCode)
	{
		this.FieldValueCode = FieldValueCode;
	}

	public String getFieldValueName()
	{
		return FieldValueName;
	}

	public void setFieldValueName(String FieldValueName)
	{
		this.FieldValueName = FieldValueName;
	}

	public String getDefaultValue()
	{
		return DefaultValue;
	}

	public void setDefaultValue(String DefaultValue)
	{
		this.DefaultValue = DefaultValue;
	}

	public String getDefaultName()
	{
		return DefaultName;
	}

	public void setDefaultName(String DefaultName)
	{
		this.DefaultName = DefaultName;
	}
}
