/*
 * Stores STSDto and PRDto through their handles in an in-memory H2 database built from schema.sql
 * for each test, then reads rows back by the TABLE_PK column. Each call gets a FastVecInt holding
 * the DTO's dtoDictIndex, 0 for STSDto and 1 for PRDto, and several tests check that the handle
 * removes it. row() compares columns by DTO slot constants, so the tests rely on each table's
 * columns being in slot order.
 */
package com.melvitro.dto;

import static org.junit.Assert.*;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.FastVecInt;
import com.melvitro.dto.base.PreferedInsertPkValue;
import com.melvitro.dto.base.Utilities;
import com.melvitro.dto.creator.DtoCreatorFacIDP;
import com.melvitro.dto.db.DBConnect;
import com.melvitro.dto.pki.PRDto;
import com.melvitro.dto.pki.PRDtoHandle;
import com.melvitro.dto.sts.STSDto;
import com.melvitro.dto.sts.STSDtoHandle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HandleStoreTest {
	private DBConnect db;

	@Before
	public void open() throws Exception {
		// The database has no name, so it belongs to this connection alone and closing it in
		// close() discards it.
		db=new DBConnect("jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'classpath:schema.sql'","sa","");
	}

	@After
	public void close() throws Exception {
		db.close();
	}

	private static FastVecInt pending(int dtoDictIndex){
		FastVecInt dtoHandles=new FastVecInt();
		dtoHandles.add(dtoDictIndex);
		return dtoHandles;
	}

	/** The row with that key, BLOBs as bytes, or null. */
	private Object[] row(String table, String pk) throws SQLException {
		try(PreparedStatement ps=db.getConnection().prepareStatement("SELECT * FROM "+table+" WHERE "+table+"_PK = ?")){
			ps.setString(1,pk);
			ResultSet rs=ps.executeQuery();
			if(!rs.next()) return null;
			Object[] row=new Object[rs.getMetaData().getColumnCount()];
			for(int i=0;i<row.length;i++)
				row[i]=rs.getMetaData().getColumnType(i+1)==Types.BLOB ? rs.getBytes(i+1) : rs.getObject(i+1);
			return row;
		}
	}

	private int count(String table) throws SQLException {
		try(ResultSet rs=db.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM "+table)){
			rs.next();
			return rs.getInt(1);
		}
	}

	private static STSDto sts(String msgID){
		STSDto sts=new STSDto();
		sts.setMsgID(msgID);
		sts.setUser("u");
		return sts;
	}

	private static PRDto pr(String polid){
		PRDto pr=new PRDto();
		pr.setPolid(polid);
		pr.setCreator("c");
		return pr;
	}

	@Test
	public void insertStoresEveryValueOnce() throws Exception {
		DTOBaseHandle handle=new DtoCreatorFacIDP().getDtoCreator("STSDto").getDtoHandle();
		STSDto sts=sts("m1");
		sts.setExpires(new Date(1000));
		sts.setNonce(new byte[]{1,2});
		FastVecInt dtoHandles=pending(0);
		// With no pk set, insert makes a 32-character key, stores the Date as a Timestamp, the
		// bytes as a BLOB and the unset CTX as NULL, and removes 0 from dtoHandles.
		handle.insert(db,sts,dtoHandles,null);
		assertEquals(32,sts.getPk().length());
		Object[] row=row("WST",sts.getPk());
		assertEquals(new Timestamp(1000),row[STSDto.Expires]);
		assertArrayEquals(new byte[]{1,2},(byte[])row[STSDto.Nonce]);
		assertEquals("m1",row[STSDto.MsgID]);
		assertNull(row[STSDto.CTX]);
		assertFalse(dtoHandles.contains(0));
		sts.setPk(null);
		// Index 0 was already removed from this list, so the second call writes nothing and the
		// count stays 1.
		handle.insert(db,sts,dtoHandles,null);
		assertEquals(1,count("WST"));

		String pk=Utilities.generateGUID(null);
		PRDto pr=pr("p1");
		pr.setPk(pk);
		pr.setMtime(5L);
		pr.setIsactive(1);
		pr.setPolicy(new byte[]{3});
		// A preset pk is kept, and the Long, int and byte values read back unchanged.
		new PRDtoHandle().insert(db,pr,pending(1),null);
		row=row("POLREP",pk);
		assertEquals(5L,row[PRDto.Mtime]);
		assertEquals(1,row[PRDto.Isactive]);
		assertArrayEquals(new byte[]{3},(byte[])row[PRDto.Policy]);
		assertEquals("c",row[PRDto.Creator]);
	}

	@Test
	public void insertOrUpdateInsertsOrUpdatesTheFlaggedColumns() throws Exception {
		DTOBaseHandle handle=new DtoCreatorFacIDP().getDtoCreator("PRDto").getDtoHandle();
		PRDto pr=pr("p1");
		// With no pk the first call inserts, making a key that the later reads use.
		handle.insertOrUpdate(db,pr,pending(1),null);
		assertEquals("c",row("POLREP",pr.getPk())[PRDto.Creator]);

		db.getConnection().createStatement().executeUpdate("UPDATE POLREP SET POLREP_CREATOR = 'other'");
		pr.setModifier("m");
		// Only Modifier is written, as Creator stays "other", so the earlier setCreator is not
		// stored again.
		handle.insertOrUpdate(db,pr,pending(1),null);
		Object[] row=row("POLREP",pr.getPk());
		assertEquals("m",row[PRDto.Modifier]);
		assertEquals("other",row[PRDto.Creator]);
		assertEquals(1,count("POLREP"));
	}

	@Test
	public void insertOrUpdateBranches() throws Exception {
		STSDtoHandle handle=new STSDtoHandle();
		String key=Utilities.generateGUID(null);
		STSDto prefered=sts("m1");
		// setDtoValueFast puts the PreferedInsertPkValue in the pk slot without flagging it;
		// insertOrUpdate inserts under that key and leaves the plain key string in the slot.
		prefered.setDtoValueFast(STSDto.Pk,new PreferedInsertPkValue(key));
		handle.insertOrUpdate(db,prefered,pending(0),null);
		assertEquals(key,prefered.getPk());
		assertEquals("m1",row("WST",key)[STSDto.MsgID]);

		// setDtoValueFast flags nothing, so the next call removes index 0 but User stays "u".
		prefered.setDtoValueFast(STSDto.User,"unflagged");
		FastVecInt dtoHandles=pending(0);
		handle.insertOrUpdate(db,prefered,dtoHandles,null);
		assertFalse(dtoHandles.contains(0));
		assertEquals("u",row("WST",key)[STSDto.User]);
	}

	@Test
	public void updateWithPkUpdatesOnlyThatRowWhenItHasAPk() throws Exception {
		STSDtoHandle handle=new STSDtoHandle();
		STSDto first=sts("m1");
		STSDto second=sts("m2");
		handle.insert(db,first,pending(0),null);
		handle.insert(db,second,pending(0),null);
		first.setUser("alice");
		// The update reaches only the row with first's key, leaving second's User as "u".
		handle.updateWithPk(db,first,pending(0),null);
		assertEquals("alice",row("WST",first.getPk())[STSDto.User]);
		assertEquals("u",row("WST",second.getPk())[STSDto.User]);

		STSDto noPk=sts("m1");
		noPk.setUser("bob");
		FastVecInt dtoHandles=pending(0);
		// Without a pk the handle still removes the index but changes no row.
		handle.updateWithPk(db,noPk,dtoHandles,null);
		assertFalse(dtoHandles.contains(0));
		assertEquals("alice",row("WST",first.getPk())[STSDto.User]);
	}

	@Test
	public void deleteWithPkRemovesOnlyThatRowWhenItHasAPk() throws Exception {
		PRDtoHandle handle=new PRDtoHandle();
		PRDto first=pr("p1");
		PRDto second=pr("p2");
		handle.insert(db,first,pending(1),null);
		handle.insert(db,second,pending(1),null);
		handle.deleteWithPk(db,first,pending(1),null);
		assertNull(row("POLREP",first.getPk()));
		assertNotNull(row("POLREP",second.getPk()));

		// A new pr("p2") has no pk, so nothing is deleted and the count stays 1.
		handle.deleteWithPk(db,pr("p2"),pending(1),null);
		assertEquals(1,count("POLREP"));
	}

	@Test
	public void uniqueColumnRefusesASecondRow() throws Exception {
		new STSDtoHandle().insert(db,sts("m1"),pending(0),null);
		// A second row with the same MsgID, or in POLREP the same polid, is refused with an
		// SQLException even though each insert makes a new key.
		assertThrows(SQLException.class,()->new STSDtoHandle().insert(db,sts("m1"),pending(0),null));
		new PRDtoHandle().insert(db,pr("p1"),pending(1),null);
		assertThrows(SQLException.class,()->new PRDtoHandle().insert(db,pr("p1"),pending(1),null));
	}
}
