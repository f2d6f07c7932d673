/*
 * Fixed-capacity int store filled in order by add; get returns -1 until all data.length slots are
 * filled, and adding past capacity throws ArrayIndexOutOfBoundsException.
 */
package app.buffer;

public class IntBuffer{
	int count=0;
	int[] data;
	public IntBuffer(int count){
		data=new int[count];
	}
	public int size(){
		return data.length;
	}
	public void add(int value){
		data[count++]=value;
	}
	
	public int get(int k){
		if(count!=data.length) return -1;
		return data[k];
	}
	
	
	
}
