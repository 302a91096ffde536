/*
 * Returns "express" when its own form's quantity is over five and "normal" otherwise, so exactly
 * five gives "normal".
 */
package com.example.order;

import com.example.model.OrderForm;

public class ShippingMode {
	private OrderForm form = new OrderForm();

	public String evaluate(StrutsContext ctx) {
		return form.getQuantity() > 5 ? "express" : "normal";
	}
}
