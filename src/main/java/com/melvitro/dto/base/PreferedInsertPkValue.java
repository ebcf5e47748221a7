package com.melvitro.dto.base;

/**
 * Put into a primary key slot: insertOrUpdate then inserts the row under this key.
 */
public class PreferedInsertPkValue {
	private Object pkFor;

	public PreferedInsertPkValue(Object pkFor){this.pkFor=pkFor;}

	public Object getPkFor(){return pkFor;}
}
