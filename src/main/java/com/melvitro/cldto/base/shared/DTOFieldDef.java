package com.melvitro.cldto.base.shared;

/**
 * Definition of one DTO field: its column, its slot in the DTO's values, whether it is a primary
 * key, and the parent DTO field a foreign key takes its value from.
 */
public class DTOFieldDef implements java.io.Serializable {
	private String column;
	private int index;
	private boolean primaryKey;
	private int parentDtoDictIndex;
	private int parentIndex;
	private String parentDtoName;

	public DTOFieldDef(String name, String column, String javaType, String dbType, int length, int index,
			String constraint, String defaultValue, boolean primaryKey, String reserved1, String description,
			String reserved2, boolean foreignKey, int typeCode, String table, int parentDtoDictIndex,
			int parentIndex, int reserved3, String parentDtoName){
		this.column=column;
		this.index=index;
		this.primaryKey=primaryKey;
		this.parentDtoDictIndex=parentDtoDictIndex;
		this.parentIndex=parentIndex;
		this.parentDtoName=parentDtoName;
	}

	public String getColumn(){return column;}
	public int getIndex(){return index;}
	public boolean isPrimaryKey(){return primaryKey;}
	public int getParentDtoDictIndex(){return parentDtoDictIndex;}
	public int getParentIndex(){return parentIndex;}
	public String getParentDtoName(){return parentDtoName;}
}
