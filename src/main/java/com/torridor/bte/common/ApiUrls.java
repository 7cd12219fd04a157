/*
 * Endpoint addresses for the app. Nearly all are built from SERVER and the files address from
 * VIDEO_HOST, both read once from system properties with built-in fallbacks.
 */
package com.torridor.bte.common;

public class ApiUrls {
    /** Server and video host, set by the system properties bte.server and bte.videohost. */
    static final String SERVER = "http://" + System.getProperty("bte.server", "203.0.113.1");
    /**
     * Static finals are fixed when the class initializes, so bte.server and bte.videohost must be
     * set before ApiUrls is first used; later changes are ignored.
     */
    static final String VIDEO_HOST = "http://" + System.getProperty("bte.videohost", "v.polyv.net:1080");
    public static final String BASE_URL = SERVER + "/index.php";
    public static final String ACTIVITY_LIST_URL = SERVER + "/index.php/Activity/getActivity";
    public static final String ACTIVITY_PAGE_URL = SERVER + "/Activity/index.html";
    public static final String ADD_USER_URL = SERVER + "/index.php/User/add";
    public static final String ADVERT_URL = SERVER + "/index.php/Video/getAdvert";
    public static final String CHECK_LOGIN_URL = SERVER + "/index.php/User/checkLogin";
    public static final String COLLECT_URL = SERVER + "/index.php/Video/collect";
    public static final String COMMENT_POST_URL = SERVER + "/index.php/Video/comment";
    public static final String COMMENT_URL = SERVER + "/index.php/Video/getCom";
    public static final String DELETE_VIDEO_URL = SERVER + "/index.php/Video/delVideo";
    public static final String EMAIL_URL = SERVER + "/index.php/User/email";
    public static final String INITIALIZE_URL = SERVER + "/index.php/Person/initialize";
    public static final String LOG_EXCEPTION_URL = SERVER + "/index.php/Log/sendException";
    /**
     * Points at a static file below SERVER rather than an index.php route.
     */
    public static final String LOG_MESSAGE_URL = SERVER + "/Public/log/message.txt";
    public static final String NEWS_URL = SERVER + "/index.php/Video/getNews";
    /**
     * Fixed absolute address that neither property affects; its trailing "&" lets query parameters
     * be appended directly.
     */
    public static final String POLYV_DELETE_URL = "http://v.polyv.net/uc/services/rest?method=delVideoById&";
    /**
     * Ends with "/" so a file name can be appended to form a full path.
     */
    public static final String POLYV_FILES_URL = VIDEO_HOST + "/files/";
    public static final String PRAISE_COMMENT_URL = SERVER + "/index.php/Video/praiseCom";
    public static final String PRAISE_URL = SERVER + "/index.php/Video/praise";
    public static final String PUBLISH_URL = SERVER + "/index.php/Person/publish";
    public static final String SESSION_URL = SERVER + "/index.php/User/getSession";
    public static final String USER_OPERATE_URL = SERVER + "/index.php/Person/userOperate";
    public static final String VERSION_URL = SERVER + "/index.php/Index/getVersion";
    public static final String VIDEO_ID_URL = SERVER + "/index.php/Video/getVideoId";
    public static final String VIDEO_URL = SERVER + "/index.php/Video/getVideo";
}
