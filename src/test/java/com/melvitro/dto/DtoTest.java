/*
 * JUnit 4 tests of STSDto and PRDto that need no database: setters and setDtoValue flagging their
 * slots, unknown tags, toString, serialization of DTOs and of a handle, createFilterElement and
 * fillAllDefault. The array sizes used show ten slots in STSDto and nine in PRDto.
 */
package com.melvitro.dto;

import static org.junit.Assert.*;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoKeyHolder;
import com.melvitro.dto.filter.Filter;
import com.melvitro.dto.filter.FilterElement;
import com.melvitro.dto.filter.FilterGroup;
import com.melvitro.dto.filter.FilterValue;
import com.melvitro.dto.pki.PRDto;
import com.melvitro.dto.pki.PRDtoHandle;
import com.melvitro.dto.sts.STSDto;
import com.melvitro.dto.sts.STSDtoHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

public class DtoTest {

	@Test
	public void settersAndSetDtoValueStoreAndFlagTheirSlot() throws Exception {
		STSDto sts=new STSDto();
		sts.setUser("alice");
		assertEquals("alice",sts.getUser());
		// Only slot 6 is flagged after setUser, so a setter flags its own slot and leaves the
		// others at 0.
		assertArrayEquals(new byte[]{0,0,0,0,0,0,1,0,0,0},sts.getAllModifiedFields());
		Date expires=new Date(1000);
		sts.setDtoValue(STSDto.Expires,expires);
		assertSame(expires,sts.getExpires());
		assertEquals(1,sts.getAllModifiedFields()[STSDto.Expires]);

		PRDto pr=new PRDto();
		assertFalse(pr.isDtoModified());
		// setDtoValue converts: a Long is stored as an Integer, and the string "0" reads back as
		// the int 0.
		pr.setDtoValue(PRDto.Isactive,Long.valueOf(1));
		assertEquals(Integer.valueOf(1),pr.getIsactive());
		pr.setDtoValue(PRDto.Isactive,"0");
		assertEquals(0,pr.getIsactiveIntValue());
		assertTrue(pr.isDtoModified());

		// setValues flags every slot, nine ones for the nine PRDto fields.
		pr.setValues(new Object[9]);
		assertArrayEquals(new byte[]{1,1,1,1,1,1,1,1,1},pr.getAllModifiedFields());
	}

	@Test
	public void unknownTagThrows() {
		// An index equal to the slot count is refused with a message naming the DTO and the tag.
		Exception e=assertThrows(Exception.class,()->new STSDto().setDtoValue(10,"x"));
		assertEquals("Unknown STSDto Tag:10",e.getMessage());
		e=assertThrows(Exception.class,()->new PRDto().setDtoValue(9,"x"));
		assertEquals("Unknown PRDto Tag:9",e.getMessage());
	}

	@Test
	public void toStringListsEveryField() {
		STSDto sts=new STSDto();
		sts.setMsgID("m1");
		String dump=sts.toString();
		assertTrue(dump.contains("********  MsgID = 'm1'\n"));
		assertTrue(dump.contains("********  AppliesTo = 'null'\n"));
		// The dump has one more line than there are fields: 11 for ten STSDto fields, 10 for nine
		// PRDto fields.
		assertEquals(11,dump.split("\n").length);
		PRDto pr=new PRDto();
		pr.setPolid("p1");
		dump=pr.toString();
		assertTrue(dump.contains("********  polid = 'p1'\n"));
		assertEquals(10,dump.split("\n").length);
	}

	@Test
	public void dtosAndHandlesSurviveSerialisation() throws Exception {
		STSDto sts=new STSDto();
		sts.setMsgID("m1");
		sts.setExpires(new Date(1000));
		sts.setNonce(new byte[]{1,2});
		STSDto stsBack=(STSDto)roundTrip(sts);
		assertEquals("m1",stsBack.getMsgID());
		assertEquals(new Date(1000),stsBack.getExpires());
		assertArrayEquals(new byte[]{1,2},stsBack.getNonce());
		assertArrayEquals(sts.getAllModifiedFields(),stsBack.getAllModifiedFields());
		// dtoDictIndex survives the round trip: 0 for STSDto and 1 for PRDto, the indexes
		// HandleStoreTest puts in its pending lists.
		assertEquals(0,stsBack.getDtoDictIndex());

		PRDto pr=new PRDto();
		pr.setMtime(5L);
		PRDto prBack=(PRDto)roundTrip(pr);
		assertEquals(Long.valueOf(5),prBack.getMtime());
		assertArrayEquals(pr.getAllModifiedFields(),prBack.getAllModifiedFields());
		assertEquals(1,prBack.getDtoDictIndex());

		DTOBaseHandle handle=(DTOBaseHandle)roundTrip(new PRDtoHandle());
		Object[] values=new Object[9];
		// The check reads DtoKeyHolder, so it depends on the keys registered in this JVM, not on
		// the deserialized handle.
		assertFalse(handle.arePrimaryKeysNotNull(values,"PRDto"));
		values[PRDto.Pk]="k";
		assertTrue(handle.arePrimaryKeysNotNull(values,"PRDto"));
		// One PRDto key is held even though handles may be built more than once, as addPrimary
		// skips a repeated field index.
		assertEquals(1,DtoKeyHolder.getInstance().getPrimaryKeys("PRDto").size());
	}

	/**
	 * Writes with ObjectOutputStream and reads back, exercising writeExternal and readExternal for
	 * DTOs and plain serialization for handles.
	 */
	private static Object roundTrip(Object o) throws Exception {
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		try(ObjectOutputStream out=new ObjectOutputStream(bytes)){
			out.writeObject(o);
		}
		try(ObjectInputStream in=new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))){
			return in.readObject();
		}
	}

	@Test
	public void createFilterElementGroupsTheSetSlots() {
		Filter f=new Filter();
		PRDto pr=new PRDto();
		pr.setPk("k");
		pr.setPolid("p1");
		// Only set slots become values: pk at index 0 with "=" and "k", then polid at index 1;
		// true makes the group an OR group.
		FilterElement top=pr.createFilterElement(f,null,true);
		assertTrue(top.getHandle() instanceof PRDtoHandle);
		assertNull(top.getParent());
		assertEquals(1,top.getFilterGroups().size());
		FilterGroup fgrp=(FilterGroup)top.getFilterGroups().get(0);
		assertTrue(fgrp.isORRelation());
		FilterValue first=(FilterValue)fgrp.getFilterValues().get(0);
		FilterValue second=(FilterValue)fgrp.getFilterValues().get(1);
		assertEquals(Arrays.asList(0,"=","k",1,"p1"),
				Arrays.asList(first.getIndex(),first.getOperator(),first.getValue(),second.getIndex(),second.getValue()));

		STSDto sts=new STSDto();
		sts.setUser("u");
		// Passing top joins the new element to it, and false gives an AND group.
		FilterElement joined=sts.createFilterElement(f,top,false);
		assertSame(top,joined.getParent());
		assertFalse(((FilterGroup)joined.getFilterGroups().get(0)).isORRelation());

		// A DTO with no set slot gives an element with no groups, yet it is still recorded in the
		// filter after the others.
		FilterElement empty=new STSDto().createFilterElement(f,null,true);
		assertTrue(empty.getFilterGroups().isEmpty());
		assertEquals(Arrays.asList(top,joined,empty),f.getFilterElements());
	}

	@Test
	public void fillAllDefaultFillsTheNamedSlots() throws Exception {
		Vector vec=new Vector();
		STSDto sts=new STSDto();
		// fillAllDefault puts a 32-character key in pk, the field name in named string slots and
		// dates in date slots, leaves nonce null, clears every flag and appends the DTO name to
		// vec.
		new STSDtoHandle().fillAllDefault(sts,vec);
		assertEquals(32,sts.getPk().length());
		assertEquals("msgID",sts.getMsgID());
		assertNotNull(sts.getExpires());
		assertNotNull(sts.getCreated());
		assertNull(sts.getNonce());
		assertFalse(sts.isDtoModified());

		PRDto pr=new PRDto();
		new PRDtoHandle().fillAllDefault(pr,vec);
		assertEquals(32,pr.getPk().length());
		assertNotEquals(sts.getPk(),pr.getPk());
		assertEquals("polid",pr.getPolid());
		assertEquals(Integer.valueOf(0),pr.getIsactive());
		assertNull(pr.getMtime());
		assertNull(pr.getPolicy());
		// vec collects the names in call order.
		assertEquals(Arrays.asList("STSDto","PRDto"),vec);
	}
}
