/*
 * Maps PRDto objects onto the POLREP table and runs their insert, insert-or-update, update and
 * delete statements through DBConnect. The constructor gives the base handle nine column
 * definitions with position 0 as the only primary key, and registers that key in the shared
 * DtoKeyHolder, again after deserialization. Each write method first checks that handle id 1 is
 * still in the caller's dtoHandles list and removes it once handled, so a DTO is written at most
 * once per list. The insert paths fill empty primary keys with GUIDs, copy empty foreign keys from
 * parent DTOs, and publish this DTO in a name-keyed map under "PRDto".
 */
package com.melvitro.dto.pki;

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
import java.util.HashMap;
import java.util.Vector;

/**
 * Handle for the PRDto type; SQL building (createInsertSql, createUpdateSql, createDeleteSql), the
 * key checks, pKIndexes, vecForeign and the logging method fine are all inherited from
 * DTOBaseHandle.
 */
public class PRDtoHandle extends DTOBaseHandle {

  /*--------------- extern methods:  -------------*/

  public DTOBaseHandle getNewHandle() {
      // Builds the new handle through the constructor, so the key registration runs again for it.
      return new PRDtoHandle();
  }

  /**
   * Each DTOFieldDef pairs a DTO property with its POLREP column, Java type, SQL type, size and
   * position 0 to 8; the trailing array {0} names position 0, Pk, as the primary key index.
   */
  public PRDtoHandle() {
      // constructor:
      super(
          "PRDto",
          "com.melvitro.dto.pki",
          "POLREP",
          "",
          1,
          new Object[]{
              new DTOFieldDef("Pk","POLREP_PK","java.lang.String","char",32,0,"","",true,"","Primary key of my DTO","",false,1,"POLREP",-1,0,0,null),
              new DTOFieldDef("polid","POLREP_POLID","java.lang.String","varchar",250,1,"unique not null","",false,"","Distinguished Name of the CA","",false,1,"POLREP",-1,0,0,null),
              new DTOFieldDef("mtime","POLREP_MTIME","java.lang.Long","long",0,2,"","",false,"","Alias of the CA","",false,5,"POLREP",-1,0,0,null),
              new DTOFieldDef("modifier","POLREP_MODIFIER","java.lang.String","varchar",1000,3,"","",false,"","","",false,1,"POLREP",-1,0,0,null),
              new DTOFieldDef("creator","POLREP_CREATOR","java.lang.String","varchar",1000,4,"","",false,"","","",false,1,"POLREP",-1,0,0,null),
              new DTOFieldDef("ctime","POLREP_CTIME","java.lang.Long","long",0,5,"","",false,"","","",false,5,"POLREP",-1,0,0,null),
              new DTOFieldDef("isactive","POLREP_ISACTIVE","java.lang.Integer","integer",32,6,"","",false,"","","",false,2,"POLREP",-1,0,0,null),
              new DTOFieldDef("policy","POLREP_POLICY","byte[]","BLOB",0,7,"","",false,"","","",false,0,"POLREP",-1,0,0,null),
              new DTOFieldDef("resource","POLREP_RESOURCE","java.lang.String","varchar",1000,8,"","",false,"","","",false,1,"POLREP",-1,0,0,null)
          },
          new int[]{0}

      );

    // Registering here means the DtoKeyHolder knows the PRDto primary key as soon as any handle
    // has been constructed.
    initDtoKeyHolder();
  }

  public static void initDtoKeyHolder() {
      // This definition repeats the Pk entry passed to the constructor, so the two must be changed
      // together if the key column changes.
      DtoKeyHolder.getInstance().addPrimary("PRDto",
          new DTOFieldDef("Pk", "POLREP_PK", "java.lang.String", "char", 32, 0, "", "", true, "",
                          "Primary key of my DTO", "", false, 1, "POLREP", -1, 0, 0, null));
  }

  /**
   * Java calls this hook when a handle is read from a stream; a handle arriving in another JVM
   * would otherwise leave that JVM's DtoKeyHolder without the PRDto key, because the constructor
   * does not run on deserialization.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // only the most important DtoKeys pushed to DtoKeyHolder
      initDtoKeyHolder();
  }


  /** this is the default set value method */
  public static void setDtoDefValues(PRDto dto) throws Exception {
          // Every (Primary)field of my DTO must be set. use dto.setDtoValueFast(...)
        dto.setDtoValueFast(PRDto.Pk,Utilities.generateGUID(new java.lang.Object()));
        // Mtime, Ctime and Policy get no default and stay null.
        dto.setDtoValueFast(PRDto.Polid,"polid");
        // Modifier, Creator and Resource, like Polid above, get their own property names as
        // placeholder text rather than null.
        dto.setDtoValueFast(PRDto.Modifier,"modifier");
        dto.setDtoValueFast(PRDto.Creator,"creator");
        // Isactive starts at 0, boxed as an Integer to match the java.lang.Integer type declared
        // for POLREP_ISACTIVE.
        dto.setDtoValueFast(PRDto.Isactive,new Integer(0));
        dto.setDtoValueFast(PRDto.Resource,"resource");
  }

  public DtoBase getNewDto() throws Exception {
      // The new DTO is kept in the inherited dto field as well as returned, so the handle holds
      // the last DTO it created.
      dto = new PRDto();
      return dto;
  }

   public void insert(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception {
      // A new empty map per call means no DTO has been published yet, so foreign keys can only
      // come from getParentDto; passing one shared map to _insert lets later DTOs find this one by
      // name.
      _insert(dbconn, dto, dtoHandles, baseHandles, new HashMap());
   }

   public void insertOrUpdate(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception {
       // Same fresh-map behaviour as insert, for the insert-or-update path.
       _insertOrUpdate(dbconn, dto, dtoHandles, baseHandles, new HashMap());
   }


  //*--------------- internal methods:  -------------*/

  public void _insert(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles, HashMap map) throws Exception {
    // Passing a DTO of another type fails here with a ClassCastException.
    PRDto dto = (PRDto) dtoB;

    // Id 1 marks this PRDto handle as still pending in dtoHandles; once an earlier write has
    // removed it, the call does nothing.
    if( !dtoHandles.contains(1) ) {
      return;
    }
      // The start time feeds only the elapsed-milliseconds log line at the end.
      long start = System.currentTimeMillis();
      fine("Start SQL-_insert at:PRDto");

      // Example: with pKIndexes {0} and Pk null, a new GUID is written into field 0; a Pk already
      // set is kept.
      for (int i = 0; i < pKIndexes.length; i++) {
        if (dto.getDtoValue(pKIndexes[i]) == null) {
          fine("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >" + i + ")");
          //set PrimaryKey id !!!
          dto.setDtoValueFast(pKIndexes[i], Utilities.generateGUID(new java.lang.Object()));
        }
      }
      // Reference to other Dtos: read the Parent objects and set the
      // ForeignKeys in __this__ only if null ! Else the key has beeen already set !!!
      for (int i = 0; i < vecForeign.size(); i++) {
        ForeignHolder foreignHolder = (ForeignHolder) vecForeign.elementAt(i);
        // Only empty foreign-key fields are filled, so a value already set by the caller is kept
        // over the parent's key.
        if (dto.getDtoValue(foreignHolder.getMyIndex()) == null) {
          fine("One of the ForeignKey(s) is empty -> generate it for (DTO.index >" +
               foreignHolder.getMyIndex() + ")");
          fine("Try to get ForeignKey from refMap: >" + foreignHolder.getDtoName() + " with index >" +
               foreignHolder.getParentIndex());
          // first try to get it from ref. Map, else get it from ParentDTO !!!!!
          DtoBase parent = (DtoBase) map.get(foreignHolder.getDtoName());
          // The reference map is tried first because it holds DTOs published earlier with the same
          // map, including their freshly generated keys; getParentDto is the fallback.
          if (parent == null) {
            fine("Parent from refMap is null ! ParentDTO: >" + foreignHolder.getDtoName() + " with index >" +
                 foreignHolder.getParentIndex() + " try to get it from ParentDTO ...");
            parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
          }
          // A missing parent aborts with an exception before any SQL runs, and id 1 stays in
          // dtoHandles.
          if (parent == null) {
            throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") not found. ");
          }

          // read ForeignKey(s) from ParentDTO:
          Object objForeign = parent.getValues()[foreignHolder.getParentIndex()];
          // A parent found without a value at the referenced index also aborts, since there is
          // nothing to copy into this DTO.
          if (objForeign == null) {
            throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") found but PrimaryKey (index:" +
                                foreignHolder.getParentIndex() + " for this ForeignKey is empty");
          }
          dto.setDtoValueFast(foreignHolder.getMyIndex(), objForeign);
        }
      }
      // Modified flags are cleared before the insert runs, so they are already false even if the
      // insert then throws.
      dto.setAllModifiedFields(false); // set allModifiedFields manually for insert to false !
      // Published before the insert so DTOs handled later with the same map can copy this primary
      // key; a second PRDto in the same map replaces this entry.
      map.put("PRDto", dto);
      // no check if primary key not null: must be null when inserted
      // no check if dto modfied, when inserted it should have changed
      PreparedStatement sql = createInsertSql(dbconn, dto.getValues(), getFields());
      dbconn.executeInsertUpdate(sql);
      // Id 1 is removed only after executeInsertUpdate returns, so a failing statement leaves the
      // DTO pending.
      dtoHandles.remove(1);
      fine("SQL-Execute: PRDto._insert in > " + (System.currentTimeMillis() - start));
  }


  public void _insertOrUpdate(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles, HashMap map) throws Exception {
      PRDto dto = (PRDto) dtoB;
      if( !dtoHandles.contains(1) ) {
          return;
      }
      long start = System.currentTimeMillis();
      // isUpdate stays true only while no primary key needs filling; a generated or preferred key
      // means the row is inserted instead.
      boolean isUpdate = true;
      fine("Start SQL-_insertOrUpdate at:PRDto");
      //set the primary keys:
      for (int i = 0; i < pKIndexes.length; i++) {
          Object pkObj = dto.getDtoValue(pKIndexes[i]);
          // A PreferedInsertPkValue in the key field is replaced by the value from getPkFor(), and
          // like a null key it forces an INSERT.
          if (pkObj == null || pkObj instanceof PreferedInsertPkValue) {
              if (pkObj == null) {
                  fine("One of the PrimaryKey(s) is empty -> generate it for (DTO.index >" + i + ")");
                  dto.setDtoValueFast(pKIndexes[i], Utilities.generateGUID(new java.lang.Object()));
              }else {
                  fine("PreferedInsertPkValue found for (DTO.index >" + i + ")");
                  dto.setDtoValueFast(pKIndexes[i], ( (PreferedInsertPkValue) pkObj).getPkFor());
              }
              isUpdate = false;
              // we need here a insert statement because of using the preferemce value !!!
          }
      }
    //set the foreign keys read from "parent" dtos:
    for (int i = 0; i < vecForeign.size(); i++) {
      ForeignHolder foreignHolder = (ForeignHolder) vecForeign.elementAt(i);
      if (dto.getDtoValue(foreignHolder.getMyIndex()) == null) {
        fine("One of the ForeignKey(s) is empty -> generate it for (DTO.index >" +
             foreignHolder.getMyIndex() + ")");
        fine("Try to get ForeignKey from refMap: >" + foreignHolder.getDtoName() + " with index >" +
             foreignHolder.getParentIndex());
        // first try to get it from ref. Map, else get it from ParentDto !!!!!
        DtoBase parent = (DtoBase) map.get(foreignHolder.getDtoName());
        if (parent == null) {
          fine("Parent from refMap is null ! ParentDTO: >" + foreignHolder.getDtoName() + " with index >" +
               foreignHolder.getParentIndex() + " try to get it from ParentDTO ...");
          parent = dto.getParentDto(foreignHolder.getDtoDictIndex());
        }
        if (parent == null) {
          throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") not found. ");
        }

        // read ForeignKey(s) from ParentDTO:
        Object objForeign = parent.getValues()[foreignHolder.getParentIndex()];
        if (objForeign == null) {
          throw new Exception("ParentDTO (" + foreignHolder.getDtoName() + ") found but PrimaryKey (index:" +
                              foreignHolder.getParentIndex() + " for this ForeignKey is empty");
        }
        dto.setDtoValueFast(foreignHolder.getMyIndex(), objForeign);
      }
    }
    map.put("PRDto", dto);
    // Example: Pk already holds a plain string, so isUpdate stays true and an UPDATE runs only if
    // areKeysNotNull passes and the DTO is modified, using just the fields from
    // getAllModifiedFields.
    if (isUpdate)  {
        // we need to validate if this is ok: the DTO might not have any keys: then we cannot update itnernal ...
        if (areKeysNotNull(dto.getValues(), "PRDto") && dto.isDtoModified()) {
            PreparedStatement sql = createUpdateSql(dbconn, dto.getValues(), getFields(),
                                                    dto.getAllModifiedFields());
            dbconn.executeInsertUpdate(sql);
            dtoHandles.remove(1);
        } else {
            fine(
                    "No PRDto.update   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
            dtoHandles.remove(1);
        }
    } else {
        // Same order as _insert: flags cleared, then the INSERT built from all field values.
        dto.setAllModifiedFields(false); // set allModifiedFields manually for insert to false !
        PreparedStatement sql = createInsertSql(dbconn, dto.getValues(), getFields());
        dbconn.executeInsertUpdate(sql);
        dtoHandles.remove(1);
    }
    fine("SQL-Execute: PRDto._insertOrUpdate in > " + (System.currentTimeMillis() - start));
  }

  /**
   * Unlike _insertOrUpdate, no keys are generated and no parent is consulted; it calls
   * arePrimaryKeysNotNull where _insertOrUpdate calls areKeysNotNull.
   */
  public void updateWithPk(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception {
      PRDto dto = (PRDto) dtoB;
      if( !dtoHandles.contains(1) ) {
          return;
      }
      long start = System.currentTimeMillis();

      fine("Start SQL-updateWithPk at:PRDto");

      // no access to "parent" dto needed here ...
      if (arePrimaryKeysNotNull(dto.getValues(), "PRDto") && dto.isDtoModified()) {
        PreparedStatement sql = createUpdateSql(dbconn, dto.getValues(), getFields(),
                                                dto.getAllModifiedFields());
        dbconn.executeInsertUpdate(sql);
        dtoHandles.remove(1);
        fine("SQL-Execute: PRDto.updateWithPk in > " + (System.currentTimeMillis() - start));
      } else {
        fine(
            "No PRDto.updateWithPk   Dto Primary or Foreign null or DTO has not been modified.  and remove Dto from vecDtoHandles !!!! ");
        // Skipped updates still remove id 1, so an unmodified or keyless DTO counts as handled.
        dtoHandles.remove(1);
      }
  }

  /**
   * A DTO with an empty Pk produces no DELETE but still has id 1 removed; otherwise the statement
   * is built from the values and field definitions.
   */
  public void deleteWithPk(DBConnect dbconn, DtoBase dtoB, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception {
      PRDto dto = (PRDto) dtoB;
      if( !dtoHandles.contains(1) ) {
          return;
      }
      long start = System.currentTimeMillis();
      fine("Start SQL-deleteWithPk at:PRDto");

      if (!arePrimaryKeysNotNull(dto.getValues(), "PRDto")) {
        fine(
            "No PRDto.deleteWithPk Dto Primary null  and remove Dto from vecDtoHandles !!!! ");
        dtoHandles.remove(1);
      } else {
        PreparedStatement sql = createDeleteSql(dbconn, dto.getValues(), getFields());
        dbconn.executeInsertUpdate(sql);
        dtoHandles.remove(1);
        fine("SQL-Execute: PRDto.deleteWithPk in > " + (System.currentTimeMillis() - start));
      }
  }

  /**
   * Fills defaults, including a new GUID Pk, then appends the type name to vec, so vec records
   * each DTO type that received defaults.
   */
  public void fillAllDefault(PRDto dto, Vector vec) throws Exception {
      setDtoDefValues(dto);
      vec.add("PRDto");
  }


}
