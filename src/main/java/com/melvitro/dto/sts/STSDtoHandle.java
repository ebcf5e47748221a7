package com.melvitro.dto.sts;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.DtoKeyHolder;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.ForeignHolder;
import com.melvitro.dto.base.PreferedInsertPkValue;
import com.melvitro.dto.base.Utilities;
import com.melvitro.dto.db.DBConnect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class STSDtoHandle extends DTOBaseHandle {


 public DTOBaseHandle getNewHandle(){ return new STSDtoHandle(); }

  public STSDtoHandle(){
  
   // Maps the DTO to table WST. Each DTOFieldDef's position argument must equal the matching
   // STSDto constant, and the trailing array lists 0 as the only primary key index.
   super("STSDto",
  "com.melvitro.dto.sts",
  "WST",
  "This is the primary key of massi dto",
  0,
  new Object[] { 
  new DTOFieldDef("Pk", "WST_PK", "java.lang.String", "char", 32, 0, "", "", true, "", "Primary key of my DTO", "", false, 1, "WST", -1, 0, 0, null),
  new DTOFieldDef("CTX", "WST_CTX", "java.lang.String", "varchar", 128, 1, "", "", false, "", "WS-Trust context", "", false, 1, "WST", -1, 0, 0, null),
  new DTOFieldDef("Expires", "WST_EXPIRES", "java.util.Date", "date", 0, 2, "", "", false, "", "Expires", "", false, 6, "WST", -1, 0, 0, null),
  new DTOFieldDef("Created", "WST_CREATED", "java.util.Date", "date", 0, 3, "", "", false, "", "", "", false, 6, "WST", -1, 0, 0, null),
  new DTOFieldDef("From", "WST_FROM", "java.lang.String", "varchar", 700, 4, "", "", false, "", "", "", false, 1, "WST", -1, 0, 0, null),
  new DTOFieldDef("MsgID", "WST_MSGID", "java.lang.String", "varchar", 200, 5, "unique not null", "", false, "", "", "", false, 1, "WST", -1, 0, 0, null),
  new DTOFieldDef("User", "WST_USER", "java.lang.String", "varchar", 700, 6, "", "", false, "", "", "", false, 1, "WST", -1, 0, 0, null),
  new DTOFieldDef("NewMsgID", "WST_NEWMSGID", "java.lang.String", "varchar", 700, 7, "", "", false, "", "", "", false, 1, "WST", -1, 0, 0, null),
  new DTOFieldDef("Nonce", "WST_NONCE", "byte[]", "BLOB", 0, 8, "", "", false, "", "", "", false, 0, "WST", -1, 0, 0, null),
  new DTOFieldDef("AppliesTo", "WST_APPTO", "java.lang.String", "varchar", 700, 9, "", "", false, "", "", "", false, 1, "WST", -1, 0, 0, null)
  }
     , new int[]{ 0}
);
  // Registers Pk as the primary key of STSDto in the shared DtoKeyHolder, and this runs on every
  // construction.
  initDtoKeyHolder();
}

public static void initDtoKeyHolder(){
  DtoKeyHolder.getInstance().addPrimary("STSDto",
  new DTOFieldDef("Pk", "WST_PK", "java.lang.String", "char", 32, 0, "", "", true, "", "Primary key of my DTO", "", false, 1, "WST", -1, 0, 0, null)
);
}

/**
 * A deserialized handle does not pass through the constructor, so the key registration is repeated
 * here. No fields are read from the stream.
 */
private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  initDtoKeyHolder();
}

/* ---- ---- Methoden fuer die Persistenz-Schicht ---- ---- ---- */

public static void setDtoDefValues( STSDto val ) throws Exception {
  // Fills every slot except Nonce (8) through setDtoValueFast rather than the setters. Pk gets a
  // new GUID, both dates get the current time, and the rest get fixed placeholder strings.
  val.setDtoValueFast( STSDto.Pk,Utilities.generateGUID(new Object()));
  val.setDtoValueFast( STSDto.CTX,"cTX");
  val.setDtoValueFast( STSDto.Expires,new Date());
  val.setDtoValueFast( STSDto.Created,new Date());
  val.setDtoValueFast( STSDto.From,"from");
  val.setDtoValueFast( STSDto.MsgID,"msgID");
  val.setDtoValueFast( STSDto.User,"user");
  val.setDtoValueFast( STSDto.NewMsgID,"newMsgID");
  val.setDtoValueFast( STSDto.AppliesTo,"appliesTo");
}

public DtoBase getNewDto() throws Exception {
  // The new DTO is also kept in the handle's dto field.
  dto= new STSDto();
  return dto;
}

/** Inserts the Dto.
* if Dto Primary Keys == null the method assign and generates it
* generate the right insert Sql and call DB Connection
*
* @param dbconn DBConnector
* @param dto   actual Dto
*
**/
public void insert( DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception {
  // Each call starts with an empty map, so a missing foreign key can only come from getParentDto.
  _insert( dbconn , dto , dtoHandles, baseHandles , new HashMap());
}

public void insertOrUpdate( DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles , DTOBaseHandle[] baseHandles) throws Exception {
  _insertOrUpdate(dbconn, dto, dtoHandles , baseHandles , new HashMap());
}

 public void _insert( DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles, HashMap map)throws Exception{

 //*** Get specif DTO ****************************************
 STSDto dto = (STSDto)dtoB;
// Work happens only while 0 is in dtoHandles. It is removed after the statement runs, so a
// repeated call does nothing.
if (dtoHandles.contains(0)){

   long start=System.currentTimeMillis();
    fine("Start SQL-_insert at:STSDto");
 //* Generate PrimaryKey(s) for this Dto (is pk is null)
 //*********** Get the PrimaryKey Values ***************************************
 for ( int i=0; i< pKIndexes.length;i++){

  // A null key is replaced by a generated GUID, and keys already set are kept as given.
  if (dto.getDtoValue(pKIndexes[i])==null){
    fine("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >"+i+")");
    dto.setDtoValueFast(pKIndexes[i],Utilities.generateGUID(new Object()));
  }
 }
 //*********************************************************************************
 //*********** Get the ForeignKey Values ***************************************
 for ( int i=0; i< vecForeign.size();i++){
  ForeignHolder foreignHolder =(ForeignHolder) vecForeign.elementAt(i);
  if (dto.getDtoValue(foreignHolder.getMyIndex())==null){
    fine("One of the ForeignKey(s) is empty -> generate it for (DTO.index >"+foreignHolder.getMyIndex()+")");
    fine("Try to get ForeignKey from refMap: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex());
    // The parent is looked up first in the map of DTOs stored earlier with this map, keyed by DTO
    // name, then through the DTO's own parent link. A missing parent or parent key throws before
    // any SQL is sent.
    DtoBase parent = (DtoBase) map.get(foreignHolder.getDtoName());
    if (parent==null){
      fine("Parent from refMap is null ! ParentDTO: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex()+" try to get it from ParentDTO ...");
      parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
      // third possibility ... get it from the list !?
    }
    if (parent==null)throw new Exception("ParentDTO ("+foreignHolder.getDtoName()+") not found. ");
    Object objForeign = parent.getValues()[foreignHolder.getParentIndex()];
    if (objForeign == null) { throw new Exception("ParentDTO ("+foreignHolder.getDtoName()+") found but PrimaryKey (index:"+foreignHolder.getParentIndex()+" for this ForeignKey is empty");}
    dto.setDtoValueFast(foreignHolder.getMyIndex(),objForeign);
  }
 }
 //******generate SQL ****************************************************
 dto.setAllModifiedFields(false);  // Kann auf false gesetzt werden (leichzeitiges Speichern verhindern)
 // Registers this DTO under its name so DTOs stored later with the same map can copy its keys.
 map.put("STSDto",dto);           // paranoia - Schutz
 PreparedStatement sql = createInsertSql( dbconn, dto.getValues(), getFields() );
 // The insert is built from every slot, modified or not.
 dbconn.executeInsertUpdate(sql);
//--------------------------
 dtoHandles.remove(0);
 fine("SQL-Execute: STSDto._insert in > "+(System.currentTimeMillis()-start));
 } // DTO-Handle

}

 public void _insertOrUpdate( DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles, HashMap map) throws Exception{ 

 //*** Get specif DTO ****************************************
 STSDto dto = (STSDto)dtoB;
if (dtoHandles.contains(0)){

 long start=System.currentTimeMillis();
 // The call starts as an update. Any null or PreferedInsertPkValue key switches it to an insert.
 boolean  isUpdate = true;
 fine("Start SQL-_insertOrUpdate at:STSDto");
 //**** Generate PrimaryKey(s) when they are null ********
 for ( int i=0; i< pKIndexes.length;i++){
  Object pkObj = dto.getDtoValue(pKIndexes[i]);
  if ((pkObj==null)||(pkObj instanceof PreferedInsertPkValue)){
    if (pkObj==null){
     fine("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >"+i+")");
     dto.setDtoValueFast(pKIndexes[i],Utilities.generateGUID(new Object()));
    }else{
     fine("PreferedInsertPkValue found for (DTO.index >"+i+")");
     // The PreferedInsertPkValue is replaced by its getPkFor value, and the row is then inserted,
     // not updated.
     dto.setDtoValueFast(pKIndexes[i],((PreferedInsertPkValue)pkObj).getPkFor());
    }
    isUpdate = false;
  }
 }
//**** Retrieve foreign key values from the parent***********************************
 for ( int i=0; i< vecForeign.size();i++){
  ForeignHolder foreignHolder =(ForeignHolder) vecForeign.elementAt(i);
  if (dto.getDtoValue(foreignHolder.getMyIndex())==null){
    fine("One of the ForeignKey(s) is empty -> generate it for (DTO.index >"+foreignHolder.getMyIndex()+")");
    fine("Try to get ForeignKey from refMap: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex());
    DtoBase parent = (DtoBase) map.get(foreignHolder.getDtoName());
    if (parent==null){
      fine("Parent from refMap is null ! ParentDTO: >"+foreignHolder.getDtoName()+" with index >"+foreignHolder.getParentIndex()+" try to get it from ParentDTO ...");
      parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
      // third possibility ... get it from the list !?
    }
    if (parent==null)throw new Exception("ParentDTO ("+foreignHolder.getDtoName()+") not found. ");
    Object objForeign = parent.getValues()[foreignHolder.getParentIndex()];
    if (objForeign == null) { throw new Exception("ParentDTO ("+foreignHolder.getDtoName()+") found but PrimaryKey (index:"+foreignHolder.getParentIndex()+" for this ForeignKey is empty");}
    dto.setDtoValueFast(foreignHolder.getMyIndex(),objForeign);
  }
 }
//*************************************************************************************
 map.put("STSDto",dto);           // paranoia - Schutz
 // With a null key or no modified field nothing is written, but 0 is still removed from
 // dtoHandles.
 if (isUpdate) {

   //*****************************************************************************************
   //****** generate the right sql statement               *************************************
   //*****************************************************************************************
   if ((!areKeysNotNull(dto.getValues(), "STSDto")) || (!dto.isDtoModified())){
     fine("No STSDto.update   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
     dtoHandles.remove(0);

   }else{
    // Only the fields flagged modified are passed for the update.
    PreparedStatement sql = createUpdateSql(dbconn, dto.getValues(), getFields(),dto.getAllModifiedFields()); 
    //--- Den dbcon teil reproduzieren --------------
    dbconn.executeInsertUpdate(sql);
    //--------------------------
    dtoHandles.remove(0);
   }
 } else{
    //*****************************************************************************************************************************************************
    //************* generate SQL ****************************************************
    dto.setAllModifiedFields(false);
    // Modified flags are cleared before the insert, as in _insert, and the insert is built from
    // every slot.
    PreparedStatement sql = createInsertSql(dbconn, dto.getValues(), getFields());
    dbconn.executeInsertUpdate(sql);
    dtoHandles.remove(0);
 }
  fine("SQL-Execute: STSDto._insertOrUpdate in > "+(System.currentTimeMillis()-start));
 } // DTO-handle
 }

/**
 * Updates the DTO in the database.
 * <p>
 * If the primary keys of the DTO object are null or the DTO object has not been modified, the method
 * removes the DTO from dtoHandles without updating the database.
 * Otherwise, it generates a SQL statement for updating the database using the createUpdateSql() method and 
 * executes it using the dbconn.executeInsertUpdate() method.
 * 
 * @param dbconn The DBConnect object representing the database connection.
 * @param dtoB The DtoBase object representing the DTO.
 * @param dtoHandles A FastVecInt object containing the handles of the DTO objects to be updated.
 * @param baseHandles An array of DTOBaseHandle objects.
 * @throws Exception If an error occurs while updating the database.
 */
public void updateWithPk( DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles , DTOBaseHandle[] baseHandles) throws Exception {

   //*** Get specif DTO ****************************************
   STSDto dto = (STSDto)dtoB;
 // Unlike _insertOrUpdate, this checks only primary keys and never generates them or copies
 // foreign keys. The elapsed time is logged only when a statement runs.
 if (dtoHandles.contains(0)){

   long start=System.currentTimeMillis();
   fine("Start SQL-updateWithPk at:STSDto");
   //*****************************************************************************************
   //****** generate the right sql statement               *************************************
   //*****************************************************************************************
   if ((!arePrimaryKeysNotNull(dto.getValues(), "STSDto")) || (!dto.isDtoModified())){
     fine("No STSDto.updateWithPk   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
     dtoHandles.remove(0);
   }else{
    PreparedStatement sql = createUpdateSql(dbconn, dto.getValues(), getFields(),dto.getAllModifiedFields());
    //--- Den dbcon teil reproduzieren --------------
       dbconn.executeInsertUpdate(sql);
       //--------------------------
       dtoHandles.remove(0);
      fine("SQL-Execute: STSDto.updateWithPk in > "+(System.currentTimeMillis()-start));

   }

 }

}

/**
 * Deletes Data Transfer Object (DTO) from database through SQL query.
 * @param dbconn - DBConnect class instance for database communication
 * @param dtoB - DtoBase subclass instance for data transfer object
 * @param dtoHandles - FastVecInt class instance for data transfer object handles
 * @param baseHandles - DTOBaseHandle class instance array for data transfer object base handles
 * @throws Exception - if an error occurs while deleting DTO from database
 */public void deleteWithPk( DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles , DTOBaseHandle[] baseHandles) throws Exception {

   //*** Get specif DTO ****************************************
   STSDto dto = (STSDto)dtoB;
 if (dtoHandles.contains(0)){

   long start=System.currentTimeMillis();
    fine("Start SQL-deleteWithPk at:STSDto");

   //*****************************************************************************************
   //****** generate the right sql statement               *************************************

   if(!arePrimaryKeysNotNull(dto.getValues(), "STSDto")){
     fine("No STSDto.deleteWithPk Dto Primary null  and remove Dto from vecDtoHandles !!!! ");
     // Without a primary key the handle is dropped and no delete is sent.
     dtoHandles.remove(0);
   }else{
    PreparedStatement sql = createDeleteSql(dbconn, dto.getValues(), getFields());

    dbconn.executeInsertUpdate(sql);
       //--------------------------
       dtoHandles.remove(0);
      fine("SQL-Execute: STSDto.deleteWithPk in > "+(System.currentTimeMillis()-start));

   }

 }

}

public void fillAllDefault(STSDto dto_, Vector vecDtoHandles) throws Exception {
  setDtoDefValues( dto_);
  // The DTO name string, not a handle object, is recorded in vecDtoHandles.
  vecDtoHandles.add("STSDto");
}
}
