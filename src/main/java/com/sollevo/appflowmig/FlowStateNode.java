/*
 * Builds and queries a graph of flow states for one web bean. parse starts at the flow's first
 * state and visits the reachable states breadth-first. It links each target state as a child of
 * the states that jump to it, reusing a node already in the graph, so shared targets and loops in
 * the flow become shared nodes and cycles. Static helpers derive a node's type label and the class
 * name used for code generation from its state kind.
 */
package com.sollevo.appflowmig;

import com.atsistemas.webbeans.model.v1.Case;
import com.atsistemas.webbeans.model.v1.CaseMessage;
import com.atsistemas.webbeans.model.v1.CommandBody;
import com.atsistemas.webbeans.model.v1.ExecuteViewBody;
import com.atsistemas.webbeans.model.v1.Flow;
import com.atsistemas.webbeans.model.v1.IfBody;
import com.atsistemas.webbeans.model.v1.InvokeBody;
import com.atsistemas.webbeans.model.v1.State;
import com.atsistemas.webbeans.model.v1.SwitchBody;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.StringTokenizer;

public class FlowStateNode {
	private String id = "";

	/**
	 * Points to the node that created this one; a node reused by later states keeps that first
	 * parent.
	 */
	private FlowStateNode parent = null;
	private State state = null;
	private Collection<FlowStateNode> childs = new ArrayList<FlowStateNode>();
	private String webbeanId = "";
	/**
	 * Shared by every node of one parse and used as the start of searches across the whole graph.
	 */
	private FlowStateNode root = null;
	/**
	 * Set only for view states, to the matching view's path, or empty when no view matches.
	 */
	private String viewPath = null;

	public FlowStateNode() {
	}

	public void addChild(FlowStateNode child) {
		this.childs.add(child);
	}

	public FlowStateNode getParent() {
		return this.parent;
	}

	public State getState() {
		return this.state;
	}

	public FlowStateNode getRoot() {
		return this.root;
	}

	public String getWebbeanId() {
		return this.webbeanId;
	}

	public String getViewPath() {
		return this.viewPath;
	}

	public Collection<FlowStateNode> getChildren() {
		return childs;
	}

	/**
	 * Returns true when a direct child already has a state with this id, so a second jump to the
	 * same target adds no second link.
	 */
	private boolean existChild(String id) {
		boolean exist = false;
		Iterator<FlowStateNode> it = this.childs.iterator();
		State st = null;
		while (it.hasNext() && !exist) {

			st = it.next().state;

			if (id.equals(st.getId())) {
				exist = true;

			}
		}

		return exist;

	}

	/**
	 * Returns the first state whose id equals id, or null when the list has none.
	 */
	private State getState(String id, List<State> states) {
		State st = null;
		Iterator<State> it = states.iterator();
		boolean found = false;
		while (it.hasNext() && !found) {
			st = it.next();
			if (st.getId().equals(id)) {
				found = true;
			}
		}

		if (!found)
			st = null;

		return st;
	}

	/**
	 * Searches depth-first from node's children for a node whose state id equals id. It returns
	 * that node, or the child passed in when nothing matches; callers start with child null.
	 * processed holds visited node objects and stops the search from looping on cycles. found is
	 * passed by value, so it ends the loop only at the level where the match happened.
	 */
	public static FlowStateNode getChildInAllFlow(String id,
			FlowStateNode node, Set<Object> processed, boolean found,
			FlowStateNode child) {
		FlowStateNode pointer = null;

		Collection<FlowStateNode> nodes = node.getChildren();
		Iterator<FlowStateNode> it = nodes.iterator();
		while (!found && it.hasNext()) {
			pointer = it.next();
			if (!processed.contains(pointer)) {

				processed.add(pointer);

				if (pointer.getState().getId().equals(id)) {
					found = true;
					child = pointer;
				} else {
					child = getChildInAllFlow(id, pointer, processed, found,
							child);

				}
			}
		}

		return child;

	}

	/**
	 * Searches only the given collection, not the whole graph, and returns null when no state id
	 * matches.
	 */
	public static FlowStateNode getChild(String id,
			Collection<FlowStateNode> childNodes) {
		FlowStateNode node = null;
		Iterator<FlowStateNode> it = childNodes.iterator();
		boolean found = false;

		while (it.hasNext() && !found) {
			node = it.next();
			if (node.getState().getId().equals(id)) {
				found = true;
			}
		}

		if (!found)
			node = null;

		return node;
	}

	/**
	 * Parse flow to transform it in a list of FlowState nodes starting whit the
	 * FlowState node that represents the initial flow state.
	 */
	public static FlowStateNode parse(Flow flow, String webbeanId,
			Collection<View> views) {
		FlowStateNode root = new FlowStateNode();
		String first = flow.getFirstState();
		List<State> stateList = flow.getSTATEList();

		root.id = first;
		root.parent = null;
		// A first-state id with no matching state leaves state null, and the isSetEXECUTEVIEW call
		// below then throws.
		root.state = root.getState(first, stateList);
		root.webbeanId = webbeanId;
		root.root = root;

		if (root.getState().isSetEXECUTEVIEW()) {
			root.viewPath = getPathView(root.getState().getId(), views);
		}

		// Works breadth-first: addChilds drains this queue and appends each newly found state, so
		// states nearer the first state are expanded first.
		Queue<FlowStateNode> fsnQueue = new LinkedList<FlowStateNode>();
		fsnQueue.add(root);

		Set<String> processed = new HashSet<String>();

		addChilds(stateList, fsnQueue, processed, views);

		return root;

	}

	/**
	 * Looks for a view named "goView:" plus the state id; for example, state login matches view
	 * goView:login. The loop never stops early, so the last match wins, and with no match the path
	 * is empty.
	 */
	private static String getPathView(String viewName, Collection<View> views) {
		String goView = "goView:" + viewName;
		String path = "";

		View view = null;

		Iterator<View> it = views.iterator();
		while (it.hasNext())
		{

			view = it.next();
			if (goView.equals(view.getName())) {
				path = view.getPath();
			}

		}

		return path;
	}

	private static void addChilds(List<State> stateList,
			Queue<FlowStateNode> fsnQueue, Set<String> processed,
			Collection<View> views) {

		FlowStateNode node = null;
		// Each dequeued node links the targets its state jumps to. A node for that id already in
		// the graph is reused; otherwise a new one is made with this node as parent. A target is
		// queued only if its id was never queued, so each state is expanded once. Fork and return
		// states link nothing.
		while (!fsnQueue.isEmpty()) {
			FlowStateNode p = null;
			node = fsnQueue.remove();
			State st = node.state;

			FlowStateNode fst = null;
			// One child.
			if (st.isSetCOMMAND()) {
				CommandBody command = st.getCOMMAND();

				// A goState with no matching state leaves child null, and child.getId() below then
				// throws.
				State child = node.getState(command.getGoState(), stateList);

				if (!node.existChild(node.state.getId())) {
					// find child in all flow

					p = getChildInAllFlow(child.getId(), node.root,
							new HashSet<Object>(), false, null);

					if (p != null) {
						fst = p;
					} else {
						fst = new FlowStateNode();

						fst.id = child.getId();
						fst.parent = node;
						fst.state = child;
						fst.webbeanId = node.webbeanId;
						fst.root = node.root;
					}

					node.addChild(fst);

					if (!processed.contains(fst.id)) {
						fsnQueue.add(fst);
						processed.add(fst.id);
					}

				}

				// One child per message case
			} else if (st.isSetEXECUTEVIEW()) {
				node.viewPath = getPathView(st.getId(), views);
				ExecuteViewBody view = st.getEXECUTEVIEW();

				List<CaseMessage> cases = view.getONMESSAGEList();
				Iterator<CaseMessage> itCases = cases.iterator();
				// Trace output goes to standard out for each expanded view state and for each
				// child it links.
				System.out.println("addChilds  webbean::: "
						+ node.getWebbeanId() + " stnode:::  " + st.getId());
				while (itCases.hasNext()) {
					CaseMessage m = itCases.next();
					// A message case whose target is already a child adds nothing, so two cases
					// leading to one state give one link.
					if (!node.existChild(m.getGoState())) {
						p = getChildInAllFlow(m.getGoState(), node.root,
								new HashSet<Object>(), false, null);

						if (p != null) {
							fst = p;
						} else {
							fst = new FlowStateNode();

							fst.parent = node;
							fst.state = node.getState(m.getGoState(), stateList);
							fst.id = m.getGoState();
							fst.webbeanId = node.webbeanId;
							fst.root = node.root;
						}

						node.addChild(fst);

						System.out.println("child  webbean::: "
								+ fst.getWebbeanId() + " stnode:::  "
								+ fst.state.getId());

						if (!processed.contains(fst.id)) {
							fsnQueue.add(fst);
							processed.add(fst.id);
						}

					}
				}

			} else if (st.isSetFORK()) {
				// Fork states are not followed.
			}

			// Two childs.
			else if (st.isSetIF()) {
				IfBody ifBody = st.getIF();
				// The then and else targets are handled alike; when both name the same state, the
				// else check finds it already a child and adds no second link.
				if (!node.existChild(ifBody.getThenGoState())) {
					p = getChildInAllFlow(ifBody.getThenGoState(), node.root,
							new HashSet<Object>(), false, null);

					if (p != null) {
						fst = p;
					} else {
						fst = new FlowStateNode();
						fst.parent = node;
						fst.state = node.getState(ifBody.getThenGoState(),
								stateList);
						fst.id = ifBody.getThenGoState();
						fst.webbeanId = node.webbeanId;
						fst.root = node.root;

					}

					node.addChild(fst);

					if (!processed.contains(fst.id)) {
						fsnQueue.add(fst);
						processed.add(fst.id);
					}

				}

				if (!node.existChild(ifBody.getElseGoState())) {
					p = getChildInAllFlow(ifBody.getElseGoState(), node.root,
							new HashSet<Object>(), false, null);

					if (p != null) {
						fst = p;
					} else {
						fst = new FlowStateNode();
						fst.parent = node;
						fst.state = node.getState(ifBody.getElseGoState(),
								stateList);
						fst.id = ifBody.getElseGoState();
						fst.webbeanId = node.webbeanId;
						fst.root = node.root;
					}

					node.addChild(fst);
					if (!processed.contains(fst.id)) {
						fsnQueue.add(fst);
						processed.add(fst.id);
					}

				}
			}

			// One child
			else if (st.isSetINVOKE()) {
				InvokeBody invoke = st.getINVOKE();
				String gotostate = invoke.getGoState();
				if (!node.existChild(gotostate)) {
					p = getChildInAllFlow(gotostate, node.root,
							new HashSet<Object>(), false, null);
					if (p != null) {
						fst = p;
					} else {
						fst = new FlowStateNode();

						fst.parent = node;
						fst.state = node.getState(gotostate, stateList);
						fst.webbeanId = node.webbeanId;
						fst.id = gotostate;
						fst.root = node.root;
					}

					node.addChild(fst);

					if (!processed.contains(fst.id)) {
						fsnQueue.add(fst);
						processed.add(fst.id);
					}

				}
			}

			// No childs
			else if (st.isSetRETURN()) {
			} else if (st.isSetSWITCH()) {
				SwitchBody switchBody = st.getSWITCH();
				List<Case> cases = switchBody.getCASEList();
				Iterator<Case> itCases = cases.iterator();
				while (itCases.hasNext()) {
					Case m = itCases.next();

					if (!node.existChild(m.getGoState())) {
						p = getChildInAllFlow(m.getGoState(), node.root,
								new HashSet<Object>(), false, null);

						if (p != null) {
							fst = p;
						} else {
							fst = new FlowStateNode();
							fst.parent = node;
							fst.state = node.getState(m.getGoState(), stateList);
							fst.webbeanId = node.webbeanId;
							fst.id = m.getGoState();
							fst.root = node.root;

						}

						node.addChild(fst);
						if (!processed.contains(fst.id)) {
							fsnQueue.add(fst);
							processed.add(fst.id);
						}

					}

				}

				// The default case is linked after the listed cases; getDEFAULT must be set,
				// because its goState is read unconditionally.
				if (!node.existChild(switchBody.getDEFAULT().getGoState())) {

					p = getChildInAllFlow(switchBody.getDEFAULT().getGoState(),
							node.root, new HashSet<Object>(), false, null);

					if (p != null)
						fst = p;

					else {
						fst = new FlowStateNode();
						fst.parent = node;
						fst.state = node.getState(
								switchBody.getDEFAULT().getGoState(), stateList);
						fst.webbeanId = node.webbeanId;
						fst.id = switchBody.getDEFAULT().getGoState();
						fst.root = node.root;

					}

					node.addChild(fst);

					if (!processed.contains(fst.id)) {
						fsnQueue.add(fst);
						processed.add(fst.id);
					}

				}
			}

		}

	}

	/**
	 * Takes the last token after splitting on dots; the delimiter string also makes a backslash a
	 * separator. For example, a.b.OrdersToPayment gives OrdersToPayment, and an empty
	 * package-and-class gives an empty name.
	 */
	public static String getClassName(FlowStateNode node) {
		String packageAndClass = getPackageAndClass(node);
		StringTokenizer st = new StringTokenizer(packageAndClass, "\\.");

		String className = "";
		while (st.hasMoreTokens()) {
			className = st.nextToken();
		}

		return className;
	}

	/**
	 * Picks the source text by the first state kind that is set, then strips all spaces and tabs.
	 * A view uses the last segment of its view path with the first .jsp removed, so
	 * /pages/search.jsp gives search. Invoke and return build a name under a fixed package prefix
	 * from the web bean id; for example, web bean Orders invoking Payment gives the prefix plus
	 * OrdersToPayment. Fork and unset kinds give an empty string.
	 */
	public static String getPackageAndClass(FlowStateNode node) {
		String element = "";

		State st = node.getState();

		if (st.isSetCOMMAND()) {
			element = st.getCOMMAND().getCode();

		} else if (st.isSetEXECUTEVIEW()) {

			String path = node.getViewPath();
			StringTokenizer tokenizer = new StringTokenizer(path, "/");

			while (tokenizer.hasMoreElements()) {
				element = tokenizer.nextToken();
			}
			element = element.replaceFirst("\\.jsp", "");
		} else if (st.isSetFORK()) {

		}

		else if (st.isSetIF()) {
			element = st.getIF().getCondition();

		} else if (st.isSetINVOKE()) {
			element = st.getINVOKE().getTarget();
			element = "es.allianz.invoke." + node.getWebbeanId() + "To"
					+ element;
		} else if (st.isSetRETURN()) {
			element = st.getId();
			// Return ids lose their spaces and tabs before Stack is appended; for example, id "end
			// ok" in web bean Orders ends in Orders_endokStack.
			element = "es.allianz.ret." + node.getWebbeanId() + "_"
					+ element.replaceAll(" ", "").replaceAll("\t", "")
					+ "Stack";

		} else if (st.isSetSWITCH()) {

			element = st.getSWITCH().getCondition();

		}
		element = element.replaceAll(" ", "").replaceAll("\t", "");
		return element;

	}

	/**
	 * Checks the kinds in a fixed order and reports the first one that is set, or an empty string
	 * when none is; FlowMigrator compares these labels to choose what to generate.
	 */
	public static String getType(FlowStateNode node) {
		String type = "";

		State st = node.getState();

		if (st.isSetCOMMAND()) {
			type = "command";

		} else if (st.isSetEXECUTEVIEW()) {
			type = "view";

		} else if (st.isSetFORK()) {
			type = "fork";

		}

		else if (st.isSetIF()) {
			type = "if";

		} else if (st.isSetINVOKE()) {
			type = "invoke";

		} else if (st.isSetRETURN()) {
			type = "return";

		} else if (st.isSetSWITCH()) {

			type = "switch";

		}

		return type;
	}

	@Override
	public String toString() {
		return this.id;
	}

}
