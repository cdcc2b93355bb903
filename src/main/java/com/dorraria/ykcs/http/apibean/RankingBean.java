/*
 * One row of a ranking: position, nickname, good rate and task count, all strings.
 */
package com.dorraria.ykcs.http.apibean;

public class RankingBean {

	public String ranking;
	public String nickename;
	public String goodRate;// 好评率
	public String taskNum;// 任务量
}
