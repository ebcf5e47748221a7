/*
 * Builds parameterized INSERT, UPDATE and DELETE statements for one table from an array of
 * DTOFieldDef and a DTO's value slots, and checks whether a DTO's keys are filled before it is
 * stored. The constructor keeps the table, field definitions and key indexes, and turns each field
 * naming a parent DTO into a ForeignHolder. Each create method builds the SQL text and a parameter
 * list in the same order, and prepare binds them by position, so the text and the list must stay
 * in step. Subclasses do the storing, and the key checks read primary keys from the shared
 * DtoKeyHolder singleton rather than from pKIndexes.
 */
package com.melvitro.dto.base;

import com.melvitro.cldto.base.shared.DTOFieldDef;
import com.melvitro.dto.db.DBConnect;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Maps a DTO to its table and builds the SQL that stores it. Every value is bound as a parameter.
 */
public abstract class DTOBaseHandle implements Serializable {
	/**
	 * fine() sends each SQL text here at FINE level before it is prepared.
	 */
	private static final Logger logger=Logger.getLogger(DTOBaseHandle.class.getName());

	private String tableName;
	private Object[] fields;
	protected int[] pKIndexes;
	/**
	 * Filled only by the constructor; areKeysNotNull reads each holder's own index.
	 */
	protected Vector vecForeign=new Vector();
	protected DtoBase dto;

	/**
	 * fields holds one DTOFieldDef per field; each one that names a parent DTO becomes a
	 * ForeignHolder in vecForeign.
	 */
	public DTOBaseHandle(String dtoName, String dtoPackage, String tableName, String description,
			int dtoDictIndex, Object[] fields, int[] pKIndexes){
		this.tableName=tableName;
		this.fields=fields;
		this.pKIndexes=pKIndexes;
		// Every element must be a DTOFieldDef or the cast throws ClassCastException; fields whose
		// parent DTO name is null add no holder.
		for(int i=0;i<fields.length;i++){
			DTOFieldDef field=(DTOFieldDef)fields[i];
			if(field.getParentDtoName()!=null)
				vecForeign.addElement(new ForeignHolder(field.getIndex(),field.getParentDtoName(),
						field.getParentIndex(),field.getParentDtoDictIndex()));
		}
	}

	public abstract DTOBaseHandle getNewHandle();

	public abstract DtoBase getNewDto() throws Exception;

	public abstract void insert(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public abstract void insertOrUpdate(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public abstract void updateWithPk(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public abstract void deleteWithPk(DBConnect dbconn, DtoBase dto, FastVecInt dtoHandles, DTOBaseHandle[] baseHandles) throws Exception;

	public Object[] getFields(){return fields;}

	protected void fine(String msg){logger.fine(msg);}

	public PreparedStatement createInsertSql(DBConnect dbconn, Object[] values, Object[] fields) throws SQLException {
		StringBuilder columns=new StringBuilder();
		StringBuilder marks=new StringBuilder();
		Vector params=new Vector();
		// Every field gets a column and a placeholder, null values included, in field-array order;
		// values is indexed by each field's own index, so it needs a slot for the largest one.
		// Columns A and B give "INSERT INTO T (A, B) VALUES (?, ?)".
		for(int i=0;i<fields.length;i++){
			DTOFieldDef field=(DTOFieldDef)fields[i];
			columns.append(i==0?"":", ").append(field.getColumn());
			marks.append(i==0?"?":", ?");
			params.addElement(values[field.getIndex()]);
		}
		return prepare(dbconn,"INSERT INTO "+tableName+" ("+columns+") VALUES ("+marks+")",params);
	}

	/**
	 * Sets the columns flagged in modified on the row with the DTO's primary keys.
	 */
	public PreparedStatement createUpdateSql(DBConnect dbconn, Object[] values, Object[] fields, byte[] modified) throws SQLException {
		StringBuilder set=new StringBuilder();
		Vector params=new Vector();
		for(int i=0;i<fields.length;i++){
			DTOFieldDef field=(DTOFieldDef)fields[i];
			// modified is indexed by the field's own index, not by the loop position.
			if(modified[field.getIndex()]!=0){
				// The separator depends on params rather than i, because the first flagged field
				// need not be the first field.
				set.append(params.isEmpty()?"":", ").append(field.getColumn()).append(" = ?");
				params.addElement(values[field.getIndex()]);
			}
		}
		// The key values are appended after the SET values, matching their order in the text: B
		// flagged and key column A gives "UPDATE T SET B = ? WHERE A = ?" with params [B value, A
		// value].
		return prepare(dbconn,"UPDATE "+tableName+" SET "+set+wherePrimaryKeys(values,fields,params),params);
	}

	public PreparedStatement createDeleteSql(DBConnect dbconn, Object[] values, Object[] fields) throws SQLException {
		Vector params=new Vector();
		return prepare(dbconn,"DELETE FROM "+tableName+wherePrimaryKeys(values,fields,params),params);
	}

	/**
	 * Adds the values to the caller's list, so their positions follow any already in it; returns
	 * an empty string when no field is flagged as a key.
	 */
	private String wherePrimaryKeys(Object[] values, Object[] fields, Vector params){
		StringBuilder where=new StringBuilder();
		for(int i=0;i<fields.length;i++){
			DTOFieldDef field=(DTOFieldDef)fields[i];
			if(field.isPrimaryKey()){
				where.append(where.length()==0?" WHERE ":" AND ").append(field.getColumn()).append(" = ?");
				params.addElement(values[field.getIndex()]);
			}
		}
		return where.toString();
	}

	/**
	 * Parameters are 1-based, hence i+1; the caller owns the returned statement, and
	 * DBConnect.executeInsertUpdate closes it after running.
	 */
	private PreparedStatement prepare(DBConnect dbconn, String sql, Vector params) throws SQLException {
		fine(sql);
		PreparedStatement ps=dbconn.getConnection().prepareStatement(sql);
		for(int i=0;i<params.size();i++){
			Object value=params.elementAt(i);
			// A null is bound with setNull, and a java.util.Date becomes a Timestamp so its time
			// of day is kept.
			if(value==null)
				ps.setNull(i+1,Types.NULL);
			else if(value instanceof Date)
				ps.setTimestamp(i+1,new Timestamp(((Date)value).getTime()));
			else if(value instanceof byte[])
				ps.setBytes(i+1,(byte[])value);
			else
				ps.setObject(i+1,value);
		}
		return ps;
	}

	/**
	 * True when every primary key that DtoKeyHolder holds for dtoName has a value.
	 */
	public boolean arePrimaryKeysNotNull(Object[] values, String dtoName){
		// An unknown DTO name gives an empty Vector, so the check then returns true.
		Vector keys=DtoKeyHolder.getInstance().getPrimaryKeys(dtoName);
		for(int i=0;i<keys.size();i++)
			if(values[((DTOFieldDef)keys.elementAt(i)).getIndex()]==null) return false;
		return true;
	}

	/**
	 * As arePrimaryKeysNotNull, and every foreign key has a value too.
	 */
	public boolean areKeysNotNull(Object[] values, String dtoName){
		if(!arePrimaryKeysNotNull(values,dtoName)) return false;
		// The foreign keys come from this handle's own vecForeign, whatever dtoName is passed.
		for(int i=0;i<vecForeign.size();i++)
			if(values[((ForeignHolder)vecForeign.elementAt(i)).getMyIndex()]==null) return false;
		return true;
	}
}
