/*
 * Sets the quantity of its own OrderForm instance to zero when executed.
 */
package com.example.payment;

import com.example.model.OrderForm;

public class ChargeCard {
	private OrderForm form = new OrderForm();

	public void execute(StrutsContext ctx) {
		form.setQuantity(0);
	}
}
