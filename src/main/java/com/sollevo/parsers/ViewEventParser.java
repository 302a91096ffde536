package com.sollevo.parsers;

import com.atsistemas.webbeans.model.v1.CaseMessage;
import com.atsistemas.webbeans.model.v1.ExecuteViewBody;
import com.parser.widgets.EventView;
import com.sollevo.appflowmig.FlowStateNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds, for one view state, the mapping from each ON-MESSAGE case to the page shown next.
 */
public class ViewEventParser {

	private FlowStateNode view;
	

	public ViewEventParser(FlowStateNode view){
		this.view = view;		
	}
	
	/**
	 * @return Devuelve una colección de tipo "EventView" los cuales contienen información
	 * relativa a que vista debe mostrarse en función del evento de un bean
	 * */
	public Collection<EventView> parse(){
		ArrayList<EventView> col = new ArrayList<EventView>();
		EventView eventView = null;		
		ExecuteViewBody body = view.getState().getEXECUTEVIEW();		
		List<CaseMessage> messages = body.getONMESSAGEList();
		Iterator<CaseMessage> it = messages.iterator();
		CaseMessage cm = null;		
		while (it.hasNext()){
			cm = it.next();			
			// Events keep the order of the ON-MESSAGE list.
			eventView = new EventView(cm.getMessageId(),getViewXHTML(cm.getGoState()));			
			col.add(eventView);						
		}
		return col;
	}
	
	/*
	 * Obtiene una instancia de "FlowStateNode" en base a un goState con el objeto de hallar 
	 * la siguiente vista y devolver la ruta de la siguiente vista*/
	private String getViewXHTML(String stateId){
		String viewXHTML = "";
		FlowStateNode child = FlowStateNode.getChildInAllFlow(stateId,view,new HashSet<Object>(),false,null);
		String type = FlowStateNode.getType(child);
		// A view target leads to the page ViewState writes for it. Only non-view targets go
		// through XHTMLPathGenerator.
		if (!type.equals("view")) {
			XHTMLPathGenerator generator = new XHTMLPathGenerator(child);			
			viewXHTML = generator.getPath();
		} else {
			viewXHTML = ViewState.getXHTMLPath(child);
		}
		return viewXHTML;
	}
}
