package com.melvitro.dto.base.creator;

import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the creators of one DTO group, each at its DTO's dtoDictIndex and under its name.
 */
public abstract class DtoCreatorFac {
	protected String dtoGroupName;
	protected int dtoGroup;

	public abstract int getDtoGroupVersion();
	public abstract void initDtoHolders();
	public abstract DtoCreatorFac getNewDtoCreatorFac();
	public abstract BaseDtoCreator getDtoCreator(int dtoDictIndex);
	public abstract BaseDtoCreator getDtoCreator(String dtoName);
	public abstract BaseDtoCreator[] getDtoCreators();
	public abstract HashMap getDtoCreatorsMap();
	public abstract Vector getDtoHandlesAsVec();
	public abstract Vector getAllNotNullHandles();
}
