/*
 * Holds the conditions on one handle's DTO as a list of groups, plus the element it joins to;
 * elements whose parent is null are roots, so linked elements form a tree.
 */
package com.melvitro.dto.filter;

import com.melvitro.dto.base.DTOBaseHandle;

import java.util.Vector;

/**
 * The conditions on one handle's DTO, in groups, and the element it is joined to.
 */
public class FilterElement {
	private FilterElement parent;
	private DTOBaseHandle handle;
	private Vector filterGroups=new Vector();

	public FilterElement(FilterElement parent, DTOBaseHandle handle){
		this.parent=parent;
		this.handle=handle;
	}

	public FilterGroup createORFilterGroup(FilterValue fv){return createFilterGroup(true,fv);}

	public FilterGroup createANDFilterGroup(FilterValue fv){return createFilterGroup(false,fv);}

	/**
	 * Each new group starts with fv as its first value and is appended, so groups keep their
	 * creation order.
	 */
	private FilterGroup createFilterGroup(boolean isORRelation, FilterValue fv){
		FilterGroup fgrp=new FilterGroup(isORRelation);
		fgrp.setANDValue(fv);
		filterGroups.addElement(fgrp);
		return fgrp;
	}

	public FilterElement getParent(){return parent;}
	public DTOBaseHandle getHandle(){return handle;}
	public Vector getFilterGroups(){return filterGroups;}
}
