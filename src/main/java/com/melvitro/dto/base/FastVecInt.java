package com.melvitro.dto.base;

/**
 * A growable list of ints.
 */
public class FastVecInt {
	private int[] data=new int[8];
	private int size=0;

	public void add(int value){
		if(size==data.length) data=java.util.Arrays.copyOf(data,size*2);
		data[size++]=value;
	}

	public boolean contains(int value){return indexOf(value)>=0;}

	/**
	 * Removes the first occurrence of the value, not the entry at that index.
	 */
	public void remove(int value){
		int i=indexOf(value);
		if(i<0) return;
		System.arraycopy(data,i+1,data,i,size-i-1);
		size--;
	}

	private int indexOf(int value){
		for(int i=0;i<size;i++)
			if(data[i]==value) return i;
		return -1;
	}
}
