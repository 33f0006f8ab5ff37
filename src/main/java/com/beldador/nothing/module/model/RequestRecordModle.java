package com.beldador.nothing.module.model;

/**
 * 请求记录模型
 */
public class RequestRecordModle {

	/**
	 * 开始行 ,即表明本次已经取了第几条数据
	 */
	public String startRow;

	/**
	 * 开始时间
	 */
	public String startTime;

	/**
	 * 是否还有下文,当上一次请求,已经请求完了所有的数据了,--> 则为false. <br>
	 * 当已经完全获取包括刷新出来的 < 请求条数时,认为已经没有刷新数据了.
	 */
	public boolean hasNext;

	/**
	 * 是否正在请求过程中
	 */
	public boolean isRequesting = false;

	/**
	 * 是否是刷新过程中, 也就是下拉刷新
	 */
	public boolean isFresh;

	/**
	 * Starts in the refreshed state.
	 */
	public RequestRecordModle(){
		fresh();
	}

	/**
	 * Resets paging to row "0" with no start time and no next page, marked as a refresh.
	 */
	public void fresh(){
		hasNext = false;
		isFresh = true;
		startRow = "0" ;
		startTime = null;
	}
}
