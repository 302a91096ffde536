/*
 * A bean that holds one order quantity as an int property.
 */
package com.example.model;

public class OrderForm {
	private int quantity;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
