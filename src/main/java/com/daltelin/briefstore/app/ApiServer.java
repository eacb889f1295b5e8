/*
 * Holds the server base addresses and the relative endpoint paths that the app's networking code
 * refers to. Seven fields are public static but not final: the two hosts, the version and prefix
 * segments, and two absolute page addresses. Every other field is a final literal of the form
 * controller segment ending in '_Webapi', a slash, then an action name. The class has no methods,
 * so any joining into a full address happens outside it. The bases end in '/' and no path starts
 * with one, so plain concatenation gives exactly one separator. There is no call order to keep,
 * but the non-final fields are shared process-wide, and any assignment changes what every later
 * reader sees.
 */
package com.daltelin.briefstore.app;

/**
 * Declared final and given only static members, so it is used through the class name. Java still
 * supplies an implicit public constructor because none is declared. An instance would carry no
 * data, since no member belongs to one.
 */
public final class ApiServer {
    /**
     * Base address for requests. It ends in '/', so a version segment or path appended to it needs
     * no leading slash of its own. The field is static but not final, so any code can reassign it
     * at runtime, and every later read sees the new value.
     */
    public static String RELEASE_HOST = "https://www.service.example/smi/";
    /**
     * A second base address on a different host from RELEASE_HOST. Like it, this one ends in '/'
     * and can be reassigned. No endpoint constant in this class names its host, so which requests
     * go here is decided where the paths are joined to a base.
     */
    public static String ORDER_HOST = "https://shopapp.store.example/brandsmi/";

    /**
     * A version segment with a trailing slash. Joined as base + V2 + STR_LOGIN, it yields the base
     * followed by 'v2/Login_Webapi/login'. It is separate from the 'V2' suffix that some action
     * names carry, such as getScoreItemListV2, which is part of the path itself.
     */
    public static String V2 = "v2/";

    /**
     * Has the same trailing-slash shape as V2, so either one can sit between a base and a path.
     * Both are non-final fields, so reassigning one leaves the other unchanged.
     */
    public static String V1 = "v1/";
    /**
     * A two-level relative prefix ending in '/', so it joins with a base the same way V1 and V2
     * do. None of the endpoint constants below contains this segment, so adding it is up to
     * whoever builds the address.
     */
    public static String OTHER_API = "other_api/brand/";


    /**
     * An absolute address of an HTML page, not an API path. It is written out in full rather than
     * built from RELEASE_HOST. Reassigning RELEASE_HOST therefore leaves this field and PROTOCOL
     * pointing where their literals say, and each has to be updated on its own.
     */
    public static String POLICY = "https://www.service.example/smi/app/brand/policy.html";
    /**
     * Follows the same rules as POLICY: a full page address in the same directory, differing only
     * in the file name. It can be reassigned independently of both hosts.
     */
    public static String PROTOCOL = "https://www.service.example/smi/app/brand/protocol.html";

    /**
     * From here down, every field is final and set from a string literal, so each is a constant
     * expression that can also serve as a switch case label. The path is relative, so appending it
     * to a base ending in '/' gives a single separator.
     */
    public static final String STR_GET_LEVELLIST = "Public_Webapi/getLevelList";

    /**
     * Shares the Public_Webapi controller segment with the level-list, city-code and version-check
     * paths. Only the action after the slash tells them apart.
     */
    public static final String STR_GET_JOBTITLE = "Public_Webapi/getJobTitle";

    public static final String STR_GET_CITYCODE = "Public_Webapi/getCityCode";

    /**
     * The version-check action. The path has no version segment of its own, so the version used
     * depends entirely on the base and segment it is joined to.
     */
    public static final String STR_GET_CHECKVERSION = "Public_Webapi/checkVersion";

    /**
     * The verb prefixes in these names don't always match the action. This constant holds
     * getCaseImgUpdate, a get action, and its existing comment marks it as the small-image
     * counterpart of the next line's getCaseUpdate.
     */
    public static final String STR_SEND_CaseUpdate = "Case_Webapi/getCaseImgUpdate";//小图列表
    /**
     * Pairs with the line above. The two paths differ only by 'Img' in the action name, and that
     * difference is what separates the small-image list from the large-image list.
     */
    public static final String STR_GET_CaseUpdate = "Case_Webapi/getCaseUpdate";//大图列表
    /**
     * Pairs with the next line. Both actions send CAD data and differ only in the controller
     * segment, Product_Webapi here and Case_Webapi there.
     */
    public static final String STR_SEND_PRODUCTCAD = "Product_Webapi/sendProductCAD";//发送产品CAD
    public static final String STR_SEND_CaseCAD = "Case_Webapi/sendCaseCAD";//发送案例CAD

    /**
     * Offline favourite upload for products. The next line is its case counterpart, and the two
     * differ in both controller and action spelling.
     */
    public static final String STR_SEND_PRODUCTFAVOFFLINE = "Product_Webapi/productFavOffLine";//产品收藏离线上传
    public static final String STR_SEND_CaseFavOffLine = "Case_Webapi/caseFavOffLine";//案例收藏离线上传

    public static final String STR_GET_PRODUCTTYPE = "Product_Webapi/getProductType";//产品分类
    public static final String STR_GET_CASEIMGATTR = "Case_Webapi/getCaseImgAttr";   //案例图片属性
    public static final String STR_GET_CaseType = "Case_Webapi/getCaseType";   //案例类型
    /**
     * The action name repeats the word 'Case' (getCaseCaseList). Because the path travels as plain
     * text, that spelling is exactly what the request carries.
     */
    public static final String STR_GET_CASECASELIST = "Case_Webapi/getCaseCaseList";
    public static final String STR_GET_PRODUCTATTR = "Product_Webapi/getProductAttr";
    public static final String STR_GET_ProductSpec= "Product_Webapi/getProductSpec";
    /**
     * Uses the same action name, getProductSpec, as the line above but under Order_Webapi. The
     * trailing O in the constant name is the only marker, so picking the wrong constant quietly
     * calls the other controller.
     */
    public static final String STR_GET_ProductSpecO= "Order_Webapi/getProductSpec";
    public static final String STR_GET_ProductWeb3D= "Product_Webapi/getProductWeb3D";
    public static final String STR_SAVE_ProductAttr = "Product_Webapi/saveProductAttr";
    public static final String STR_SAVE_ProductSearchtxt = "Product_Webapi/saveProductSearchtxt";
    public static final String STR_GET_PRODUCTSAME = "Product_Webapi/getProductSame";
    public static final String STR_GET_ProductVideoByTypeID = "Product_Webapi/getProductVideoByTypeID";
    public static final String STR_GET_SHOPPINGQUESTION = "Product_Webapi/getShoppingQuestion";
    public static final String STR_GET_TEMPLATESHAREIMG= "Template_Webapi/getTemplateShareImg";
    public static final String STR_GET_TemplatePanoShareImg= "TemplatePano_Webapi/getTemplatePanoShareImg";

    public static final String STR_SAVE_TemplateCollocation = "Template_Webapi/saveTemplateCollocation";
    /**
     * Shares the Template_Webapi controller with the save action above it. Saving a collocation
     * and sharing it are two separate requests.
     */
    public static final String STR_SHARE_COLLOCATION= "Template_Webapi/shareCollocation";

    /**
     * Sits among Event_Webapi paths but uses DataCenter_Webapi. The grouping in this class does
     * not follow the controller, so the path string is the reliable guide.
     */
    public static final String STR_GET_UserCity= "DataCenter_Webapi/getUserCity";
    public static final String STR_GET_EventCityScoreRank= "Event_Webapi/getEventCityScoreRank";
    public static final String STR_GET_EventCityTurnoverRank= "Event_Webapi/getEventCityTurnoverRank";
    public static final String STR_GET_EventCityTurnoverRankV2= "Event_Webapi/getEventCityTurnoverRankV2";
    public static final String STR_GET_UserRankType= "Event_Webapi/getUserRankType";

    /**
     * Starts the Score_Webapi group. Several actions below come as a plain and a V2 pair, and each
     * pair member is a distinct server action.
     */
    public static final String STR_GET_ScoreLevelUserInfo= "Score_Webapi/getScoreLevelUserInfo";
    public static final String STR_GET_ScoreLevelStatus= "Score_Webapi/getScoreLevelStatus";
    public static final String STR_SET_ScoreUser= "Score_Webapi/setScoreUser";
    public static final String STR_GET_ScoreItemList= "Score_Webapi/getScoreItemList";
    public static final String STR_GET_ScoreItemListV2= "Score_Webapi/getScoreItemListV2";
    public static final String STR_GET_ScoreLevelJobList= "Score_Webapi/getScoreLevelJobList";
    public static final String STR_SET_ScoreLevelJobStatus= "Score_Webapi/setScoreLevelJobStatus";
    public static final String STR_GET_TodayScoreUserInfo= "Score_Webapi/getTodayScoreUserInfo";
    public static final String STR_GET_TodayScoreUserInfoV2= "Score_Webapi/getTodayScoreUserInfoV2";
    public static final String STR_GET_TodayScoreUserList= "Score_Webapi/getTodayScoreUserList";
    public static final String STR_GET_TodayScoreUserListV2= "Score_Webapi/getTodayScoreUserListV2";
    public static final String STR_GET_TodayOrderScore= "Score_Webapi/getTodayOrderScore";
    public static final String STR_GET_ScoreUserToday= "Score_Webapi/getScoreUserToday";
    public static final String STR_GET_ScoreUserTodayV2= "Score_Webapi/getScoreUserTodayV2";
    public static final String STR_SET_ScoreUserToday= "Score_Webapi/setScoreUserToday";
    public static final String STR_SET_ScoreUserTodayV2= "Score_Webapi/setScoreUserTodayV2";
    public static final String STR_EDIT_ScoreUserItem= "Score_Webapi/editScoreUserItem";
    public static final String STR_SET_ScoreLevelStatus= "Score_Webapi/setScoreLevelStatus";
    public static final String STR_SET_ScoreLevelJobItemStatus= "Score_Webapi/setScoreLevelJobItemStatus";
    /**
     * Uses User_Webapi although it sits within the Score group.
     */
    public static final String STR_GET_UserExtend= "User_Webapi/getUserExtend";
    public static final String STR_GET_ScoreUserInfoByNewRelease = "Score_Webapi/getScoreUserInfoByNewRelease";
    public static final String STR_GET_NewReleaseScoreProgress = "Score_Webapi/getNewReleaseScoreProgress";
    public static final String STR_SEND_ScoreLevelStatistics= "Score_Webapi/sendScoreLevelStatistics";
    public static final String STR_GET_ScoreLevelStatistics= "Score_Webapi/getScoreLevelStatistics";
    public static final String STR_GET_ScoreLevelStatisticsInfo= "Score_Webapi/getScoreLevelStatisticsInfo";
    public static final String STR_GET_UserWeixin= "User_Webapi/getUserWeixin";
    public static final String STR_SET_UserWeixin= "User_Webapi/setUserWeixin";
    public static final String STR_SET_UserDouyin= "User_Webapi/setUserDouyin";
    public static final String STR_SET_UserXiaohongshu= "User_Webapi/setUserXiaohongshu";


    public static final String STR_LOGIN = "Login_Webapi/login";
    public static final String STR_GET_ADLIST = "Public_Webapi/getADList";
    public static final String STR_GET_ODData = "DataCenter_Webapi/getODData";
    public static final String STR_GET_OrderChannelData = "DataCenter_Webapi/getOrderChannelData";
    public static final String STR_GET_OrderContrast = "DataCenter_Webapi/getOrderContrast";
    public static final String STR_GET_SellContrast = "DataCenter_Webapi/getSellContrast";
    public static final String STR_GET_ShareCountContrast= "DataCenter_Webapi/getShareCountContrast";
    public static final String STR_GET_TopTenProduct= "DataCenter_Webapi/getTopTenProduct";
    public static final String STR_GET_TopTenCase= "DataCenter_Webapi/getTopTenCase";
    /**
     * The only constant here whose name lacks the STR_ prefix. Its action name, up_login_log, also
     * uses underscores rather than the camel case of its neighbours.
     */
    public static final String UP_LOGIN_LOG = "User_Webapi/up_login_log";
    /**
     * The constant name has no V2 suffix, but its path does. That makes getWinCustomerDataV2 the
     * only win-customer-data action that this class can reach.
     */
    public static final String STR_GET_WinCustomerData= "DataCenter_Webapi/getWinCustomerDataV2";
    public static final String STR_GET_OnlineCustomerData= "IM_Webapi/getOnlineCustomerData";
    public static final String STR_GET_OnlineCustomerList= "IM_Webapi/getOnlineCustomerList";
    public static final String STR_GET_OnlineCustomerInfo= "IM_Webapi/getOnlineCustomerInfo";
    public static final String STR_GET_NewBusinessMsg= "IM_Webapi/getNewBusinessMsg";
    /**
     * The only follow-record action in this block. It uses Customer_Webapi, not the IM_Webapi of
     * its neighbours.
     */
    public static final String STR_GET_CustomerFollowRecordV2= "Customer_Webapi/getCustomerFollowRecordV2";
    public static final String STR_GET_OrderListByMPUserID= "IM_Webapi/getOrderListByMPUserID";
    public static final String STR_GET_SawUserCountContrast= "DataCenter_Webapi/getSawUserCountContrast";
    public static final String STR_GET_PASSWORDBACK = "Login_Webapi/getPasswordBack";

    public static final String STR_GET_GrandOrderValue = "Event_Webapi/getGrandOrderValue";

    public static final String STR_GET_EventFunnelData = "Event_Webapi/getEventFunnelData";

    /**
     * Fetches a share QR code for an event. The new-release section defines its own QR-code
     * actions for products and cases.
     */
    public static final String STR_GET_EventShareQRCode = "Event_Webapi/getEventShareQRCode";
//-------------------------------------------------新发布产品佛祖开始---------------------------------------------------------------------------------------------------------
    /**
     * 获取新发布列表
     */
    public static final String STR_GET_NewReleaseList = "New_Release_Webapi/getNewReleaseList";

    /**
     * 获取新发布物料
     */
    public static final String STR_GET_NewReleaseSupplies = "New_Release_Webapi/getNewReleaseSupplies";
    /**
     * 邮箱发送物料
     */
    public static final String STR_GET_NewReleaseSuppliesToMail = "New_Release_Webapi/sendNewReleaseSuppliesToMail";

    /**
     * 获取新发布课程
     */
    public static final String STR_GET_NewReleaseCourse = "New_Release_Webapi/getNewReleaseCourse";

    /**
     * 获取新发布产品列表
     */
    public static final String STR_GET_NewProductList = "New_Release_Webapi/getNewProductList";

    /**
     * 获取新发布产品详情
     */
    public static final String STR_GET_NewProductInfo = "New_Release_Webapi/getNewProductInfo";

    /**
     * 获取新发布案例列表
     */
    public static final String STR_GET_NewProductCaseList = "New_Release_Webapi/getNewProductCaseList";

    /**
     * 获取新发布案例详情
     */
    public static final String STR_GET_NewProductCaseInfo = "New_Release_Webapi/getNewProductCaseInfo";

    /**
     * 获取新发布产品话术列表
     */
    public static final String STR_GET_NewProductHaveSkillTXTList = "New_Release_Webapi/getNewProductHaveSkillTXTList";

    /**
     * 获取新发布产品话术
     */
    public static final String STR_GET_NewProductSkillTXT = "New_Release_Webapi/getNewProductSkillTXT";

    /**
     * 分享新发布产品话术请求海报二维码资料
     */
    public static final String STR_GET_NewProductSkillTXTShareQRCode = "New_Release_Webapi/getNewProductSkillTXTShareQRCode";

    /**
     * 获取新发布产品分享话术
     */
    public static final String STR_GET_NewProductShareTXT = "New_Release_Webapi/getNewProductShareTXT";

    /**
     * 领取新发布产品话术任务
     */
    public static final String STR_SET_NewProductSkillTXTHelp = "New_Release_Webapi/setNewProductSkillTXTHelp";

    /**
     * 新发布产品话术分享记录
     */
    public static final String STR_recordNewProductShareTXT = "New_Release_Webapi/recordNewProductShareTXT";

    /**
     * 获取提供分享效果图列表
     */
    public static final String STR_GET_ShowCaseList = "New_Release_Webapi/getShowCaseList";

    /**
     * 获取分享效果图
     */
    public static final String STR_GET_ShareEffectImg = "New_Release_Webapi/getShareEffectImg";

    /**
     * 提供效果图详情
     */
    public static final String STR_GET_ShowCaseInfo = "New_Release_Webapi/getShowCaseInfo";
    /**
     * 获取可分享海报列表
     */
    public static final String STR_GET_SharePosterList = "New_Release_Webapi/getSharePosterList";

    /**
     * 获取推送列表
     */
    public static final String STR_GET_NewReleasePush = "New_Release_Webapi/getNewReleasePush";

    //新发布线路操作引导图片
    public static final String STR_GET_NewReleaseLineHelpImg = "New_Release_Webapi/getNewReleaseLineHelpImg";
    //多图分享图片数据
    public static final String STR_GET_ShareMultiImgList = "New_Release_Webapi/getShareMultiImgList";
    /**
     * 获取案例和产品视频播放地址
     */
    public static final String STR_GET_ShareVideoPlatformN = "New_Release_Webapi/getShareVideoPlatform";


    /**
     * 新发布产品详情处获取9图
     */
    public static final String STR_get_ProductCaseImgByStyle = "Product_Webapi/getProductCaseImgByStyle";

    /**
     * 获取产品海报
     */
    public static final String STR_GET_NewProductPoster = "Product_Webapi/getNewProductPoster";

    /**
     * Pairs with the next line. Both ask the same controller for the active new release.
     */
    public static final String STR_GET_ActivNewRelease = "New_Release_Webapi/getActivNewRelease";
    /**
     * The version suffix here is '_v2', with an underscore and a lower-case v, unlike the 'V2'
     * form used by most other actions. Since the path is sent as text, this exact spelling is what
     * reaches the server.
     */
    public static final String STR_GET_ActivNewReleaseV2 = "New_Release_Webapi/getActivNewRelease_v2";


//-------------------------------------------------新发布产品佛祖结束---------------------------------------------------------------------------------------------------------



    /**
     * 获取活动信息
     */
    public static final String STR_GET_EventInfo = "Event_Webapi/getEventInfo";
    /**
     * 获取活动列表
     */
    public static final String STR_GET_EventList = "Event_Webapi/getEventList";
    /**
     * 获取子级活动信息
     */
    public static final String STR_GET_SubLevelEventData = "Event_Webapi/getSubLevelEventData";
    /**
     * 获取子级活动信息V2
     */
    public static final String STR_GET_SubLevelEventDataV2 = "Event_Webapi/getSubLevelEventDataV2";
    /**
     * 获取类型
     */
    public static final String STR_GET_EventLevelStandards = "Event_Webapi/getEventLevelStandards";

    /**
     * 获取活动信息
     */
    public static final String STR_GET_ActivEvent = "Event_Webapi/getActivEvent";

    /**
     * 获取个人活动信息
     */
    public static final String STR_GET_MyEventData = "Event_Webapi/getMyEventData";
    /**
     * 获取个人活动信息V2
     */
    public static final String STR_GET_MyEventDataV2 = "Event_Webapi/getMyEventDataV2";
    /**
     * 获取PK排行模块信息
     */
    public static final String STR_GET_EventVeriteRecord = "Event_Webapi/getEventVeriteRecord";

    /**
     * 获取PK排行列表
     */
    public static final String STR_GET_EventLevelPKInfo = "Event_Webapi/getEventLevelPKInfo";

    /**
     * 一级及以上获取PK数值目标
     */
    public static final String STR_GET_EventJoinTarget = "Event_Webapi/getEventJoinTarget";
    /**
     * 二级获取PK数值目标
     */
    public static final String STR_GET_EventLevelPKItemInfo = "Event_Webapi/getEventLevelPKItemInfo";

    /**
     * 一级提交PK目标
     */
    public static final String STR_ETID_EventJoinTarget = "Event_Webapi/editEventJoinTarget";

    /**
     * 获取积分排行列表
     */
    public static final String STR_GET_EventScoreRank = "Event_Webapi/getEventScoreRank";

    /**
     * 获取积分使用列表
     */
    public static final String STR_GET_EventScoreProgress = "Event_Webapi/getEventScoreProgress";

    /**
     * 再次获取某人的个人信息包含选中任务目标值
     */
    public static final String STR_GET_TaskTarget = "Event_Webapi/getTaskTarget";
    /**
     * 再次获取某人的个人信息包含选中任务目标值V2
     */
    public static final String STR_GET_TaskTargetV2 = "Event_Webapi/getTaskTargetV2";

    /**
     * 用户点击“我的任务”获取子级的任务目标完成情况
     */
    public static final String STR_GET_TaskScoreDataInfo = "Event_Webapi/getTaskScoreDataInfo";

    /**
     * 提交选中级别任务目标值，再次提交选中任务级别将保存
     */
    public static final String STR_ETID_EventOrderTarget = "Event_Webapi/editEventOrderTarget";
    /**
     * 获取订单任务目标值
     */
    public static final String STR_GET_EventOrderTarget = "Event_Webapi/getEventOrderTarget";
    public static final String STR_GET_EventFinTagerData = "Event_Webapi/getEventFinTagerData";
    public static final String STR_GET_OrderShareTXT = "Event_Webapi/getOrderShareTXT";
    public static final String STR_checkShowGrandOrderInfo = "Event_Webapi/checkShowGrandOrderInfo";

    public static final String STR_GET_EventSubGroupShop = "Event_Webapi/getEventSubGroupShop";
    public static final String STR_GET_EventShareImg = "Event_Webapi/getEventShareImg";
    public static final String STR_GET_USERINFO = "User_Webapi/getUserInfo";


    public static final String STR_GET_MYCASEDRAFTLIST = "Case_Webapi/getMyCaseDraftList";
    public static final String STR_GET_CaseSubjectList = "Case_Webapi/getCaseSubjectList";
    public static final String STR_GET_MenuItem = "Public_Webapi/getMenuItem";



    public static final String STR_GET_ShareTXT = "Public_Webapi/getShareTXT";

    public static final String STR_GET_ProductSubjectList = "Product_Webapi/getProductSubjectList";
    public static final String STR_GET_ADDWITNESSTOPIC = "Witness_Webapi/addWitnessTopic";
    public static final String STR_SAVE_Witness = "Witness_Webapi/saveWitness";
    public static final String STR_GET_PublicProductList = "Calculator_Webapi/getPublicProductList";
    public static final String STR_SEND_FolderFavProduct = "Fav_Folder_Webapi/FolderFavProduct";
    public static final String STR_SEND_FolderFavCase = "Fav_Folder_Webapi/FolderFavCase";
    public static final String STR_SEND_FolderFavWitness = "Fav_Folder_Webapi/FolderFavWitness";
    public static final String STR_GET_NewProductShareQRCode = "New_Release_Webapi/getNewProductShareQRCode";
    public static final String STR_GET_NewProductCaseShareQRCode = "New_Release_Webapi/getNewProductCaseShareQRCode";
    public static final String STR_GET_TemplateType = "Template_Webapi/getTemplateType";
//-------------------------------------------------二维码海报开始---------------------------------------------------------------------------------------------
    public static final String STR_GET_SpecialProductList = "Calculator_Webapi/getSpecialProductList";
    /**
     * 获取产品海报列表
     */
    public static final String STR_GET_PosterTemplateList = "Public_Webapi/getPosterTemplateList";
    /**
     * 案例收藏夹选择题<收藏夹>
     */
    public static final String STR_GET_CaseProductFavList = "Fav_Folder_Webapi/getCaseProductFavList";

    //收藏夹
    //收藏夹列表
    public static final String STR_GET_FolderList = "Fav_Folder_Webapi/getFolderList";
    //添加收藏夹
    public static final String STR_SEND_addFolder = "Fav_Folder_Webapi/addFolder";
    //删除收藏夹列表
    public static final String STR_SEND_delFolder = "Fav_Folder_Webapi/delFolder";
    //编辑收藏夹
    public static final String STR_SEND_editFolder = "Fav_Folder_Webapi/editFolder";
    //收藏夹里的见证列表
    public static final String STR_GET_WitnessFavList = "Fav_Folder_Webapi/getWitnessFavList";

    /**
     * Uses Order_Webapi although it sits among the favourite-folder paths. It reads a user's
     * remark on a product.
     */
    public static final String STR_GET_ProductUserRemark = "Order_Webapi/getProductUserRemark";
    //收藏案例图片
    public static final String STR_SEND_FolderFavCaseImg = "Fav_Folder_Webapi/FolderFavCaseImg";
    //删除收藏
    public static final String STR_SEND_delFolderFav = "Fav_Folder_Webapi/delFolderFav";
    //编辑收藏
    public static final String STR_SEND_editFolderFav = "Fav_Folder_Webapi/editFolderFav";
    //收藏方案
    public static final String STR_GET_caseFav = "Case_Webapi/caseFav";
    //获取案例收藏
    public static final String STR_GET_CaseFav = "Case_Webapi/getCaseFav";
    //收藏夹选择框
    public static final String STR_SEND_updateFolderFav = "Fav_Folder_Webapi/updateFolderFav";
    //查询收藏列表
    public static final String STR_GET_checkImgFav = "Fav_Folder_Webapi/checkImgFav";
    //案例分享
    public static final String STR_GET_CaseShare = "Case_Webapi/caseShare";

    //精品见证列表
    public static final String STR_GET_HandpickWitnessList = "Witness_Webapi/getHandpickWitnessList";

//-------------------------------------------------开始荣誉榜---------------------------------------------------------------------------------------------------------
    public static final String STR_GET_PKLevelList = "Event_Webapi/getPKLevelList";

//-------------------------------------------------开始客户---------------------------------------------------------------------------------------------------------
    /**
     * 获取客户列表
     */
    public static final String STR_GET_CUSTOMERLIST = "Customer_Webapi/getCustomerList";

    /**
     * 获取子级客户列表
     */
    public static final String STR_GET_SONLEVELLIST = "Customer_Webapi/getSonLevelList";

    /**
     * 校验客户
     */
    public static final String STR_CHECK_CUSTOMER = "Customer_Webapi/checkCustomer";

    /**
     * 获取客户信息
     */
    public static final String STR_GET_CUSTOMERINFO = "Customer_Webapi/getCustomerInfo";

    /**
     * 删除客户
     */
    public static final String STR_DEL_CUSTOMER = "Customer_Webapi/delCustomer";
    /**
     * 添加客户
     */
    public static final String STR_ADD_CUSTOMER = "Customer_Webapi/addCustomer";
    /**
     * 添加页脚（客户继承属性）
     */
    public static final String STR_ADD_CUSTOMERFOOTER = "Customer_Webapi/addCustomerFooter";
    /**
     * 编辑客户
     */
    public static final String STR_EDIT_CUSTOMER = "Customer_Webapi/editCustomer";

    /**
     * 获取商机记录列表
     */
    public static final String STR_GET_CUSTOMERRECORDLIST = "Customer_Webapi/getCustomerRecordList";

    /**
     * 获取商机记录组别
     */
    public static final String STR_GET_RECORDITEM = "Customer_Webapi/getRecordItem";

    /**
     * 获取商机记录信息
     */
    public static final String STR_GET_CUSTOMERRECORD = "Customer_Webapi/getCustomerRecord";
    /**
     * 获取商机记录信息V2
     */
    public static final String STR_GET_CUSTOMERRECORDBYTCUSTOMERIDV2 = "Customer_Webapi/getCustomerRecordBytCustomerIDV2";

    /**
     * 获取商机项
     */
    public static final String STR_GET_CUSTOMERITEM = "Customer_Webapi/getCustomerItem";

    /**
     * 编辑商机记录信息
     */
    public static final String STR_EDIT_CUSTOMERRECORD = "Customer_Webapi/editCustomerRecord";
    /**
     * 开始商机记录
     */
    public static final String STR_CUSTOMER_RECORDSTART = "Customer_Webapi/customerRecordStart";
    /**
     * 放弃商机记录
     */
    public static final String STR_CUSTOMERRECORDQUIT = "Customer_Webapi/customerRecordQuit";
    /**
     * 结束商机记录
     */
    public static final String STR_CUSTOMER_RECORDEND = "Customer_Webapi/customerRecordEnd";
    /**
     * 获取售前订单列表
     */
    public static final String STR_GET_OrderListByCustomerID = "Customer_Webapi/getOrderListByCustomerID";

    /**
     * 获取跟踪记录信息
     */
    public static final String STR_GET_CustomerFollowRecordInfo = "Customer_Webapi/getCustomerFollowRecordInfo";
    /**
     * 获取跟踪记录信息
     */
    public static final String STR_GET_CustomerFollowRecordSubInfo = "Customer_Webapi/getCustomerFollowRecordSubInfo";
    /**
     * 编辑跟踪记录信息
     */
    public static final String STR_EDIT_CustomerFollowRecord = "Customer_Webapi/editCustomerFollowRecord";
    /**
     * 回复跟踪记录信息
     */
    public static final String STR_ADD_CustomerFollowRecord = "Customer_Webapi/addCustomerFollowRecord";
    /**
     * 获取互动记录信息
     */
    public static final String STR_GET_InteractCustomerRcord = "Customer_Webapi/getInteractCustomerRcord";

//-------------------------------------------------结束客户---------------------------------------------------------------------------------------------------------

//-------------------------------------------------开始计算器---------------------------------------------------------------------------------------------------------

    public static final String STR_GET_CalculatorList = "Calculator_Webapi/getCalculatorList";
    /**
     * 添加AppletCalculator小程序计算器表
     */
    public static final String STR_ADD_OfflineCalculator = "Calculator_Webapi/addOfflineCalculator";
    /**
     * 编辑AppletCalculator小程序计算器表
     */
    public static final String STR_EDIT_OfflineCalculator = "Calculator_Webapi/editOfflineCalculator";
    /**
     * 编辑AppletCalculator小程序计算器表
     */
    public static final String STR_EDIT_Calculator = "Calculator_Webapi/editCalculator";
    /**
     * 删除Calculator表
     */
    public static final String STR_DEL_Calculator = "Calculator_Webapi/delCalculator";
    /**
     * 添加Calculator_info表
     */
    public static final String STR_ADD_CalculatorInfo = "Calculator_Webapi/addCalculatorInfo";
    /**
     * 修改Calculator_info表
     */
    public static final String STR_EDIT_CalculatorInfo = "Calculator_Webapi/editCalculatorInfo";
    /**
     * 删除Calculator_info表
     */
    public static final String STR_DEL_CalculatorInfo = "Calculator_Webapi/delCalculatorInfo";
    /**
     * 添加AppletCalculator小程序计算器特殊产品
     */
    public static final String STR_ADD_SpecialProduct = "Calculator_Webapi/addSpecialProduct";
//-------------------------------------------------结束计算器---------------------------------------------------------------------------------------------------------

//-------------------------------------------------------------------积分商城----------------------------------------------------------------------------
    /**
     * 获取积分商品列表
     */
    public static final String STR_GET_JifenGoodList = "Jifen_Webapi/getJifenGoodList";
    /**
     * 获取积分商品信息
     */
    public static final String STR_GET_JifenGoodInfo = "Jifen_Webapi/getJifenGoodInfo";

    /**
     * 积分兑换
     */
    public static final String STR_SET_exchange = "Jifen_Webapi/exchange";

    /**
     * 积分兑换记录
     */
    public static final String STR_GET_ExchangeOrderList = "Jifen_Webapi/getExchangeOrderList";

    /**
     * 积分兑换记录详情
     */
    public static final String STR_GET_ExchangeRecordInfo = "Jifen_Webapi/getExchangeRecordInfo";
    /**
     * 积分交易记录
     */
    public static final String STR_GET_JifenRecord = "Jifen_Webapi/getJifenRecord";
    /**
     * 客服电话
     */
    public static final String STR_GET_ServiceTel = "Jifen_Webapi/getServiceTel";
    /**
     * 收货地址请求所需等级
     */
    public static final String STR_GET_JifenGoodLevel = "Jifen_Webapi/getJifenGoodLevel";
    /**
     * 收货地址
     */
    public static final String STR_SET_ReceiptExchangeRecord = "Jifen_Webapi/ReceiptExchangeRecord";
    /**
     * 验证当前积分
     */
    public static final String STR_GET_checkCurrentJifen = "Jifen_Webapi/checkCurrentJifen";
//-------------------------------------------------------------------------------------------------状态变化接口--------------------------
    public static final String STR_GET_EventVisitorList = "Event_Webapi/getEventVisitorList";
    /**
     * Reads event visitor data. The list form is on the line just above, under the same
     * controller.
     */
    public static final String STR_GET_EventVisitorData = "Event_Webapi/getEventVisitorData";
    /**
     * Starts IM_Webapi reads for appointments and contacts. Their list and detail forms come as
     * separate actions.
     */
    public static final String STR_GET_AppointList = "IM_Webapi/getAppointList";
    public static final String STR_GET_AppointInfo = "IM_Webapi/getAppointInfo";
    public static final String STR_GET_ContactList = "IM_Webapi/getContactList";
    /**
     * 获取访问记录列表
     */
    public static final String STR_GET_VisitRecordList = "IM_Webapi/getVisitRecordList";
    public static final String STR_GET_FollowListV2 = "IM_Webapi/getFollowListV2";
    /**
     * The name starts with GET, but the path holds an add action. Treat it as a write when
     * deciding how to call it.
     */
    public static final String STR_GET_addFollowInfo = "IM_Webapi/addFollowInfo";
    public static final String STR_GET_FollowInfo = "IM_Webapi/getFollowInfo";
//-------------------------------------------------开始会员管理---------------------------------------------------------------------------------------------------------
    /**
     * 获取会员列表
     */
    public static final String STR_GET_MEMBERLIST = "User_Webapi/getMemberList";
    /**
     * 获取待审核会员列表
     */
    public static final String STR_GET_CHECKMEMBERLIST = "User_Webapi/getCheckMemberlist";
    /**
     * 获取会员信息
     */
    public static final String STR_GET_MemberInfo = "User_Webapi/getMemberInfo";
    /**
     * 修改是否通过状态
     */
    public static final String STR_CHANGE_MEMBERSTATUS = "User_Webapi/changeMemberStatus";
    /**
     * 修改离职状态
     */
    public static final String STR_CHANGE_MEMBERLEAVE = "User_Webapi/changeMemberLeave";
//-------------------------------------------------结束会员管理---------------------------------------------------------------------------------------------------------

    public static final String STR_GET_ADDCASESITE = "Temp_Webapi/getAddCaseSite";

    /**
     * Adds a case. The next two lines edit the case and edit the case info, and these are separate
     * actions, so a change to both needs two requests.
     */
    public static final String STR_GET_ADDCASE = "Case_Webapi/addCase";//添加案例
    public static final String STR_EDIT_ADDCASE = "Case_Webapi/editCase";//编辑案例
    public static final String STR_EDIT_CASEINFO = "Case_Webapi/editCaseInfo";//编辑案例信息
    /**
     * A send-type action that takes a case back, under Case_Webapi.
     */
    public static final String STR_SEND_BACKCASE = "Case_Webapi/backCase";
    public static final String STR_GET_CaseAttr = "Case_Webapi/getCaseAttr";
    public static final String STR_SAVE_CaseAttr = "Case_Webapi/saveCaseAttr";
    public static final String STR_SAVE_CaseSearchtxt = "Case_Webapi/saveCaseSearchtxt";
    public static final String STR_ADD_CASECLICK = "Case_Webapi/addCaseClick";
    /**
     * Reads the user's own case list through User_Webapi, not Case_Webapi.
     */
    public static final String STR_GET_MYCASELIST = "User_Webapi/getMyCaseList";
    public static final String STR_recordCasePosterShare = "Case_Webapi/recordCasePosterShare";
    /**
     * 添加订单
     */
    public static final String STR_ADD_ORDER = "Order_Webapi/addOrder";
    /**
     * 获取订单列表
     */
    public static final String STR_GET_ORDERLIST = "Order_Webapi/getOrderList";
    /**
     * 获取订单列表V2
     */
    public static final String STR_GET_ORDERLISTV2 = "Order_Webapi/getOrderListV2";
    /**
     * 获取全部订单列表
     */
    public static final String STR_GET_AllOrderList = "Order_Webapi/getAllOrderList";
    /**
     * 获取全部订单列表V2
     */
    public static final String STR_GET_AllOrderListV2 = "Order_Webapi/getAllOrderListV2";


    /**
     * 获取订单天数
     */
    public static final String STR_GET_OrderTypeList = "Order_Webapi/getOrderTypeList";
    /**
     * 获取订单天数V2
     */
    public static final String STR_GET_OrderTypeListV2 = "Order_Webapi/getOrderTypeListV2";
    /**
     * 获取订单用户
     */
    public static final String STR_checkUserOrderPermission = "Order_Webapi/checkUserOrderPermission";
    /**
     * 校验订单
     */
    public static final String STR_checkOrder = "Order_Webapi/checkOrder";

    /**
     * 获取订单数据
     */
    public static final String STR_GET_ORDERINFO = "Order_Webapi/getOrderInfo";


    /**
     * 编辑订单订单
     */
    public static final String STR_EDIT_ORDER = "Order_Webapi/editOrder";

    /**
     * 见证列表
     */
    public static final String STR_GET_WITNESSLIST = "Witness_Webapi/getWitnessList";
    /**
     * 我的见证列表
     */
    public static final String STR_GET_MYWITNESSLIST = "Witness_Webapi/getMyWitnessList";
    /**
     * 见证收藏列表
     */
    public static final String STR_GET_WITNESSFAVLIST = "Witness_Webapi/getWitnessFavList";
    /**
     * 获取推送见证主题
     */
    public static final String STR_GET_PushWitnessTopicList = "Witness_Webapi/getPushWitnessTopicList";

    /**
     * 获取见证主题列表
     */
    public static final String STR_GET_WITNESSTOPICLIST = "Witness_Webapi/getWitnessTopicList";

    /**
     * 见证喜欢
     */
    public static final String STR_WITNESSFAV = "Witness_Webapi/witnessFav";
    /**
     * 见证放弃
     */
    public static final String STR_WITNESSGIVEUP = "Witness_Webapi/witnessGiveUp";
    /**
     * 见证评论
     */

    public static final String STR_WITNESS_COMMENT = "Witness_Webapi/WitnessComment";
    /**
     * 删除评论
     */
    public static final String STR_DEL_COMMENT = "Witness_Webapi/delComment";

    /**
     * 添加见证
     */
    public static final String STR_SEND_ADDWITNESS = "Witness_Webapi/addWitness";

    /**
     * 删除见证
     */
    public static final String STR_DELWITNESS = "Witness_Webapi/delWitness";

    /**
     * 举报见证
     */
    public static final String STR_REPORTWITNESS = "Witness_Webapi/reportWitness";

    /**
     * 主题查询方案列表
     */
    public static final String STR_GET_TOPIC_WITNESSLIST = "Witness_Webapi/topicGetWitnessList";
    /**
     * 根据类型主题获取方案列表
     */
    public static final String STR_GET_TAGWITNESSLIST = "Witness_Webapi/getTagWitnessList";
    /**
     * 发送消息
     */
    public static final String STR_SEND_Msg = "IM_Webapi/sendMsg";
    //案例分享提交再分享
    public static final String STR_GET_shareSubject = "Case_Webapi/shareSubject";
    public static final String STR_SHAREWITNESS = "Witness_Webapi/shareWitness";

    //获取登录Token
    public static final String STR_GET_addLoginToken = "Interact_Login_Webapi/addLoginToken";

    //------------------------------------------------------------商务码开始-----------------------

    public static final String STR_GET_addLoginPeople = "Login_Webapi/addLoginPeople";

    //------------------------------------------------------------商务码结束-----------------------


    /*-----------实时见证详情请求见证历史点赞和评论列表-----------*/
    public static final String STR_GET_NewProductCaseWitness = "Public_Webapi/getNewProductCaseWitness";

    /*-----企微登录-----*/
    public static final String STR_WORK_WXLogin = "Login_Webapi/workWXLogin";


//-------------------------------------------------存在一些未命名的路劲---------------------------------------------------------------------------------------------------------
public static final String STR_GET_MsgList = "IM_Webapi/getMsgList";
    public static final String STR_GET_MsgSkilltxt = "IM_Webapi/getMsgSkilltxt";
    public static final String STR_GET_logSkillTXT = "IM_Webapi/logSkillTXT";
    public static final String STR_GET_alipay = "Case_Cad_Order_Webapi/alipay";
    public static final String STR_GET_bindAccount = "Case_Cad_Order_Webapi/bindAccount";
    public static final String STR_GET_unBindAccount = "Case_Cad_Order_Webapi/unBindAccount";
    public static final String STR_GET_AliPayAuthSign = "Case_Cad_Order_Webapi/getAliPayAuthSign";
    public static final String STR_GET_AliPayTagertID = "Case_Cad_Order_Webapi/getAliPayTagertID";
    public static final String STR_GET_PayAccount = "Case_Cad_Order_Webapi/getPayAccount";
    /**
     * Buys a case CAD file. The Case_Webapi action checkCaseCADBuyStatus reports whether the user
     * already has that access.
     */
    public static final String STR_GET_buyCaseCAD = "Case_Cad_Order_Webapi/buyCaseCAD";
    public static final String STR_GET_checkOrder = "Case_Cad_Order_Webapi/checkOrder";
    public static final String STR_GET_BuyRecordList = "Case_Cad_Order_Webapi/getBuyRecordList";
    public static final String STR_GET_SellRecordList = "Case_Cad_Order_Webapi/getSellRecordList";

    public static final String STR_GET_EventOrderList = "Event_Webapi/getEventOrderList";
    public static final String STR_GET_EventCourse = "Event_Webapi/getEventCourse";

    public static final String STR_ADD_PRODUCTCLICK = "Product_Webapi/addProductClick";
    public static final String STR_GET_PRODUCTSHARE = "Product_Webapi/productShare";

    public static final String STR_GET_PUSHPRODUCT = "Product_Webapi/getPushProduct";
    public static final String STR_ADD_FEEDBACK = "User_Webapi/addFeedback";
    /**
     * The order list by customer ID under Order_Webapi. A constant with the same action under
     * Customer_Webapi also exists, and the two are told apart only by name casing.
     */
    public static final String STR_GET_ORDERLISTBYCUSTOMERID = "Order_Webapi/getOrderListByCustomerID";
    /**
     * Only the V3 form of this action is defined, so callers get getOrderItemV3 with no lower
     * version to choose from.
     */
    public static final String STR_GET_ORDERITEMV3 = "Order_Webapi/getOrderItemV3";
    //收藏行为接口

    public static final String STR_SEND_productFav = "Product_Webapi/productFav";

    public static final String STR_GET_PRODUCTFAV = "Product_Webapi/getProductFav";
    /**
     * Starts the Cms_Webapi group: a list, a type list, a detail read and a share image.
     */
    public static final String STR_GET_CMSLIST = "Cms_Webapi/getCmsList";
    public static final String STR_GET_CMSTYPELIST = "Cms_Webapi/getCmsTypeList";
    public static final String STR_GET_CmsInfo = "Cms_Webapi/getCmsInfo";
    public static final String STR_GET_CmsShareImg = "Cms_Webapi/getCmsShareImg";

//注册
    public static final String STR_REG_MUser = "IM_Webapi/regIMUser";
    /**
     * Reads the user's messages. The delete action and the unread count that follow share
     * User_Webapi.
     */
    public static final String STR_GET_MYMSG = "User_Webapi/getMyMsg";
   // 删除消息
    public static final String STR_GET_MYDYMSG = "User_Webapi/delMyMsg";
    //未读消息数
    public static final String STR_GET_UNREADMSGCOUNT = "User_Webapi/getUnreadMsgCount";
    //发送邮件
    public static final String STR_END_Mail = "User_Webapi/sendMail";


    /**
     * Reads the click and download count for a case.
     */
    public static final String STR_GET_CaseClickDownNum = "Case_Webapi/getCaseClickDownNum";

    //积分
    //积分排行
    public static final String STR_GET_INTEGRALRANKING = "User_Webapi/getIntegralRanking";
    //门店积分排行
    public static final String STR_GET_SHOPINTEGRALRANKING = "User_Webapi/getShopIntegralRanking";
    public static final String STR_GET_MenuItem_u = "User_Webapi/getMenuItem";
    //注销账号
    public static final String STR_removeAccount = "User_Webapi/removeAccount";

    //闪屏前签名
    public static final String STR_GET_RSG = "Login_Webapi/rsg";
    //发送短信
    public static final String STR_GET_SMS = "Login_Webapi/sms";
    //查看是否有案例CAD权限
    public static final String STR_GET_checkCaseCADBuyStatus = "Case_Webapi/checkCaseCADBuyStatus";
    public static final String STR_GET_PRODUCTUPDATE = "Product_Webapi/getProductUpdate";
    public static final String STR_SEND_PRODUCTIMGUPDATE = "Product_Webapi/getProductImgUpdate";
    public static final String STR_GET_EventSupplies = "Event_Webapi/getEventSupplies";
    public static final String STR_GET_sendEventSupplies = "Event_Webapi/sendEventSupplies";
    public static final String STR_GET_TemplatePanoList = "TemplatePano_Webapi/getTemplatePanoList";

    public static final String STR_GET_MyUserID = "Public_Webapi/getMyUserID";
    //图库页面模板更新从而获得产品信息
    public static final String STR_GET_ProductInfoByTemplateProductID = "TemplatePano_Webapi/getProductInfoByTemplateProductID";

    public static final String STR_SET_Web3DModeWatchNum = "Product_Webapi/setWeb3DModeWatchNum";
    public static final String STR_GET_copyDesign = "Kujiale_Webapi/copyDesign";
    public static final String STR_GET_regKujialeUser = "Kujiale_Webapi/regKujialeUser";
    public static final String STR_GET_checkKujialeUser = "Kujiale_Webapi/checkKujialeUser";
    /**
     * Sends scan-code requests to Event_Webapi.
     */
    public static final String STR_GET_scanCode= "Event_Webapi/scanCode";

    public static final String STR_GET_checkShop = "Public_Webapi/checkShop";
    /**
     * The name starts with ADD, but the action reads a product's HTML content.
     */
    public static final String STR_ADD_PRODUCTHTMLCONTENT = "Product_Webapi/getProductHTMLContent";

    public static final String STR_GET_BusinessTagList = "BusinessCard_Webapi/getBusinessTagList";

    public static final String STR_GET_BusinessCardTemplateV2 = "BusinessCard_Webapi/getBusinessCardTemplateV2";
    public static final String STR_GET_pickBusinessCardTemplate = "BusinessCard_Webapi/pickBusinessCardTemplate";
    public static final String STR_GET_BusinessCardTemplate = "BusinessCard_Webapi/getBusinessCardTemplate";
    public static final String STR_EDIT_BusinessCardInfoV2 = "BusinessCard_Webapi/editBusinessCardInfoV2";
    public static final String STR_GET_BusinessCardInfoV2 = "BusinessCard_Webapi/getBusinessCardInfoV2";
    public static final String STR_shareBusinessCard = "BusinessCard_Webapi/shareBusinessCard";

    /**
     * The V2 order check under Order_Webapi, next to the plain checkOrder paths defined earlier.
     */
    public static final String STR_checkOrderV2 = "Order_Webapi/checkOrderV2";
    public static final String STR_EDIT_HEADIMG = "User_Webapi/editHeadImg";
    /**
     * Starts the Course_Webapi group: list, detail, progress upload, like, click record and share.
     */
    public static final String STR_GET_COURSELIST = "Course_Webapi/getCourseList";
    public static final String STR_GET_COURSEINFO = "Course_Webapi/getCourseInfo";
    public static final String STR_SEND_COURSEPROGESS = "Course_Webapi/sendCourseProgess";
    public static final String STR_LIKE_COURSE = "Course_Webapi/likeCourse";
    public static final String STR_ADD_COURSECLICK = "Course_Webapi/addCourseClick";
    public static final String STR_COURSE_SHARE = "Course_Webapi/courseShare";

    /**
     * Starts the Designer_Webapi group: a list, a user-info read and a user-info edit.
     */
    public static final String STR_GET_DesignerList = "Designer_Webapi/getDesignerList";
    public static final String STR_GET_DesignerUserInfo = "Designer_Webapi/getDesignerUserInfo";
    public static final String STR_EDIT_DesignerUserInfo = "Designer_Webapi/editDesignerUserInfo";

    public static final String STR_GET_TEMPLATEIMGUPDATE = "Template_Webapi/getTemplateImgUpdate";
    public static final String STR_GET_TEMPLATEUPDATE = "Template_Webapi/getTemplateUpdate";

    /**
     * A lighter product-list action under Product_Webapi.
     */
    public static final String STR_GET_ProductListLite = "Product_Webapi/getProductListLite";

    public static final String STR_SHARE_EventCaseFollow = "Event_Webapi/shareEventCaseFollow";

    public static final String STR_checkEventGroupOwner = "Event_Webapi/checkEventGroupOwner";
    public static final String STR_ADD_EventCaseFollow = "Event_Webapi/addEventCaseFollow";
    public static final String STR_GET_EventCaseFollowList = "Event_Webapi/getEventCaseFollowList";
    public static final String STR_GET_EventCaseFollow = "Event_Webapi/getEventCaseFollow";
    public static final String STR_EDIT_EventCaseFollow = "Event_Webapi/editEventCaseFollow";
    public static final String STR_DEL_EventCaseFollow = "Event_Webapi/delEventCaseFollow";

    /**
     * Create, edit, delete and read for the follow's info entries, separate from the follow
     * actions above.
     */
    public static final String STR_ADD_EventCaseFollowInfo = "Event_Webapi/addEventCaseFollowInfo";
    public static final String STR_EDIT_EventCaseFollowInfo = "Event_Webapi/editEventCaseFollowInfo";
    public static final String STR_DEL_EventCaseFollowInfo = "Event_Webapi/delEventCaseFollowInfo";
    public static final String STR_GET_EventCaseFollowInfo = "Event_Webapi/getEventCaseFollowInfo";

    /**
     * Reads event business data under Event_Webapi.
     */
    public static final String STR_GET_EventBusinessData = "Event_Webapi/getEventBusinessData";

    public static final String STR_GET_PopWindowsList = "User_Webapi/getPopWindowsList";
    public static final String STR_GET_readPopWindowsInfo = "User_Webapi/readPopWindowsInfo";

    /**
     * Uses the same action name as STR_GET_ShareVideoPlatformN in the new-release section, but
     * under VideoPlatform_Webapi. The N suffix on that constant is what tells the two apart.
     */
    public static final String STR_GET_ShareVideoPlatform = "VideoPlatform_Webapi/getShareVideoPlatform";


    public static final String STR_recordProductPosterShare = "Product_Webapi/recordProductPosterShare";

    public static final String STR_shareScoreItem = "Score_Webapi/shareScoreItem";
    public static final String STR_shareNewReleaseScoreItem = "Score_Webapi/shareNewReleaseScoreItem";


    public static final String STR_sendScoreTaskEvent = "Score_Webapi/sendScoreTaskEvent";
    public static final String STR_sendScoreTaskEventByNewRelease = "Score_Webapi/sendScoreTaskEventByNewRelease";
    public static final String STR_SET_ProductVideoDownload = "Product_Webapi/setProductVideoDownload";
    public static final String STR_SET_ProductVideoSaw = "Product_Webapi/setProductVideoSaw";
    public static final String STR_SET_CaseVideoDownload = "Case_Webapi/setCaseVideoDownload";
    public static final String STR_SET_CaseVideoSaw = "Case_Webapi/setCaseVideoSaw";

    public static final String STR_recordProductVideoShare = "Product_Webapi/recordProductVideoShare";
    public static final String STR_recordCaseVideoShare = "Case_Webapi/recordCaseVideoShare";

    public static final String STR_shareEventGrandOrder = "Event_Webapi/shareEventGrandOrder";
    public static final String STR_GET_ShareEventGrandOrderInfo = "Event_Webapi/getShareEventGrandOrderInfo";


    public static final String STR_SET_ProductVideoTurnon = "Product_Webapi/setProductVideoTurnon";
    public static final String STR_SET_CaseVideoTurnon = "Case_Webapi/setCaseVideoTurnon";

    public static final String STR_SET_OnlineCustomerStar = "IM_Webapi/setOnlineCustomerStar";
    public static final String STR_informUser = "IM_Webapi/informUser";
    public static final String STR_sendMPIMMsg = "IM_Webapi/sendMPIMMsg";
}
