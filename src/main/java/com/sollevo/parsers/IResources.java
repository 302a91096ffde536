/*
 * Holds the text templates from which the migration writes JSF pages and Java sources, each
 * assembled once when the interface is initialised and joined with the platform line separator.
 * The three tab-indented method templates (command, if, switch) are spliced by JavaState into an
 * existing class right after its first line containing "{", and JSF_EXECUTE_IMPORTS lists the
 * types those methods need. The invoke and return templates are whole classes whose @ClassName
 * token is replaced with the state's class name. Those two share a Stack resolved through EL under
 * the name "ManagementInvocation": invoke pushes a return URL and return pops it, so a return must
 * follow a matching invoke.
 */
package com.sollevo.parsers;

public interface IResources {

	/**
	 * Platform dependent, so generated text uses the host's line endings, and JavaState splits
	 * source files on the same value.
	 */
	public static final String S_LINE_SEPARATOR =System.getProperty("line.separator");
	
	public static final String XHTML_TEMPLATE = 
		
		new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").
		append(S_LINE_SEPARATOR).
		append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">").
		append(S_LINE_SEPARATOR).
		append("<html xmlns=\"http://www.w3.org/1999/xhtml\"").
		append(S_LINE_SEPARATOR).
		append("xmlns:ui=\"http://java.sun.com/jsf/facelets\"").
		append(S_LINE_SEPARATOR).
		append("xmlns:f=\"http://java.sun.com/jsf/core\"").
		append(S_LINE_SEPARATOR).
		append("xmlns:h=\"http://java.sun.com/jsf/html\">").
		append(S_LINE_SEPARATOR).
		append("<h:head>").
		append(S_LINE_SEPARATOR).
		append("<f:event listener=\"#{@javaManaged}\" type=\"preRenderView\"></f:event>").
		append(S_LINE_SEPARATOR).		
		append("<meta http-equiv=\"Content-Type\"\tcontent=\"application/xhtml+xml; charset=UTF-8\" />").
		append(S_LINE_SEPARATOR).
		append("</h:head>").
		append(S_LINE_SEPARATOR).
		append("<h:body>").
		append(S_LINE_SEPARATOR).
		append("</h:body>").
		append(S_LINE_SEPARATOR).
		append("</html>").toString();
		
	
	/**
	 * Fully qualified names the generated jsfExecute bodies refer to; JavaState.addImports looks
	 * for each name as plain text in the source and adds an import line only for names it cannot
	 * find. StrutsContext is not listed, so the host class must already resolve it.
	 */
	public static final String[] JSF_EXECUTE_IMPORTS = {
		"javax.faces.context.FacesContext",
		"javax.servlet.http.HttpServletRequest",
		"com.sollevo.api.RedirectorValues",
		"net.sf.json.JSONObject"
	};
	
	/**
	 * Command variant: the spliced method calls the host class's own execute(ctx), then turns the
	 * redirect JSON into RedirectorValues and redirects to the context path plus the entry stored
	 * under the empty-string key. For example, with context path /app and "/view/a.xhtml" under
	 * "", the browser goes to /app/view/a.xhtml. The execute call comes first, so its work is done
	 * before the redirect is sent. The trailing separators leave two blank lines before the next
	 * member of the class.
	 */
	public static final String JSF_COMMAND_EXECUTE=
						new StringBuilder( "\tpublic void jsfExecute(String redirect)throws Throwable{" ).			
						
						append(S_LINE_SEPARATOR).			
						append("\t\tStrutsContext ctx = new StrutsContext();").
						append(S_LINE_SEPARATOR).
						append("\t\texecute(ctx);").
						append(S_LINE_SEPARATOR).
						append("\t\tFacesContext contex = FacesContext.getCurrentInstance();").
						append(S_LINE_SEPARATOR).
						append("\t\tHttpServletRequest request = (HttpServletRequest)contex.getExternalContext().getRequest();").
						append(S_LINE_SEPARATOR).						
						append("\t\tString context = request.getContextPath();").
						append(S_LINE_SEPARATOR).
						append("\t\tJSONObject jsonObject = JSONObject.fromObject(redirect);").
						append(S_LINE_SEPARATOR).						
						append("\t\tObject values = JSONObject.toBean(jsonObject,RedirectorValues.class);").
						append(S_LINE_SEPARATOR).						
						append("\t\tRedirectorValues r = (RedirectorValues)values;").
						append(S_LINE_SEPARATOR).
						append("\t\tcontex.getExternalContext().redirect(context+r.getValues().get(\"\"));").						
						append(S_LINE_SEPARATOR).						
						append("\t}").
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).toString();
	
	/**
	 * If variant: the host class's evaluate(ctx) must return a boolean, and its result selects the
	 * "true" or "false" entry of the redirect map. The target is the context path plus that entry,
	 * so with context /app, result false and "/view/b.xhtml" under "false", the redirect goes to
	 * /app/view/b.xhtml.
	 */
	public static final String  JSF_IF_EVALUATE =
						new StringBuilder("\tpublic void jsfExecute(String redirect)throws Throwable{").			
						append(S_LINE_SEPARATOR).
						append("\t\tStrutsContext ctx = new StrutsContext();").
						append(S_LINE_SEPARATOR).
						append("\t\tboolean result = evaluate(ctx);").
						append(S_LINE_SEPARATOR).
						append("\t\tFacesContext contex = FacesContext.getCurrentInstance();").
						append(S_LINE_SEPARATOR).
						append("\t\tHttpServletRequest request = (HttpServletRequest)contex.getExternalContext().getRequest();").
						append(S_LINE_SEPARATOR).
						append("\t\tString context = request.getContextPath();").
						append(S_LINE_SEPARATOR).
						append("\t\tJSONObject jsonObject = JSONObject.fromObject(redirect);").
						append(S_LINE_SEPARATOR).
						append("\t\tObject values = JSONObject.toBean(jsonObject,RedirectorValues.class);").
						append(S_LINE_SEPARATOR).
						append("\t\tRedirectorValues r = (RedirectorValues)values;").
						append(S_LINE_SEPARATOR).						
						append("\t\tif (result){").
						append(S_LINE_SEPARATOR).
						append("\t\t\tcontex.getExternalContext().redirect(context+r.getValues().get(\"true\"));").
						append(S_LINE_SEPARATOR).						
						append("\t\t}").
						append(S_LINE_SEPARATOR).
						append("\t\telse{").
						append(S_LINE_SEPARATOR).
						append("\t\t\tcontex.getExternalContext().redirect(context+r.getValues().get(\"false\"));").
						append(S_LINE_SEPARATOR).						
						append("\t\t}").
						append(S_LINE_SEPARATOR).
						append("\t}").
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						toString();
	
	/**
	 * Variant for switch-states, where evaluate(ctx) must return the String key to look up. A key
	 * with no entry, or an entry equal to the empty string, falls through to the "default" entry.
	 */
	public static final String JSF_SWITCH_EVALUATE =
						new StringBuilder("\tpublic void jsfExecute(String redirect)throws Throwable{").
						append(S_LINE_SEPARATOR).
						append("\t\tStrutsContext ctx = new StrutsContext();").
						append(S_LINE_SEPARATOR).
						append("\t\tString result = evaluate(ctx);").
						append(S_LINE_SEPARATOR).
						append("\t\tFacesContext contex = FacesContext.getCurrentInstance();").
						append(S_LINE_SEPARATOR).
						append("\t\tHttpServletRequest request = (HttpServletRequest)contex.getExternalContext().getRequest();").
						append(S_LINE_SEPARATOR).
						append("\t\tString context = request.getContextPath();").
						append(S_LINE_SEPARATOR).
						append("\t\tJSONObject jsonObject = JSONObject.fromObject(redirect);").
						append(S_LINE_SEPARATOR).
						append("\t\tObject values = JSONObject.toBean(jsonObject,RedirectorValues.class);").
						append(S_LINE_SEPARATOR).
						append("\t\tRedirectorValues r = (RedirectorValues)values;").
						append(S_LINE_SEPARATOR).
						append("\t\tif (r.getValues().get(result) != null && !\"\".equals(r.getValues().get(result))){").
						append(S_LINE_SEPARATOR).
						append("\t\t\tcontex.getExternalContext().redirect(context+r.getValues().get(result));").
						append(S_LINE_SEPARATOR).
						append("\t\t}").
						append(S_LINE_SEPARATOR).
						append("\t\telse{").
						append(S_LINE_SEPARATOR).
						append("\t\t\tcontex.getExternalContext().redirect(context+r.getValues().get(\"default\"));").
						append(S_LINE_SEPARATOR).
						append("\t\t}").
						append(S_LINE_SEPARATOR).
						append("\t}").
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						toString();
						
	/**
	 * Complete class source for an invoke state, written under a fixed package. jsfExecute pushes
	 * the context path plus the "gotostate" entry onto the shared ManagementInvocation stack, then
	 * redirects to the context path plus the "target" entry. The pushed value already carries the
	 * context path, which is why the return template redirects to a popped value without adding it
	 * again. Example: with context /app, gotostate "/view/c.xhtml" and target "/view/d.xhtml",
	 * "/app/view/c.xhtml" is pushed and the browser goes to /app/view/d.xhtml.
	 */
	public static final String JSF_INVOKE_CLASS =
							
						new StringBuilder("package es.allianz.invoke;").
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append("import java.util.Stack;").
						append(S_LINE_SEPARATOR).
						append("import javax.el.ELContext;").
						append(S_LINE_SEPARATOR).
						append("import javax.faces.context.FacesContext;").
						append(S_LINE_SEPARATOR).
						append("import javax.servlet.http.HttpServletRequest;").
						append(S_LINE_SEPARATOR).
						append("import net.sf.json.JSONObject;").
						append(S_LINE_SEPARATOR).
						append("import com.sollevo.api.RedirectorValues;").	
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append("public class @ClassName {").
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).						
						append("public void jsfExecute(String redirect)throws Throwable{").
						append(S_LINE_SEPARATOR).
						append("FacesContext contex = FacesContext.getCurrentInstance();").
						append(S_LINE_SEPARATOR).
						append("HttpServletRequest request = (HttpServletRequest)contex.getExternalContext().getRequest();").
						append(S_LINE_SEPARATOR).						
						append("String context = request.getContextPath();").
						append(S_LINE_SEPARATOR).						
						append("JSONObject jsonObject = JSONObject.fromObject(redirect);").
						append(S_LINE_SEPARATOR).						
						append("Object values = JSONObject.toBean(jsonObject,RedirectorValues.class);").						
						append(S_LINE_SEPARATOR).						
						append("RedirectorValues r = (RedirectorValues)values;").				
						append(S_LINE_SEPARATOR).			
						append("ELContext elContext = FacesContext.getCurrentInstance().getELContext();").
						append(S_LINE_SEPARATOR).
						append("Stack<String> managementInvocation = (Stack<String>)contex.getApplication().getELResolver().getValue(elContext, null, \"ManagementInvocation\");").
						append(S_LINE_SEPARATOR).
						append("managementInvocation.push(context+r.getValues().get(\"gotostate\"));").
						append(S_LINE_SEPARATOR).
						append("contex.getExternalContext().redirect(context+r.getValues().get(\"target\"));").						
						append(S_LINE_SEPARATOR).
						append("}").
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).						
						append("}").toString();					
	
	
	/**
	 * Complete class source for a return state: it pops the most recently pushed URL from the
	 * ManagementInvocation stack and redirects there, so nested invokes unwind innermost first.
	 * Popping an empty java.util.Stack throws EmptyStackException, which leaves jsfExecute because
	 * it declares Throwable. The redirect argument is parsed here but none of its entries decides
	 * the target.
	 */
	public static final String JSF_RETURN_CLASS =
							
						new StringBuilder("package es.allianz.ret;").
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append("import java.util.Stack;").
						append(S_LINE_SEPARATOR).
						append("import javax.el.ELContext;").
						append(S_LINE_SEPARATOR).
						append("import javax.faces.context.FacesContext;").
						append(S_LINE_SEPARATOR).
						append("import javax.servlet.http.HttpServletRequest;").
						append(S_LINE_SEPARATOR).
						append("import net.sf.json.JSONObject;").
						append(S_LINE_SEPARATOR).
						append("import com.sollevo.api.RedirectorValues;").	
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append("public class @ClassName {").
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).							
						append("public void jsfExecute(String redirect)throws Throwable{").
						append(S_LINE_SEPARATOR).
						append("FacesContext contex = FacesContext.getCurrentInstance();").
						append(S_LINE_SEPARATOR).
						append("HttpServletRequest request = (HttpServletRequest)contex.getExternalContext().getRequest();").
						append(S_LINE_SEPARATOR).						
						append("String context = request.getContextPath();").
						append(S_LINE_SEPARATOR).						
						append("JSONObject jsonObject = JSONObject.fromObject(redirect);").
						append(S_LINE_SEPARATOR).						
						append("Object values = JSONObject.toBean(jsonObject,RedirectorValues.class);").						
						append(S_LINE_SEPARATOR).						
						append("RedirectorValues r = (RedirectorValues)values;").				
						append(S_LINE_SEPARATOR).			
						append("ELContext elContext = FacesContext.getCurrentInstance().getELContext();").
						append(S_LINE_SEPARATOR).
						append("Stack<String> managementInvocation = (Stack<String>)contex.getApplication().getELResolver().getValue(elContext, null, \"ManagementInvocation\");").
						append(S_LINE_SEPARATOR).						
						append("String redirec = managementInvocation.pop();").
						append(S_LINE_SEPARATOR).						
						append("contex.getExternalContext().redirect(redirec);").						
						append(S_LINE_SEPARATOR).
						append("}").
						append(S_LINE_SEPARATOR).						
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).
						append(S_LINE_SEPARATOR).						
						append("}").toString();					
	
}
