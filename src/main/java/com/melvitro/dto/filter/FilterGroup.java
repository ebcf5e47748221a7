/*
 * Keeps its relation flag fixed from construction and its values in the order they are added;
 * setANDValue appends whatever the relation is.
 */
package com.melvitro.dto.filter;

import java.util.Vector;

/**
 * An OR or AND group of filter values.
 */
public class FilterGroup {
	private boolean isORRelation;
	private Vector filterValues=new Vector();

	public FilterGroup(boolean isORRelation){this.isORRelation=isORRelation;}

	public void setANDValue(FilterValue fv){filterValues.addElement(fv);}

	public boolean isORRelation(){return isORRelation;}
	public Vector getFilterValues(){return filterValues;}
}
