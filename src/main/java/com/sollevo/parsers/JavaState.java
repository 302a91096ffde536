/*
 * Produces the JSF-side Java source for one flow state node. The constructor resolves the node's
 * package-qualified class to a source path in the SEA project and one in the JSF project, and
 * reads the state's type. Types "return" and "invoke" get a whole class from the IResources
 * templates; any other type has its SEA source read, passed through addImports and then
 * addJsfMethod, and written to the JSF path. Any failure is printed and rethrown as
 * RuntimeException.
 */
package com.sollevo.parsers;

import com.sollevo.appflowmig.FlowStateNode;
import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

public class JavaState {

	private String seaJavaFile;
	private String jsfJavaFile;
	private String type;
	private String clazz;
	private FlowStateNode node;
	
	public JavaState(FlowStateNode node,SEAProjectInfo seaProjectInfo, JSFProjectInfo jsfProjectInfo){
		this.node = node;
		this.clazz = FlowStateNode.getPackageAndClass(node);		
		this.seaJavaFile = seaProjectInfo.concatSrcPathToClass(clazz);
		this.jsfJavaFile = jsfProjectInfo.concatSrcPathToClass(clazz);
		this.type = FlowStateNode.getType(node);		
	}
	
	/*
	 * Modifica las clases java de SEA y las genera en JSF
	 * */
	public void generateJSFJavaFile(){
		try{
			if ("return".equals(type)){				
				generateFile(IResources.JSF_RETURN_CLASS.replaceFirst("@ClassName", FlowStateNode.getClassName(node)));				
			}
			else if ("invoke".equals(type)){				
				generateFile(IResources.JSF_INVOKE_CLASS.replaceFirst("@ClassName", FlowStateNode.getClassName(node)));				
			}
			else{
				String seaFileContent = FileUtils.readFileToString(new File(seaJavaFile));
				seaFileContent = addImports(seaFileContent);
				seaFileContent = addJsfMethod(seaFileContent);
				generateFile(seaFileContent);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);			
		}		
	}
	
	private void generateFile(String code){
		// With no JSF path nothing is written and no error is raised.
		if (jsfJavaFile!=null){
			try{
				FileUtils.writeStringToFile(new File(jsfJavaFile), code);
			}catch(IOException e){
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}
	
	
	private String addJsfMethod(String code){
		StringBuffer sb = new StringBuffer();
		String line="";
		StringTokenizer st = null;
		// StringTokenizer treats each separator character as a delimiter and drops empty tokens,
		// so blank lines vanish and every output line ends with the platform separator.
		st = new StringTokenizer(code,IResources.S_LINE_SEPARATOR);
		boolean added = false;
		while (st.hasMoreTokens()){
			line = st.nextToken();
			// The method goes right after the first line holding "{", which is the class header
			// only if no earlier line contains that character. For types other than command,
			// switch and if the flag is still set and the file is copied without a method.
			if (!added && line.indexOf("{")!=-1){				
				sb.append(line);
				sb.append(IResources.S_LINE_SEPARATOR);				
				if (type.equals("command")){					
					sb.append(IResources.JSF_COMMAND_EXECUTE);
					sb.append(IResources.S_LINE_SEPARATOR);
				}
				else if (type.equals("switch")){
					sb.append(IResources.JSF_SWITCH_EVALUATE);
					sb.append(IResources.S_LINE_SEPARATOR);
				}
				else if (type.equals("if")){
					sb.append(IResources.JSF_IF_EVALUATE);
					sb.append(IResources.S_LINE_SEPARATOR);
				}
				added = true;
			}
			else{
				sb.append(line);
				sb.append(IResources.S_LINE_SEPARATOR);
			}
		}
		return sb.toString();
	}
	
	private String addImports(String code){
		String importClass = "";
		StringBuffer importBuffer = new StringBuffer();
		String sImports = "";		
		StringBuffer resultBuffer = new StringBuffer();
		for(int i=0;i<IResources.JSF_EXECUTE_IMPORTS.length;i++){
			importClass = IResources.JSF_EXECUTE_IMPORTS[i];
			// A plain substring test, so a name found anywhere in the text, even in a comment,
			// counts as imported.
			if (code.indexOf(importClass)==-1){
				importBuffer.append("import ");
				importBuffer.append(importClass);
				importBuffer.append(";");
				importBuffer.append(IResources.S_LINE_SEPARATOR);
			}
		}
		sImports = importBuffer.toString();		
		StringTokenizer st = null;
		boolean last = false;
		boolean found = false;
		String line="";
		if (!"".equals(sImports)){
			st = new StringTokenizer(code, IResources.S_LINE_SEPARATOR);
			while (st.hasMoreTokens()){
				line = st.nextToken();				
				if (!line.trim().equals("")){
					// The missing imports plus a blank line go before the first non-blank,
					// non-import line after the first import line; a source with no import line
					// gets none added.
					if (found && !last){
						if (line.indexOf("import")==-1){
							resultBuffer.append(sImports);
							resultBuffer.append(IResources.S_LINE_SEPARATOR);
							last=true;
						}
					}
					else if (!found && line.indexOf("import")!=-1){
						found = true;
					}						
				}
				resultBuffer.append(line);
				resultBuffer.append(IResources.S_LINE_SEPARATOR);						
			}
		}
		else{
			// nothing to add, keep the source unchanged
			return code;
		}
		return resultBuffer.toString();
	}		
}
