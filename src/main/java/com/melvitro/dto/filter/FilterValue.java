package com.melvitro.dto.filter;

/**
 * A condition on the field at index: its operator and value.
 */
public class FilterValue {
	private int index;
	private String operator;
	private Object value;

	public FilterValue(int index, String operator, Object value){
		this.index=index;
		this.operator=operator;
		this.value=value;
	}

	public int getIndex(){return index;}
	public String getOperator(){return operator;}
	public Object getValue(){return value;}
}
