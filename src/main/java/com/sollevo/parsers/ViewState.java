/*
 * Converts the JSP page of one view state into a JSF XHTML page. writeView reads the JSP from the
 * SEA web content folder, parses it into widgets with WidgetPage, takes the event-to-page mapping
 * from ViewEventParser, lets WidgetTranslator render the XHTML, and writes it to the JSF web
 * content folder.
 */
package com.sollevo.parsers;

import com.parser.widgets.EventView;
import com.parser.widgets.Widget;
import com.parser.widgets.WidgetPage;
import com.parser.widgets.WidgetTranslator;
import com.sollevo.appflowmig.FlowStateNode;
import com.sollevo.appflowmig.JSFProjectInfo;
import com.sollevo.appflowmig.SEAProjectInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public class ViewState {

	private FlowStateNode node;
	private SEAProjectInfo seaProjectInfo;
	private JSFProjectInfo jsfProjectInfo;
	private File templateDir;
	
	public ViewState(FlowStateNode node,SEAProjectInfo seaProjectInfo,JSFProjectInfo jsfProjectInfo,File templateDir){
		this.node= node;
		this.seaProjectInfo = seaProjectInfo;
		this.jsfProjectInfo = jsfProjectInfo;
		this.templateDir = templateDir;
	}
	
	/**
	 * The page path of a view state, relative to the web content folder. Both replacements are
	 * regex matches anywhere in the path. For example, /WEB-INF/pages/a.jsp gives /view/pages/a.xhtml.
	 */
	public static String getXHTMLPath(FlowStateNode node){
		return "/view" + node.getViewPath().replaceAll("/WEB-INF", "").replaceAll("\\.jsp", ".xhtml");
	}
	
	/*
	 * Dada una vista de struts, genera la vista xhtml para jsf */
	public void writeView(){
		FileInputStream fis = null;
		try{

			// Same getXHTMLPath that ViewEventParser uses for view targets, so event links point
			// at the files written here.
			File file = new File(jsfProjectInfo.getWebcontentPath()+getXHTMLPath(node));			
			File f = new File(seaProjectInfo.getWebcontentPath()+node.getViewPath());
			System.out.println("Processing ... "+f.getAbsolutePath());
			fis = new FileInputStream(f);
			WidgetPage wp = new WidgetPage(fis);
			wp.parsePage();
			Collection<Widget> col = wp.getWidgets();		
			ViewEventParser vParser = new ViewEventParser(node);
			Collection<EventView> eventsView = vParser.parse();
			WidgetTranslator translator = new WidgetTranslator(col,templateDir,eventsView);
			String content = translator.translate();
			FileUtils.writeStringToFile(file, content);		
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			// The stream is closed even when parsing fails; an exception from close is thrown from
			// finally and replaces any earlier one.
			if (fis!=null){
				try{
					fis.close();
				}catch(Exception e){
					throw new RuntimeException(e);
				}
			}
		}
	}
	
}
