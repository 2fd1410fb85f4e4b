/*
 * Maps one entry of the battery list in a refresh response: an id with a routing decision, its
 * type and when it was made, each bound to its JSON key through Gson.
 */
package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefreshBatteryData {

    /**
     * Boxed Long, so an entry whose JSON has no id leaves it null instead of 0.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("routingDecision")
    @Expose
    private String routingDecision;
    @SerializedName("routingDecisionType")
    @Expose
    private String routingDecisionType;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("decisionTimestamp")
    @Expose
    private String decisionTimestamp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoutingDecision() {
        return routingDecision;
    }

    public void setRoutingDecision(String routingDecision) {
        this.routingDecision = routingDecision;
    }

    public String getRoutingDecisionType() {
        return routingDecisionType;
    }

    public void setRoutingDecisionType(String routingDecisionType) {
        this.routingDecisionType = routingDecisionType;
    }

    public String getDecisionTimestamp() {
        return decisionTimestamp;
    }

    public void setDecisionTimestamp(String decisionTimestamp) {
        this.decisionTimestamp = decisionTimestamp;
    }
}
