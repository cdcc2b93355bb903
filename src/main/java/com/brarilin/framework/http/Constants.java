package com.brarilin.framework.http;

/**
 * 项目常量
 */

public interface Constants {
    /**
     * Fallback base URL used whenever no BASE_URL field or explicit URL is available. The system property
     * "ykcs.server" (the local backend stand-in) replaces it.
     */
    String API_URL = System.getProperty("ykcs.server", "https://api.example/");

}
