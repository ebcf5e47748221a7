/*
 * Holds one PR record as a nine-slot value array indexed by the public constants, plus a parallel
 * byte array marking which slots a setter has touched. Typed getters cast the slot they read;
 * setters and setDtoValue set the flag to 1 and store the value, even null. createFilterElement
 * turns non-null slots into equality filters on a PRDtoHandle, and dumpDto/toString print every
 * slot. Child DTO access always throws, and serialization is left to the base class.
 */
package com.melvitro.dto.pki;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

@javax.xml.bind.annotation.XmlType(namespace = "http://server.wsdl.spirit.com/", name = "pRDto")
public class PRDto extends com.melvitro.dto.base.DtoBase implements Externalizable {
	/**
	 * Each constant is an index into values and modified and also the field tag used by
	 * setDtoValue and FilterValue.
	 */
	public static final int Pk        = 0;
	public static final int Polid     = 1;
	public static final int Mtime     = 2;
	public static final int Modifier  = 3;
	public static final int Creator   = 4;
	public static final int Ctime     = 5;
	public static final int Isactive  = 6;
	public static final int Policy    = 7;
	public static final int Resource  = 8;

	public PRDto(){
		// Both arrays need nine entries, one per constant from Pk to Resource.
		values=new Object[9];
		modified=new byte[9];
		// Index 1 matches the PRDto creator's slot in the IDP factory's creator array.
		dtoDictIndex=1;
		dtoGroupIndex=0;
	}

	public PRDto(Object[] values, byte[] modified, Object[] childsParents){
		// The caller's arrays are used directly, so later setters write into them.
		this.values=values;this.modified=modified;
		dtoDictIndex=1;
		dtoGroupIndex=0;
	}

	public String getPk()   {return (String)values[Pk];}
	public void setPk(String pk) {modified[Pk]=1;values[Pk]        =pk;};

	public String getPolid()   {return (String)values[Polid];}
	public void setPolid(String polid) {modified[Polid]=1;values[Polid]        =polid;};

	public Long getMtime()   {return (Long)values[Mtime];}
	public void setMtime(Long mtime) {modified[Mtime]=1;values[Mtime]        =mtime;};

	public String getModifier()   {return (String)values[Modifier];}
	public void setModifier(String modifier) {modified[Modifier]=1;values[Modifier]        =modifier;};

	public String getCreator()   {return (String)values[Creator];}
	public void setCreator(String creator) {modified[Creator]=1;values[Creator]        =creator;};

	public Long getCtime()   {return (Long)values[Ctime];}
	public void setCtime(Long ctime) {modified[Ctime]=1;values[Ctime]        =ctime;};

	/**
	 * Unboxes the stored Integer, so an unset field throws NullPointerException.
	 */
	public int getIsactiveIntValue()   {return (Integer)values[Isactive];}

	public Integer getIsactive()   {return (Integer)values[Isactive];}
	public void setIsactive(int i)    {modified[Isactive]=1;values[Isactive]=new Integer(i);};
	public void setIsactive(java.lang.Integer isactive) {modified[Isactive]=1;values[Isactive]  =isactive;};

	public byte[] getPolicy()   {return (byte[])values[Policy];}
	public void setPolicy(byte[] policy) {modified[Policy]=1;values[Policy]        =policy;};

	public String getResource()   {return (String)values[Resource];}
	public void setResource(String resource) {modified[Resource]=1;values[Resource]        =resource;};
	public Object[] getValues(){return values;};
	/**
	 * Flags fields through setAllModifiedFields(true) before replacing the array.
	 */
	public void           setValues(Object[] values){setAllModifiedFields(true);this.values=values;};
	public void    setDtoValue(int tag,Object value)throws Exception{
			// Dispatches on the tag to the typed setter, so a value of the wrong type fails with
			// ClassCastException; an unknown tag throws.
			if(tag==Pk)                  setPk           ((String)value);
		else if(tag==Polid)               setPolid        ((String)value);
		else if(tag==Mtime)               setMtime        ((Long)value);
		else if(tag==Modifier)            setModifier     ((String)value);
		else if(tag==Creator)             setCreator      ((String)value);
		else if(tag==Ctime)               setCtime        ((Long)value);
		else if(tag==Isactive)    {
			// Other types go through their string form: Long 5 becomes "5" and then Integer 5,
			// while null becomes "null" and throws NumberFormatException.
			if(value instanceof Integer) setIsactive     ((Integer)value);
			else                         setIsactive     (new Integer(value+""));
		}
		else if(tag==Policy)              setPolicy       ((byte[])value);
		else if(tag==Resource)            setResource     ((String)value);
		else throw new Exception("Unknown PRDto Tag:"+tag);
	}

	/**
	 * Every index is rejected with an Exception; addOrSetDto and setDto below do the same.
	 */
	public Object getDto(int dtoDictIndex) throws Exception{
		throw new Exception("getDto .. Unknown dtoDictIndex"+dtoDictIndex);
		}

	public void   addOrSetDto(com.melvitro.dto.base.DtoBase obj)throws Exception{
	short dtoDictIndex=obj.getDtoDictIndex();
		throw new Exception("addDto .. Unknown dtoDictIndex"+dtoDictIndex);
	}

	public void setDto(int dtoDictIndex, Object obj) throws Exception{
		throw new Exception("addDto .. Unknown dtoDictIndex"+dtoDictIndex);
	}

	public com.melvitro.dto.filter.FilterElement createFilterElement(com.melvitro.dto.filter.Filter f, com.melvitro.dto.filter.FilterElement parentfel, boolean isORRelation){
	com.melvitro.dto.filter.FilterElement fel;
		// With a parent the new element is joined to it; otherwise it starts a top-level fetch.
		if(parentfel!=null)
			fel=f.createFetchResultAndRelationJoin(parentfel,new PRDtoHandle());
		else
			fel=f.createFetchResultAndRelation(new PRDtoHandle());
	com.melvitro.dto.filter.FilterGroup fgrp=null;
		// The slot index is the filter field tag. The first non-null slot opens the group, OR or
		// AND by isORRelation, and each later one is added with setANDValue; e.g. Pk "a" and
		// Isactive 1 open a group on tag 0, then add an AND value on tag 6. If every slot is null,
		// no group is created.
		for(int i=0;i<values.length;i++)
			if(values[i]!=null){
				com.melvitro.dto.filter.FilterValue fv= new com.melvitro.dto.filter.FilterValue(i,"=",values[i]);
				if(fgrp==null){
					if(isORRelation)
						fgrp=fel.createORFilterGroup(fv);
					else
						fgrp=fel.createANDFilterGroup(fv);
				}else
					fgrp.setANDValue(fv);
			}
		return fel;
	}

	public String toString(){return toStringDto(false,false);}
	public String toStringDto(boolean dumpChilds, boolean dumpAll){
	java.io.ByteArrayOutputStream out=new java.io.ByteArrayOutputStream();
		// Errors while dumping are printed, and whatever was written so far is still returned.
		try{
			try{
				dumpDto(out,dumpChilds,dumpAll);
			}finally{
				out.close();
			}
		}catch(Exception e){
			e.printStackTrace ();
		}
		return out.toString();
	}
	public void dumpDto(java.io.OutputStream out, boolean dumpChilds, boolean dumpAll){
		try{
			dumpDto(out,dumpChilds,dumpAll,new java.util.HashMap());
		}catch(Exception e){
			e.printStackTrace ();
		}
	}
	public void dumpDto(java.io.OutputStream out, boolean dumpChilds, boolean dumpAll, java.util.HashMap map) throws Exception{
		out.write("*********************** d u m p D t o PRDto ****** S T A R T ******\n".getBytes());
		out.write(("********  Pk = '"+values[Pk]+"'\n").getBytes());
		out.write(("********  polid = '"+values[Polid]+"'\n").getBytes());
		out.write(("********  mtime = '"+values[Mtime]+"'\n").getBytes());
		out.write(("********  modifier = '"+values[Modifier]+"'\n").getBytes());
		out.write(("********  creator = '"+values[Creator]+"'\n").getBytes());
		out.write(("********  ctime = '"+values[Ctime]+"'\n").getBytes());
		out.write(("********  isactive = '"+values[Isactive]+"'\n").getBytes());
		// A byte array prints through its default toString, not its contents.
		out.write(("********  policy = '"+values[Policy]+"'\n").getBytes());
		out.write(("********  resource = '"+values[Resource]+"'\n").getBytes());

		// Records that a PRDto was dumped, with a null value.
		map.put("PRDto",null);
		if((dumpChilds||dumpAll)&&(!dumpAll)) dumpChilds=false;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The base class writes the state; the flush then pushes any buffered bytes to the stream.
		super.writeExternal(out);
		out.flush();
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
	}
}
