/*
 * Holds one recharge card entry: card name, int denomination, double price and game area, set all
 * at once through the four-argument constructor or one by one through setters.
 */
package com.jalneria.BPOCS.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable{
	
	private String cardname;
	private int denomination;
	private double inprice;
	private String game_area;
	
	/**
	 * Declaring the four-argument constructor removes Java's implicit default one, so this empty
	 * constructor keeps new RechargeBean() available, leaving the strings null and the numbers 0.
	 */
	public RechargeBean(){
		
	}
	
	public RechargeBean(String cardname, int denomination, double inprice,
			String game_area) {
		super();
		this.cardname = cardname;
		this.denomination = denomination;
		this.inprice = inprice;
		this.game_area = game_area;
	}

	public String getCardname() {
		return cardname;
	}
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
	public int getDenomination() {
		return denomination;
	}
	public void setDenomination(int denomination) {
		this.denomination = denomination;
	}
	public double getInprice() {
		return inprice;
	}
	public void setInprice(double inprice) {
		this.inprice = inprice;
	}
	public String getGame_area() {
		return game_area;
	}
	public void setGame_area(String game_area) {
		this.game_area = game_area;
	}
	

}
