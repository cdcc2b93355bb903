package com.dorraria.ykcs.http.bean;

/**
 * 常见问题 实体类
 */

public class CommonProblembean {
}
