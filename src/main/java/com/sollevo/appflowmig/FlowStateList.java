/*
 * Keeps the parsed flow graph of each web bean, one root node per bean in list order, and finds a
 * root by web bean id.
 */
package com.sollevo.appflowmig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowStateList {

    private List<WebBean> webbeans = null;
    private List<FlowStateNode> flowStateList = null;

    /**
     *
     * @param webbeans, sea webbeans list
     */
    public FlowStateList(List<WebBean> webbeans) {
        this.webbeans = webbeans;
        WebBean webbean = null;
        // With a null web bean list nothing is parsed and the node list stays null.
        if (this.flowStateList == null && webbeans != null) {
            flowStateList = new ArrayList<FlowStateNode>();

            Iterator<WebBean> it = webbeans.iterator();
            while (it.hasNext()) {
                webbean = it.next();
                flowStateList.add(FlowStateNode.parse(webbean.getFlow(),
                                                      webbean.getId(), webbean.getViews()));
            }

        }
    }
    /**
     *
     * @return, fs list.
     */
    public List<FlowStateNode> getFlowStateList() {
        return flowStateList;
    }
    /**
     *
     * @param webbeanId, webbean identifier
     * @return flowstatenode, recover flowstatenode from webbeanId.
     */
    public FlowStateNode getFlowStateNode(String webbeanId) {
        // Searches in order and returns the first root whose web bean id equals the argument, or
        // null when none does; a null argument throws from equals.
        FlowStateNode node = null;

        boolean found = false;
        Iterator<FlowStateNode> it = this.flowStateList.iterator();
        FlowStateNode pointer = null;
        while (!found && it.hasNext()) {
            pointer = it.next();

            if (webbeanId.equals(pointer.getWebbeanId())) {
                found = true;
                node = pointer;
            }

        }

        return node;
    }
}
