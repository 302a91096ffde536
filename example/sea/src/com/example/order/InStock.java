/*
 * Returns true while the quantity of its own OrderForm is under ten, which a new form's zero
 * satisfies.
 */
package com.example.order;

import com.example.model.OrderForm;

public class InStock {
	private OrderForm form = new OrderForm();

	public boolean evaluate(StrutsContext ctx) {
		return form.getQuantity() < 10;
	}
}
