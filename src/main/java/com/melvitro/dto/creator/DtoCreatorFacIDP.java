/*
 * Registers the creators for the STSDto and PRDto types of the IDP group and lets callers reach
 * each one by position or by name. The constructor fills a fixed array and a name map with the
 * same creator instances, so index 1 and "PRDto" return one object. Each creator either builds a
 * new DTO or handle on request or caches a single instance that later get calls reuse.
 */
package com.melvitro.dto.creator;

import com.melvitro.dto.base.creator.BaseDtoCreator;
import com.melvitro.dto.base.creator.DtoCreatorFac;

import java.util.HashMap;

public class DtoCreatorFacIDP extends DtoCreatorFac {
	private BaseDtoCreator[] dtoCreators = null;
	/**
	 * Keys are DTO class names; each value is the same object held at the matching array slot.
	 */
	private HashMap dtoCreatorsMap = null;

	public DtoCreatorFacIDP(){
		// Both holders stay null until this runs, so it must come before any lookup.
		initDtoHolders();
		this.dtoGroupName="IDP";
		// Group 0 matches the dtoGroupIndex that PRDto sets in its constructors.
		this.dtoGroup=0;
	}

	public int getDtoGroupVersion(){return 7;}

	public void initDtoHolders(){
		// Array position is the DTO dictionary index: PRDto sets dtoDictIndex to 1 and sits in
		// slot 1 here.
		dtoCreators=new BaseDtoCreator[2];
		dtoCreatorsMap=new HashMap();
		dtoCreators[0]=new DtoCreatorSTSDto();
		dtoCreatorsMap.put("STSDto",dtoCreators[0]);
		dtoCreators[1]=new DtoCreatorPRDto();
		dtoCreatorsMap.put("PRDto",dtoCreators[1]);
	}

	/**
	 * Each call yields a separate factory whose creators keep their own cached DTOs and handles,
	 * so none are shared with this instance.
	 */
	public DtoCreatorFac getNewDtoCreatorFac(){
		return new DtoCreatorFacIDP();
	}

	/**
	 * Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public BaseDtoCreator getDtoCreator(int dtoDictIndex){
		return dtoCreators[dtoDictIndex];
	}

	/**
	 * Returns null for a name not registered in initDtoHolders.
	 */
	public BaseDtoCreator getDtoCreator(String dtoName){
		return (BaseDtoCreator)dtoCreatorsMap.get(dtoName);
	}

	public BaseDtoCreator[] getDtoCreators(){return dtoCreators;};

	public HashMap getDtoCreatorsMap(){return dtoCreatorsMap;};

	/**
	 * getDtoHandle creates a handle on first use, so after this call every creator holds a cached
	 * handle.
	 */
	public java.util.Vector getDtoHandlesAsVec(){
		java.util.Vector vec=new java.util.Vector();
		for(int i=0;i<dtoCreators.length;i++)
			vec.addElement(dtoCreators[i].getDtoHandle());
		return vec;
	}

	/**
	 * Tests getBaseHandle but adds the result of getDtoHandle.
	 */
	public java.util.Vector getAllNotNullHandles(){
		java.util.Vector vec=new java.util.Vector();
		for(int i=0;i<dtoCreators.length;i++)
			if(dtoCreators[i].getBaseHandle()!=null)
				vec.addElement(dtoCreators[i].getDtoHandle());
		return vec;
	}


	/**
	 * Inner creator bound to this factory; set methods replace the cached DTO or handle, getNew
	 * methods return an uncached instance, and getDto/getDtoHandle create and cache on first call.
	 */
	class DtoCreatorSTSDto extends BaseDtoCreator{
		public com.melvitro.dto.base.DtoBase setNewDto(){
			dto=new com.melvitro.dto.sts.STSDto();return dto;
		}
		public com.melvitro.dto.base.DtoBase                getNewDto(){
			return new com.melvitro.dto.sts.STSDto();
		}
		public com.melvitro.dto.base.DtoBase                getNewDto(Object[] values, byte[] modified, Object[] childsParents){
			return new com.melvitro.dto.sts.STSDto(values,modified,childsParents);
		}
		public com.melvitro.dto.base.DTOBaseHandle   setNewDtoHandle(){
			handle=new com.melvitro.dto.sts.STSDtoHandle();return handle;
		}
		public com.melvitro.dto.base.DTOBaseHandle   getNewDtoHandle(){
			return new com.melvitro.dto.sts.STSDtoHandle();
		}
		public com.melvitro.dto.base.DtoBase                getDto(){
			if(dto==null)
				dto=new com.melvitro.dto.sts.STSDto();return dto;
		}
		public com.melvitro.dto.base.DTOBaseHandle   getDtoHandle(){
			if(handle==null)
				handle=new com.melvitro.dto.sts.STSDtoHandle();return handle;
		}
		public com.melvitro.dto.base.DtoBase                getCachedDto(){return dto;};
		public com.melvitro.dto.base.DTOBaseHandle   getCachedDtoHandle(){return handle;};
		public void                              setDto(com.melvitro.dto.base.DtoBase dto){this.dto=dto;};
	}

	/**
	 * Same pattern as the STSDto creator, producing PRDto objects and PRDtoHandle handles.
	 */
	class DtoCreatorPRDto extends BaseDtoCreator{
		public com.melvitro.dto.base.DtoBase setNewDto(){
			dto=new com.melvitro.dto.pki.PRDto();return dto;
		}
		public com.melvitro.dto.base.DtoBase                getNewDto(){
			return new com.melvitro.dto.pki.PRDto();
		}
		public com.melvitro.dto.base.DtoBase                getNewDto(Object[] values, byte[] modified, Object[] childsParents){
			return new com.melvitro.dto.pki.PRDto(values,modified,childsParents);
		}
		public com.melvitro.dto.base.DTOBaseHandle   setNewDtoHandle(){
			handle=new com.melvitro.dto.pki.PRDtoHandle();return handle;
		}
		public com.melvitro.dto.base.DTOBaseHandle   getNewDtoHandle(){
			return new com.melvitro.dto.pki.PRDtoHandle();
		}
		public com.melvitro.dto.base.DtoBase                getDto(){
			if(dto==null)
				dto=new com.melvitro.dto.pki.PRDto();return dto;
		}
		public com.melvitro.dto.base.DTOBaseHandle   getDtoHandle(){
			if(handle==null)
				handle=new com.melvitro.dto.pki.PRDtoHandle();return handle;
		}
		public com.melvitro.dto.base.DtoBase                getCachedDto(){return dto;};
		public com.melvitro.dto.base.DTOBaseHandle   getCachedDtoHandle(){return handle;};
		public void                              setDto(com.melvitro.dto.base.DtoBase dto){this.dto=dto;};
	}

}
