package com.melvitro.dto.base;

import java.util.UUID;

public class Utilities {
	/**
	 * A new unique key of 32 hex characters on every call.
	 */
	public static String generateGUID(Object o){
		return UUID.randomUUID().toString().replace("-","");
	}
}
