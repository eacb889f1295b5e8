/*
 * Wraps the Fav_Folder_Webapi endpoints for folders and the items saved in them. These cover
 * listing, creating, renaming and deleting folders; adding products, case images, whole cases and
 * witnesses; moving, renaming and removing saved items; and querying folder contents and whether
 * an image is saved. Every method starts a new HashMap with the fixed brand_id, adds its own keys,
 * turns it into JSON with ConvertGson, sets the Access-User-Token header from LoginManager at call
 * time, and posts asynchronously through OkGo to the caller's AbsCallback. Folder and item ids are
 * strings passed through unchanged, and nothing here checks them before sending.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 夹子模块
 */
public class FolderManager {


    /**
     * Stays null until the first getInstance call creates the shared instance.
     */
    private static FolderManager ourInstance = null;
    /**
     * Creates the instance on first use and returns that same object afterwards. No other state is
     * kept, so folder calls share nothing between them.
     */
    public static FolderManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new FolderManager();
        }
        return ourInstance;
    }

    /**
     * 标记:获取用户夹子列表
     * @param type    1-产品——案例夹子  2-见证收藏夹子
     */
    public void getFolderList(String type, String keyword, String rank, String folder_id, AbsCallback callback) {
        // All five filters go into the map even when the caller passes null or an empty string,
        // because HashMap accepts null values. Nothing here drops or rejects an empty keyword,
        // rank or folder_id; how they are serialized and interpreted is left to ConvertGson and
        // the server.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("type", type);
        params.put("keyword", keyword);
        params.put("rank", rank);
        params.put("folder_id", folder_id);

        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/getFolderList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:添加夹子
     * @param folder_name 夹子名字
     * @param p_folder_id 父级夹子ID，新建夹子的列表中指定
     * @param type        1-产品——案例夹子  2-见证收藏夹子
     */
    public void addFolder(String type,String folder_name, String p_folder_id, AbsCallback callback){
        // type takes the same codes as getFolderList's type. p_folder_id is sent as given, so a
        // folder is placed under whichever parent id the caller supplies.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("type",type);
        params.put("folder_name",folder_name);
        params.put("p_folder_id",p_folder_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/addFolder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记：修改夹子
     * @param folder_id   夹子ID
     * @param folder_name 夹子名字
     */
    public void editFolder(String folder_id, String folder_name, AbsCallback callback){
        // Only the folder id and the new name are sent. Unlike addFolder, no type key goes out.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("folder_name",folder_name);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/editFolder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记：删除夹子
     * @param folder_id   夹子ID
     */
    public void delFolder(String folder_id, AbsCallback callback){
        // Sends just brand_id and folder_id. Whether the deletion succeeded is known only when the
        // callback runs, since this method returns immediately.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/delFolder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:删除夹子内的产品、案例、见证收藏
     * @param folder_id      夹子当前ID，列表中给定
     * @param folder_link_id 夹子关联ID，比如产品ID,案例ID等
     */
    public void delFolderFav(String folder_id, String folder_link_id, AbsCallback callback){
        // delFolderFav and updateFolderFav both identify an item by the pair folder_id and
        // folder_link_id; updateFolderFav also adds a destination.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("folder_link_id",folder_link_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/delFolderFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:夹子内移动收藏到其它父级夹子
     * @param folder_id      夹子当前ID，列表中给定
     * @param folder_link_id 夹子关联ID，比如产品ID,案例ID等
     * @param tag_folder_id  目标转移右键夹子ID，弹出夹子列表中指定。
     */
    public void updateFolderFav(String folder_id, String folder_link_id ,String tag_folder_id,AbsCallback callback){
        // The body carries three ids together: source folder, saved item and destination. For
        // example, moving item link "7" from folder "3" to folder "5" sends folder_id "3",
        // folder_link_id "7" and tag_folder_id "5", plus brand_id.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("folder_link_id",folder_link_id);
        params.put("tag_folder_id",tag_folder_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/updateFolderFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:重命名 夹子内的收藏名字
     * @param fav_name       重命名的收藏名字
     * @param folder_link_id 夹子关联ID，比如产品ID,案例ID等
     */
    public void editFolderFav(String fav_name,String folder_link_id,AbsCallback callback){
        // Unlike delFolderFav and updateFolderFav, this call identifies the item by folder_link_id
        // alone and sends no folder_id.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("fav_name",fav_name);
        params.put("folder_link_id",folder_link_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/editFolderFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:夹子里添加产品收藏
     * @param folder_id  夹子ID
     * @param product_id 产品ID
     */
    public void FolderFavProduct(String folder_id,String product_id,AbsCallback callback){
        // FolderFavProduct, FolderFavCaseImg, FolderFavCase and FolderFavWitness all have the same
        // shape: brand_id, folder_id and one id whose key names the kind of item. They differ only
        // in that key and the endpoint path.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("product_id",product_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/FolderFavProduct"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:文件夹内添加案例图片
     * @param folder_id  夹子ID
     * @param img_id     案例图片ID
     */
    public void FolderFavCaseImg(String folder_id,String img_id,AbsCallback callback){
        // The key here is img_id, which adds a single image. FolderFavCase instead sends case_id
        // to add the whole case.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("img_id",img_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/FolderFavCaseImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     *标记:夹子内添加整个案例
     * @param folder_id  夹子ID
     * @param case_id    案例ID
     */
    public void FolderFavCase(String folder_id,String case_id,AbsCallback callback){
        // Sends case_id to FolderFavCase; apart from that key and the path, this matches the other
        // add methods.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("case_id",case_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/FolderFavCase"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     *标记:夹子内添加整个见证
     * @param folder_id  夹子ID
     * @param witness_id    见证ID
     */
    public void FolderFavWitness(String folder_id,String witness_id,AbsCallback callback){
        // Uses witness_id as the item key and FolderFavWitness as the path.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("witness_id",witness_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/FolderFavWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:获取产品案例收藏的夹子中的统计数据
     * @param folder_id 产品案例收藏的夹子ID，用户夹子列表中给定
     * @param keyword   产品、案例的搜索关键词 不传时查询全部
     */
    public void getCaseProductFavList(String folder_id,String keyword,AbsCallback callback){
        // getCaseProductFavList and getWitnessFavList send the same three keys and differ only in
        // path, so the caller chooses between them based on the folder's type. keyword is put into
        // the map even when it is null or empty.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("keyword",keyword);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/getCaseProductFavList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);

    }

    /**
     * 标记:获取见证收藏夹下的统计数据
     * @param folder_id 夹子ID，获取夹子列表中给定
     * @param keyword   收藏的见证 产生搜索关键词 不传时查全部
     */
    public void getWitnessFavList(String folder_id,String keyword,AbsCallback callback){
        // Same body as getCaseProductFavList but posted to the getWitnessFavList path.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("folder_id",folder_id);
        params.put("keyword",keyword);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/getWitnessFavList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:共赏收藏图片
     * @param target_img_id  收藏的案例、共赏案例图片ID
     * @param type           收藏类型 类型，案例图片：“caseImgs”  共赏：“witnessImgs”
     */
    public void checkImgFav(String type, String target_img_id ,AbsCallback callback){
        // type is a string key passed through unchanged, and target_img_id names the image. No
        // folder_id is sent, unlike the add and delete calls.
        Map<String,Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("type",type);
        params.put("target_img_id",target_img_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Fav_Folder_Webapi/checkImgFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

}
