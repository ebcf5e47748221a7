package com.melvitro.dto.base;

/**
 * One foreign key field: its own index and the parent DTO field it takes its value from.
 */
public class ForeignHolder implements java.io.Serializable {
	private int myIndex;
	private String dtoName;
	private int parentIndex;
	private int dtoDictIndex;

	public ForeignHolder(int myIndex, String dtoName, int parentIndex, int dtoDictIndex){
		this.myIndex=myIndex;
		this.dtoName=dtoName;
		this.parentIndex=parentIndex;
		this.dtoDictIndex=dtoDictIndex;
	}

	public int getMyIndex(){return myIndex;}
	public String getDtoName(){return dtoName;}
	public int getParentIndex(){return parentIndex;}
	public int getDtoDictIndex(){return dtoDictIndex;}
}
