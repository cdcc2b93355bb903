package com.brarilin.framework.http;

/**
 * 项目常量
 */

public interface Constants {
    /**
     * Fallback base URL used whenever no BASE_URL field or explicit URL is available.
     */
    String API_URL = "https://api.example/";

}
