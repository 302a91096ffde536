/*
 * Sets the quantity of its own OrderForm instance to one when executed.
 */
package com.example.order;

import com.example.model.OrderForm;

public class SaveOrder {
	private OrderForm form = new OrderForm();

	public void execute(StrutsContext ctx) {
		form.setQuantity(1);
	}
}
