package com.torridor.bte.common;

public class ApiUrls {
    public static final String BASE_URL = "http://203.0.113.1/index.php";
    public static final String ACTIVITY_LIST_URL = "http://203.0.113.1/index.php/Activity/getActivity";
    public static final String ACTIVITY_PAGE_URL = "http://203.0.113.1/Activity/index.html";
    public static final String ADD_USER_URL = "http://203.0.113.1/index.php/User/add";
    public static final String ADVERT_URL = "http://203.0.113.1/index.php/Video/getAdvert";
    public static final String CHECK_LOGIN_URL = "http://203.0.113.1/index.php/User/checkLogin";
    public static final String COLLECT_URL = "http://203.0.113.1/index.php/Video/collect";
    public static final String COMMENT_POST_URL = "http://203.0.113.1/index.php/Video/comment";
    public static final String COMMENT_URL = "http://203.0.113.1/index.php/Video/getCom";
    public static final String DELETE_VIDEO_URL = "http://203.0.113.1/index.php/Video/delVideo";
    public static final String EMAIL_URL = "http://203.0.113.1/index.php/User/email";
    public static final String INITIALIZE_URL = "http://203.0.113.1/index.php/Person/initialize";
    public static final String LOG_EXCEPTION_URL = "http://203.0.113.1/index.php/Log/sendException";
    public static final String LOG_MESSAGE_URL = "http://203.0.113.1/Public/log/message.txt";
    public static final String NEWS_URL = "http://203.0.113.1/index.php/Video/getNews";
    public static final String POLYV_DELETE_URL = "http://v.polyv.net/uc/services/rest?method=delVideoById&";
    public static final String POLYV_FILES_URL = "http://v.polyv.net:1080/files/";
    public static final String PRAISE_COMMENT_URL = "http://203.0.113.1/index.php/Video/praiseCom";
    public static final String PRAISE_URL = "http://203.0.113.1/index.php/Video/praise";
    public static final String PUBLISH_URL = "http://203.0.113.1/index.php/Person/publish";
    public static final String SESSION_URL = "http://203.0.113.1/index.php/User/getSession";
    public static final String USER_OPERATE_URL = "http://203.0.113.1/index.php/Person/userOperate";
    public static final String VERSION_URL = "http://203.0.113.1/index.php/Index/getVersion";
    public static final String VIDEO_ID_URL = "http://203.0.113.1/index.php/Video/getVideoId";
    public static final String VIDEO_URL = "http://203.0.113.1/index.php/Video/getVideo";
}
