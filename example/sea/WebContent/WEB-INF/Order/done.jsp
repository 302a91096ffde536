<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/widgets.tld" prefix="w" %>
<html>
<body>
	<w:label text="Order saved"/>
	<w:button label="New order" message="again"/>
</body>
</html>
