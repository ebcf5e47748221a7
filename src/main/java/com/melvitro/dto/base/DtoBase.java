package com.melvitro.dto.base;

import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * Base of every DTO: one slot in values and one flag in modified per field.
 */
public abstract class DtoBase implements Externalizable {
	protected Object[] values;
	protected byte[] modified;
	protected short dtoDictIndex;
	protected short dtoGroupIndex;

	public short getDtoDictIndex(){return dtoDictIndex;}

	public abstract Object[] getValues();

	public abstract void setDtoValue(int index, Object value) throws Exception;

	public abstract FilterElement createFilterElement(Filter f, FilterElement parentfel, boolean isORRelation);

	public Object getDtoValue(int index){return values[index];}

	/**
	 * Stores the value without a cast and without flagging its slot.
	 */
	public void setDtoValueFast(int index, Object value){values[index]=value;}

	public void setAllModifiedFields(boolean isModified){Arrays.fill(modified,(byte)(isModified?1:0));}

	public byte[] getAllModifiedFields(){return modified;}

	public boolean isDtoModified(){
		for(int i=0;i<modified.length;i++)
			if(modified[i]!=0) return true;
		return false;
	}

	/**
	 * A DTO without parent DTOs has none to give.
	 */
	public DtoBase getParentDto(int dtoDictIndex){return null;}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(values);
		out.writeObject(modified);
		out.writeShort(dtoDictIndex);
		out.writeShort(dtoGroupIndex);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		values=(Object[])in.readObject();
		modified=(byte[])in.readObject();
		dtoDictIndex=in.readShort();
		dtoGroupIndex=in.readShort();
	}
}
