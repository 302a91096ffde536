/*
 * Checks how FlowStateNode.parse turns a flow's states into a graph of nodes. The parse helper
 * wraps the given STATE elements in a WEBBEAN document with the given first state, and the tests
 * walk the result through getChildren. They expect a state reached by two paths to be one shared
 * node and a transition back to a visited state to close a cycle. The exception is the root:
 * re-entering the first state gives one separate node.
 */
package com.sollevo.appflowmig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.atsistemas.webbeans.model.v1.WEBBEANDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class FlowStateNodeTest {

	public static FlowStateNode parse(String states, String first) throws Exception {
		WEBBEANDocument doc = WEBBEANDocument.Factory.parse(
				"<WEBBEAN xmlns='http://www.atsistemas.com/webbeans/model/v1'><FLOW firstState='" + first
						+ "'>" + states + "</FLOW></WEBBEAN>");
		// The flow is named Flow and gets an empty list of views.
		return FlowStateNode.parse(doc.getWEBBEAN().getFLOW(), "Flow", new ArrayList<View>());
	}

	/**
	 * Fails unless the node has exactly one child, and returns that child.
	 */
	private static FlowStateNode only(FlowStateNode node) {
		assertEquals(1, node.getChildren().size());
		return node.getChildren().iterator().next();
	}

	@Test
	public void sharesAStateReachedTwiceAndClosesCycles() throws Exception {
		// start -> check; check then b, else c; b -> c; c -> check
		FlowStateNode start = parse("<STATE id='start'><COMMAND code='p.Start' goState='check'/></STATE>"
				+ "<STATE id='check'><IF condition='p.Check' thenGoState='b' elseGoState='c'/></STATE>"
				+ "<STATE id='b'><COMMAND code='p.B' goState='c'/></STATE>"
				+ "<STATE id='c'><COMMAND code='p.C' goState='check'/></STATE>", "start");

		FlowStateNode check = only(start);
		// The test expects the then branch b to come before the else branch c.
		Iterator<FlowStateNode> branches = check.getChildren().iterator();
		FlowStateNode b = branches.next();
		FlowStateNode c = branches.next();
		assertEquals("b", b.getState().getId());
		// assertSame checks identity: b's only child is the very node reached through check's else
		// branch, and c leads back to the check node itself.
		assertSame(c, only(b));
		assertSame(check, only(c));
		// Searches the whole flow from start with a fresh visited set; an id that no state has
		// gives null.
		assertSame(c, FlowStateNode.getChildInAllFlow("c", start, new HashSet<Object>(), false, null));
		assertNull(FlowStateNode.getChildInAllFlow("none", start, new HashSet<Object>(), false, null));
		// Both names come from the COMMAND code p.C, the class name being its last segment.
		assertEquals("p.C", FlowStateNode.getPackageAndClass(c));
		assertEquals("C", FlowStateNode.getClassName(c));
	}

	@Test
	public void aTransitionBackToTheFirstStateMakesOneSecondNode() throws Exception {
		FlowStateNode start = parse("<STATE id='start'><COMMAND code='p.Start' goState='next'/></STATE>"
				+ "<STATE id='next'><COMMAND code='p.Next' goState='start'/></STATE>", "start");

		// The path start -> next -> start yields a second start node distinct from the root, and
		// two steps from it return to that same node.
		FlowStateNode again = only(only(start));
		assertEquals("start", again.getState().getId());
		assertSame(again, only(only(again)));
	}
}
