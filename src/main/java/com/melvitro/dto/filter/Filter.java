package com.melvitro.dto.filter;

import com.melvitro.dto.base.DTOBaseHandle;

import java.util.Vector;

/**
 * A query by example: the elements it created, each for one handle.
 */
public class Filter {
	private Vector filterElements=new Vector();

	public FilterElement createFetchResultAndRelation(DTOBaseHandle handle){
		return createFetchResultAndRelationJoin(null,handle);
	}

	/**
	 * The new element is joined to parent.
	 */
	public FilterElement createFetchResultAndRelationJoin(FilterElement parent, DTOBaseHandle handle){
		FilterElement fel=new FilterElement(parent,handle);
		filterElements.addElement(fel);
		return fel;
	}

	public Vector getFilterElements(){return filterElements;}
}
