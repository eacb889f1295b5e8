/*
 * Drives the product catalogue screen over an offline sync. syncCatalogue logs in and runs
 * DownService once with automatic image download off. It then creates empty files where each
 * product's preview and images would be downloaded, so no screen fetches them. The tests read the
 * laid-out row names with names, and they search through SearchActivity by passing its result back
 * to ProductActivity. They also filter, sort and switch type in popups, follow the banner and
 * favourites buttons, and mark a product as a favourite, which is checked in Realm. closeRealms
 * closes the app's Realm after each test.
 */
package com.daltelin.briefstore.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.activity.favorite.MineFavActivity;
import com.daltelin.briefstore.activity.new_zone.NewZoneActivity;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.bean.data.ProductImgBean;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

// A tall screen lays out every row.
@Config(qualifiers = "w400dp-h2000dp")
public class ProductActivityTest extends AppTest {

    /**
     * Logs in and runs the offline sync once. Images are not downloaded (AUTOMATE "0"); their files
     * are put in place as a download would leave them, so no screen fetches them.
     */
    static void syncCatalogue() {
        // The sync reads the logged-in user, so the login must come first.
        logIn(MANAGER_PHONE);
        SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "0");
        // create starts the sync, settle lets its requests and Realm writes finish, and destroy
        // stops the service before the files are made.
        ServiceController<DownService> sync = Robolectric.buildService(DownService.class).create();
        settle();
        sync.destroy();
        // Uses the products that the sync just wrote to Realm: each product's preview path and
        // every image path gets a file.
        for (ProductBean product : AppApplication.getRealm().where(ProductBean.class).findAll()) {
            cache(product.getPreview());
            for (ProductImgBean img : product.getProduct_img()) cache(img.getImg_path());
        }
    }

    /** The in-memory Realm outlives the test: its screens must stop listening to it. */
    @After
    public void closeRealms() {
        AppApplication.getInstance().closeRealm();
    }

    private static void cache(String path) {
        try {
            // The file is SDCARD_HIDE_PATH followed by the image's relative path; missing parent
            // folders are made first. createNewFile leaves an empty file and does not fail if one
            // is already there.
            File file = new File(Constants.SDCARD_HIDE_PATH + path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            // An I/O failure fails the test right away, as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Joins the name shown on each laid-out row with single spaces, for example "产品1 产品2 产品3".
     * Only rows that are laid out are counted, which is why the class asks for a tall screen.
     */
    static String names(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            out.append(out.length() > 0 ? " " : "").append(name.getText());
        }
        return out.toString();
    }

    /**
     * Clicks the search bar and launches the SearchActivity that it started. It then types the
     * text and fires the keyboard's search action. The search screen's result code and intent are
     * handed back to the product screen, as though it had finished, and settle lets the filtered
     * list load.
     */
    private static SearchActivity search(ProductActivity products, String text) {
        products.findViewById(R.id.ll_search).performClick();
        Intent ask = nextStarted();
        SearchActivity search = launch(SearchActivity.class, ask);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(products).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        return search;
    }

    @Test
    public void browsesSearchesFiltersAndSortsTheCatalogue() {
        syncCatalogue();
        MainActivity main = launch(MainActivity.class);
        clickText(main.getWindow().getDecorView(), "产品");
        ProductActivity products = launch(ProductActivity.class, nextStarted());
        // Opening the catalogue shows a toast with the count of matching products.
        assertEquals("匹配3个结果", ShadowToast.getTextOfLatestToast());
        assertEquals("产品1 产品2 产品3", names(products));

        search(products, "m-02");
        assertEquals("产品2", names(products));
        assertEquals("m-02", ((TextView) products.findViewById(R.id.tv_bar_search)).getText().toString());
        // Each search is logged on the server; this is the first record.
        assertEquals("m-02", server.records("searchLog").get(0).get("searchtxt"));
        products.findViewById(R.id.tv_reset).performClick();
        settle();
        assertEquals("产品1 产品2 产品3", names(products));

        products.findViewById(R.id.tv_screen).performClick();
        settle();
        clickText(popup(), "类型1");
        clickText(popup(), "浅灰");
        clickText(popup(), "确定");
        assertEquals("产品2", names(products));
        // The filter's attribute ids reach the search log as a comma-ended string.
        assertEquals("12,", server.records("searchLog").get(1).get("attr_id_str"));
        products.findViewById(R.id.tv_screen).performClick();
        settle();
        clickText(popup(), "重置");
        clickText(popup(), "确定");

        products.findViewById(R.id.tv_ranktype).performClick();
        settle();
        clickText(popup(), "热门产品");
        // The hot-products sort reorders the same three products.
        assertEquals("产品2 产品3 产品1", names(products));
        products.findViewById(R.id.tv_type).performClick();
        settle();
        clickText(popup(), "3D产品");
        assertEquals("产品1", names(products));

        ((RecyclerView) products.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("product_id", 0));
    }

    @Test
    public void emptySearchFavouritesAndTheNewReleaseBanner() {
        syncCatalogue();
        launch(MainActivity.class);
        ProductActivity products = launch(ProductActivity.class);
        assertEquals(View.VISIBLE, products.findViewById(R.id.ll_zone).getVisibility());
        products.findViewById(R.id.iv_zone).performClick();
        assertEquals(NewZoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        products.findViewById(R.id.iv_favorites).performClick();
        assertEquals(MineFavActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A search with no match empties the list, shows a zero count and shows the empty view.
        search(products, "不存在的产品");
        assertEquals("匹配0个结果", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, products.findViewById(R.id.ll_empty).getVisibility());
        // The history keeps the words, and back from the results opens the search again.
        products.onBackPressed();
        SearchActivity again = launch(SearchActivity.class, nextStarted());
        assertTrue(texts(again).contains("不存在的产品"));
        // Running the main looper for two seconds lets the reset list load again before the names
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("产品1 产品2 产品3", names(products));

        // The heart on a product picks a folder; coming back with a folder marks it.
        RecyclerView list = products.findViewById(R.id.recyclerView);
        // The heart on the second row starts the folder list, with that product's id as a string
        // extra.
        list.getChildAt(1).findViewById(R.id.iv_fav).performClick();
        Intent folder = nextStarted();
        assertEquals(FolderListActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("2", folder.getStringExtra("fav_id"));
        // Folder picking answers OK with an empty intent; that is enough for the product to be
        // marked.
        shadowOf(products).receiveResult(folder, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("产品收藏成功", ShadowToast.getTextOfLatestToast());
        // The product's Realm record now carries is_folder_fav "1".
        assertEquals("1", AppApplication.getRealm().where(ProductBean.class).equalTo("id", 2).findFirst().getIs_folder_fav());
    }
}
