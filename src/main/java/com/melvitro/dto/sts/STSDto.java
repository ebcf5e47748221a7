/*
 * STSDto holds ten record fields in the inherited values array, one slot per index constant, with
 * a parallel modified array of flags. Typed getters cast their slot, and setters set the slot's
 * flag before storing the value. setDtoValue routes a numeric index to the matching typed setter,
 * so generic callers get the same cast and flagging. createFilterElement turns the non-null slots
 * into equality filters, and the dump methods print each slot for toString. Serialization is left
 * to DtoBase.
 */
package com.melvitro.dto.sts;

import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;
import com.melvitro.dto.filter.FilterValue;

import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlType;

@XmlType(namespace="http://server.wsdl.spirit.com/", name="sTSDto")
public class STSDto
 extends DtoBase
 implements Externalizable
{
/**
 * Each constant is both a slot index into values and modified and the field number used by
 * setDtoValue and the filter values; they run 0 to 9, so both arrays need at least ten entries.
 */
public static final int Pk = 0;
public static final int CTX = 1;
public static final int Expires = 2;
public static final int Created = 3;
public static final int From = 4;
public static final int MsgID = 5;
public static final int User = 6;
public static final int NewMsgID = 7;
public static final int Nonce = 8;
public static final int AppliesTo = 9;





public STSDto(){
 // Ten matches the ten index constants, so every accessor's index is in range.
 values = new Object[10];
 modified = new byte[10];
 dtoDictIndex=0;
 dtoGroupIndex=0;
}

/**
 * The arrays are kept as given, without length checks, so callers must pass at least ten entries
 * or accessors such as getAppliesTo (index 9) fail.
 */
public STSDto(Object[] values, byte[] modified, Object[] childsParents){
 this.values = values;
 this.modified = modified;

 dtoDictIndex=0;
 dtoGroupIndex=0;
 
}

public String getPk()
{
 return ((String)super.values[Pk]);
}

public void setPk( String value )
{
  // The flag is set even when value is null, so clearing a field still counts as a change.
  modified[Pk] = 1;
  super.values[Pk] = value;
}

public String getCTX()
{
 return ((String)super.values[CTX]);
}

public void setCTX( String value )
{
  modified[CTX] = 1;
  super.values[CTX] = value;
}

public Date getExpires()
{
 return ((Date)super.values[Expires]);
}

public void setExpires( Date value )
{
  modified[Expires] = 1;
  super.values[Expires] = value;
}

public Date getCreated()
{
 return ((Date)super.values[Created]);
}

public void setCreated( Date value )
{
  modified[Created] = 1;
  super.values[Created] = value;
}

public String getFrom()
{
 return ((String)super.values[From]);
}

public void setFrom( String value )
{
  modified[From] = 1;
  super.values[From] = value;
}

public String getMsgID()
{
 return ((String)super.values[MsgID]);
}

public void setMsgID( String value )
{
  modified[MsgID] = 1;
  super.values[MsgID] = value;
}

public String getUser()
{
 return ((String)super.values[User]);
}

public void setUser( String value )
{
  modified[User] = 1;
  super.values[User] = value;
}

public String getNewMsgID()
{
 return ((String)super.values[NewMsgID]);
}

public void setNewMsgID( String value )
{
  modified[NewMsgID] = 1;
  super.values[NewMsgID] = value;
}

public byte[] getNonce()
{
 // The stored array itself is returned, so editing its bytes changes this DTO without setting the
 // Nonce flag.
 return((byte[])super.values[Nonce]);
}

public void setNonce( byte[] value )
{
  modified[Nonce] = 1;
  super.values[Nonce] = value;
}

public String getAppliesTo()
{
 return ((String)super.values[AppliesTo]);
}

public void setAppliesTo( String value )
{
  modified[AppliesTo] = 1;
  super.values[AppliesTo] = value;
}

/*================ Standard Methoden  =====================
*********************************************************/

public Object[] getValues()
{
  return super.values;
}

public void setValues( Object[] vals )
{
  // Flags are set on the existing modified array before the values array is replaced; vals is not
  // length-checked.
  this.setAllModifiedFields(true);
  super.values = vals;
}

/**
 * A value of the wrong type fails in the cast with ClassCastException, for example index 2
 * (Expires) with a String. Indexes outside 0 to 9 reach the final branch.
 */
public void setDtoValue( int index, Object value) throws Exception{
 if ( index == Pk ){
   setPk((String)value);
 }else if ( index == CTX ){
   setCTX((String)value);
 }else if ( index == Expires ){
   setExpires((Date)value);
 }else if ( index == Created ){
   setCreated((Date)value);
 }else if ( index == From ){
   setFrom((String)value);
 }else if ( index == MsgID ){
   setMsgID((String)value);
 }else if ( index == User ){
   setUser((String)value);
 }else if ( index == NewMsgID ){
   setNewMsgID((String)value);
 }else if ( index == Nonce ){
   setNonce((byte[])value);
 }else if ( index == AppliesTo ){
   setAppliesTo((String)value);
 }else{
   throw new Exception( "Unknown STSDto Tag:" + index );
 }
}

/**
 * STSDto has no child DTOs, so each lookup of one by id ends in an exception.
 */
public Object getDto(int dtoId)throws Exception{
  throw new Exception( "getDto .. Unknown dtoDictIndex" + dtoId );
}

public void addOrSetDto(DtoBase dto)throws Exception{

  short dcode = dto.getDtoDictIndex();
  
  throw new Exception( "addDto .. Unknown dtoDictIndex" + dcode );
}

public void setDto(int dtoId, Object val)throws Exception{
  
  throw new Exception( "addDto .. Unknown dtoDictIndex" + dtoId );
}

public FilterElement createFilterElement(Filter f, FilterElement parentfel, boolean isORRelation){
 FilterElement fel;

 if ( parentfel != null ) {
  fel = f.createFetchResultAndRelationJoin(parentfel, new STSDtoHandle());
 }else{
  fel = f.createFetchResultAndRelation(new STSDtoHandle());
 }
 FilterGroup fgrp=null;
 
 // The first non-null slot opens the group, as OR or AND according to isORRelation; every later
 // slot is joined with setANDValue. Example: with Pk and User set and isORRelation true, Pk's
 // equality starts an OR group and User's is added as an AND value. If all slots are null, fel is
 // returned without a group.
 for ( int i=0;i<values.length; i++){
  if (values[i]!=null){
    FilterValue fv=new FilterValue(i, "=", values[i]);
    if (fgrp==null){
     if (isORRelation) {
       fgrp = fel.createORFilterGroup(fv);
     }else{
       fgrp = fel.createANDFilterGroup(fv);
     }
    }else {
    fgrp.setANDValue(fv);
   }
  }
 }

 return fel;
}


public String toString() {
  return this.toStringDto(false,false);
}

/**
 * Exceptions from dumping are only printed, so the text written before the failure is still
 * returned.
 */
public String toStringDto(boolean dumpChilds, boolean dumpAll) {
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  try {
    try {
    dumpDto(out, dumpChilds, dumpAll);
    } finally {
      out.close();
    }
  }catch(Exception e){ e.printStackTrace(); }
  return out.toString();
}

public void dumpDto(OutputStream out, boolean dumpChilds, boolean dumpAll) {
  try {
  dumpDto(out, dumpChilds, dumpAll, new HashMap());
  }catch(Exception e){ e.printStackTrace(); }
}

/**
 * Writes one line per slot; a null slot prints as null between the quotes.
 */
public void dumpDto(OutputStream out, boolean dumpChilds, boolean dumpAll, HashMap map) throws Exception {
  out.write("*********************** d u m p D t o STSDto ****** S T A R T ******\n".getBytes());
  out.write(("********  Pk = '" + values[Pk] + "'\n").getBytes());
  out.write(("********  CTX = '" + values[CTX] + "'\n").getBytes());
  out.write(("********  Expires = '" + values[Expires] + "'\n").getBytes());
  out.write(("********  Created = '" + values[Created] + "'\n").getBytes());
  out.write(("********  From = '" + values[From] + "'\n").getBytes());
  out.write(("********  MsgID = '" + values[MsgID] + "'\n").getBytes());
  out.write(("********  User = '" + values[User] + "'\n").getBytes());
  out.write(("********  NewMsgID = '" + values[NewMsgID] + "'\n").getBytes());
  // Nonce is a byte array, so the line shows the array's identity string, not its bytes.
  out.write(("********  Nonce = '" + values[Nonce] + "'\n").getBytes());
  out.write(("********  AppliesTo = '" + values[AppliesTo] + "'\n").getBytes());

  map.put("STSDto",null);                       // Muss gesetzt werden

  if (( dumpChilds || dumpAll) && (!dumpAll) ) { dumpChilds=false; }
}

// *********************************************************************************************
                      /** SERIALISING **/

   public void writeExternal(ObjectOutput out) throws IOException{
    // STSDto adds no state of its own, so the base class writes all of it; readExternal mirrors
    // this.
    super.writeExternal(out);

   out.flush();
   }

   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
   }


}
