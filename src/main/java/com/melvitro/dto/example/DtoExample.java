package com.melvitro.dto.example;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.creator.DtoCreatorFacIDP;
import com.melvitro.dto.db.DBConnect;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;
import com.melvitro.dto.filter.FilterValue;
import com.melvitro.dto.pki.PRDto;
import com.melvitro.dto.sts.STSDto;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Date;

/**
 * Example of the DTO library: the creator factory gives DTOs and their handles, the handles store
 * the DTOs, and a DTO turns into a filter. The first argument may name another JDBC URL (user and
 * password in it) whose database already holds the tables of schema.sql; without it the example
 * runs on H2 in memory.
 */
public class DtoExample {
	public static void main(String[] args) throws Exception {
		DBConnect dbconn=args.length>0 ? new DBConnect(args[0],null,null)
				: new DBConnect("jdbc:h2:mem:example;INIT=RUNSCRIPT FROM 'classpath:schema.sql'","sa","");
		DtoCreatorFacIDP fac=new DtoCreatorFacIDP();
		BaseDtoCreator stsCreator=fac.getDtoCreator("STSDto");
		BaseDtoCreator prCreator=fac.getDtoCreator("PRDto");
		DTOBaseHandle stsHandle=stsCreator.getDtoHandle();
		DTOBaseHandle prHandle=prCreator.getDtoHandle();

		STSDto sts=(STSDto)stsCreator.getDto();
		sts.setMsgID("msg-1");
		sts.setUser("alice");
		sts.setCreated(new Date());
		sts.setNonce(new byte[]{1,2,3});
		PRDto pr=(PRDto)prCreator.getDto();
		pr.setPolid("policy-1");
		pr.setCreator("alice");
		pr.setIsactive(1);
		pr.setPolicy("<policy/>".getBytes());

		// Each handle works only while its DTO's dtoDictIndex is pending, and removes it when done.
		stsHandle.insert(dbconn,sts,pending(sts.getDtoDictIndex()),null);
		prHandle.insert(dbconn,pr,pending(pr.getDtoDictIndex()),null);
		printRows(dbconn,"insert");

		sts.setUser("bob");
		stsHandle.updateWithPk(dbconn,sts,pending(sts.getDtoDictIndex()),null);
		printRows(dbconn,"updateWithPk of User");

		PRDto pr2=(PRDto)prCreator.getNewDto();
		pr2.setPolid("policy-2");
		pr2.setIsactive(0);
		prHandle.insertOrUpdate(dbconn,pr2,pending(pr2.getDtoDictIndex()),null);
		printRows(dbconn,"insertOrUpdate of a second PRDto");

		prHandle.deleteWithPk(dbconn,pr,pending(pr.getDtoDictIndex()),null);
		printRows(dbconn,"deleteWithPk of the first PRDto");

		System.out.print(sts);
		Filter filter=new Filter();
		FilterElement fel=pr2.createFilterElement(filter,null,true);
		System.out.println("Filter on "+fel.getHandle().getClass().getSimpleName()+":");
		for(Object g:fel.getFilterGroups()){
			FilterGroup fgrp=(FilterGroup)g;
			System.out.println(" "+(fgrp.isORRelation()?"OR":"AND")+" group");
			for(Object v:fgrp.getFilterValues()){
				FilterValue fv=(FilterValue)v;
				System.out.println("  field "+fv.getIndex()+" "+fv.getOperator()+" '"+fv.getValue()+"'");
			}
		}
		dbconn.close();
	}

	private static FastVecInt pending(int dtoDictIndex){
		FastVecInt dtoHandles=new FastVecInt();
		dtoHandles.add(dtoDictIndex);
		return dtoHandles;
	}

	private static void printRows(DBConnect dbconn, String step) throws Exception {
		System.out.println("--- after "+step);
		for(String table:new String[]{"WST","POLREP"}){
			try(Statement st=dbconn.getConnection().createStatement();
					ResultSet rs=st.executeQuery("SELECT * FROM "+table)){
				ResultSetMetaData md=rs.getMetaData();
				while(rs.next()){
					StringBuilder row=new StringBuilder(table+":");
					for(int i=1;i<=md.getColumnCount();i++)
						row.append(" ").append(md.getColumnName(i)).append("=").append(rs.getString(i));
					System.out.println(row);
				}
			}
		}
	}
}
