/*
 * Holds one backend reply as passed to DataLoader.LoadListener. A reply may fill only some fields,
 * leaving the rest null or 0, so each caller reads the field that matches its request.
 */
package com.drabevik.skynet.models;

import java.util.List;

public class ApiResponse {
    public String error;
    public List<Container> containers;
    public List<ContainerSlot> containerSlots;
    public List<ContainerType> containerTypes;
    public List<ContentType> contentTypes;
    public List<SiteBase> sites;
    public List<Plan> plans;
    public Plan plan;
    public PlanOperation planOperation;
    public List<PlanExecution> planExecutions;
    public String refreshToken; /* Do we get refresh token?? */
    public User user;
    /**
     * Carries the token claims, of which only exp is modelled.
     */
    public Claims claims;
    public int uid;
}
