/*
 * Operation data for a plan: an id plus its per-site content type entries.
 */
package com.drabevik.skynet.models;

import java.util.List;

public class PlanOperation {
    public long id;
    public List<OperationSiteContentType> siteContentTypes;
}
