<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/widgets.tld" prefix="w" %>
<html>
<body>
	<w:label text="Quantity"/>
	<w:input name="quantity" value="#{orderForm.quantity}"/>
	<w:button label="Save" message="save"/>
	<w:button label="Pay" message="pay"/>
</body>
</html>
