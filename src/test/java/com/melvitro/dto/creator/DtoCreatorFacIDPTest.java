/*
 * Checks the IDP creator factory: a name and its index must reach the same creator, and each
 * creator keeps one DTO and one handle until told to replace them. Handles are counted only once
 * requested, and a factory copied from it starts with new creators and no handles.
 */
package com.melvitro.dto.creator;

import static org.junit.Assert.*;

import com.melvitro.dto.base.DTOBaseHandle;
import com.melvitro.dto.base.DtoBase;
import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.base.creator.DtoCreatorFac;
import com.melvitro.dto.pki.PRDto;
import com.melvitro.dto.pki.PRDtoHandle;
import com.melvitro.dto.sts.STSDto;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class DtoCreatorFacIDPTest {

	@Test
	public void factoryGivesCreatorsThatKeepTheirInstances() {
		DtoCreatorFacIDP fac=new DtoCreatorFacIDP();
		// "STSDto" sits at index 0 and "PRDto" at index 1; an unknown name gives null rather than
		// an error.
		BaseDtoCreator sts=fac.getDtoCreator("STSDto");
		assertSame(sts,fac.getDtoCreator(0));
		assertSame(fac.getDtoCreator("PRDto"),fac.getDtoCreator(1));
		assertNull(fac.getDtoCreator("XDto"));
		assertTrue(sts.getDto() instanceof STSDto);
		assertTrue(fac.getDtoCreator(1).getDto() instanceof PRDto);

		DtoBase dto=sts.getDto();
		assertSame(dto,sts.getDto());
		// getNewDto hands back a new DTO, while setNewDto also swaps the kept one, so the later
		// getDto differs until setDto restores it.
		assertNotSame(dto,sts.getNewDto());
		assertNotSame(dto,sts.setNewDto());
		assertNotSame(dto,sts.getDto());
		sts.setDto(dto);
		assertSame(dto,sts.getDto());

		// No creator has built a handle yet, so the list is empty.
		assertTrue(fac.getAllNotNullHandles().isEmpty());
		DTOBaseHandle handle=sts.getDtoHandle();
		assertSame(handle,sts.getDtoHandle());
		assertNotSame(handle,sts.getNewDtoHandle());
		// Only the kept handle is listed, so getNewDtoHandle does not replace it.
		assertEquals(Arrays.asList(handle),fac.getAllNotNullHandles());
		Vector all=fac.getDtoHandlesAsVec();
		assertSame(handle,all.get(0));
		// The vector also holds a PR handle that was never requested.
		assertTrue(all.get(1) instanceof PRDtoHandle);

		DtoCreatorFac fresh=fac.getNewDtoCreatorFac();
		assertNotSame(sts,fresh.getDtoCreator(0));
		assertTrue(fresh.getAllNotNullHandles().isEmpty());
	}
}
