/*
 * Mutable record of three strings with only the implicit no-argument constructor, so each field
 * starts null until it is set.
 */
package com.AllaNor.MDConnectLib.model;

public class CPTGroup_SuperBill {

    public String CPTGroupID;
    public String CPTGroupName;
    /**
     * Held as text, so ordering by it is lexical unless it is parsed first: "10" sorts before "9".
     */
    public String GroupOrder;

    public String getCPTGroupID() {
        return CPTGroupID;
    }

    public void setCPTGroupID(String CPTGroupID) {
        this.CPTGroupID = CPTGroupID;
    }

    public String getCPTGroupName() {
        return CPTGroupName;
    }

    public void setCPTGroupName(String CPTGroupName) {
        this.CPTGroupName = CPTGroupName;
    }

    public String getGroupOrder() {
        return GroupOrder;
    }

    public void setGroupOrder(String groupOrder) {
        GroupOrder = groupOrder;
    }

}
