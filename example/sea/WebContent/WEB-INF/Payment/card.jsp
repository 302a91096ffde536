<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/widgets.tld" prefix="w" %>
<html>
<body>
	<w:label text="Pay the order"/>
	<w:button label="Confirm" message="confirm"/>
	<w:button label="Cancel" message="cancel"/>
</body>
</html>
