/*
 * Collects JSON log strings into the text of one JSON array. packHeader resets the buffer to "[",
 * each packBody appends an entry and a comma, and packTail swaps the last comma for "]".
 */
package com.media.nextrtcsdk.log4rtc;

/**
 * 封装日志数据
 */
class PackLogData
{
	/* 每个json列表数据开始的条目索引 */
	public Long idxStart = (long) 0;
	/* 每个json列表数据结束的条目索引 */
	public Long idxEnd = (long) 0;
	/* 打包的json列表数据 */
	public String jsonArray = null;

	StringBuilder bld = null;
	public int count = 0;

	public PackLogData(){
	}
	
	public void clear(){
		idxStart = (long)-1;
		idxEnd = (long)-1;
		jsonArray = null;
		if (bld != null) {
			bld.setLength(0);
		}
	}

	public boolean hasData(){
		return bld != null && bld.length() > 0;
	}
	
	public void packHeader(){
		if (bld == null) {
			bld = new StringBuilder();
		}
		bld.setLength(0);
		bld.append("[");
	}
	
	/**
	 * Needs packHeader first, since bld starts null; idxStart and idxEnd are overwritten on each
	 * call, so they keep the last entry's range.
	 */
	public void packBody(String jsonLog, Long start, Long end){
		idxStart = start;
		idxEnd = end;
		bld.append(jsonLog + ",");
	}
	
	/**
	 * Expects at least one packBody since packHeader: after one entry {"a":1}, "[{"a":1}," becomes
	 * "[{"a":1}]"; with none, the "[" itself is deleted, leaving "]".
	 */
	public void packTail(){
		bld.deleteCharAt(bld.length() - 1);
		bld.append("]");
	}
}
