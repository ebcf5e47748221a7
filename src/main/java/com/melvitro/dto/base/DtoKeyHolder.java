package com.melvitro.dto.base;

import com.melvitro.cldto.base.shared.DTOFieldDef;

import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the primary key fields of every DTO by its name.
 */
public class DtoKeyHolder {
	private static final DtoKeyHolder instance=new DtoKeyHolder();
	private HashMap primaryKeys=new HashMap();

	public static DtoKeyHolder getInstance(){return instance;}

	/**
	 * A key is held once per DTO name and field index.
	 */
	public synchronized void addPrimary(String dtoName, DTOFieldDef field){
		Vector keys=getPrimaryKeys(dtoName);
		for(int i=0;i<keys.size();i++)
			if(((DTOFieldDef)keys.elementAt(i)).getIndex()==field.getIndex()) return;
		keys.addElement(field);
		primaryKeys.put(dtoName,keys);
	}

	public synchronized Vector getPrimaryKeys(String dtoName){
		Vector keys=(Vector)primaryKeys.get(dtoName);
		return keys==null?new Vector():keys;
	}
}
