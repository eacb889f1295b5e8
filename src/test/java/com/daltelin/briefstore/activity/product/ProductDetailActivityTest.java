/*
 * Drives the product detail screen under Robolectric against the test server's records. The first
 * test opens product 1 from the product list, then works through its CAD mail, share,
 * similar-products, cases, poster and 3D actions, checking what each posts to the server. The
 * second test opens product 2 and the unknown id 99 directly, then opens product 1 with no active
 * network. Both tests load the catalogue first through ProductActivityTest.syncCatalogue(), and
 * the application's Realm is closed after each one.
 */
package com.daltelin.briefstore.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.activity.utils.PosterListActivity;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.bean.data.ProductBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// A tall screen lays out every row.
@Config(qualifiers = "w400dp-h2000dp")
public class ProductDetailActivityTest extends AppTest {

    /**
     * Runs after every test and closes the Realm held by the application instance, which the
     * favourite check reads through AppApplication.getRealm().
     */
    @After
    public void closeRealms() {
        AppApplication.getInstance().closeRealm();
    }

    /**
     * Starts the detail screen directly, with the product id as an int extra named product_id,
     * instead of clicking a list row as the first test does.
     */
    private static ProductDetailActivity open(int product_id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("product_id", product_id);
        return launch(ProductDetailActivity.class, intent);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheProductWithItsSpecsCasesPostersAndSimilarOnes() {
        // Five more products of product 1's type on the server, so the similar list offers "more".
        List<Map<String, Object>> onServer = server.records("products");
        // Each copy is a new LinkedHashMap, so changing id, product_id and name leaves the record
        // at index 1 untouched. product_id is stored as a string, the same form the later asserts
        // expect, such as "1".
        for (int id = 4; id <= 8; id++) {
            Map<String, Object> copy = new LinkedHashMap<>(onServer.get(1));
            copy.put("id", id);
            copy.put("product_id", "" + id);
            copy.put("product_name", "产品" + id);
            onServer.add(copy);
        }
        // The sync runs after the copies are added, so they are part of the catalogue that the
        // list screen shows.
        ProductActivityTest.syncCatalogue();
        ProductActivity products = launch(ProductActivity.class);
        ((RecyclerView) products.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Relaunches the intent that the row click started, so the detail screen gets whatever
        // extras the list put on it rather than those built by open().
        ProductDetailActivity detail = launch(ProductDetailActivity.class, nextStarted());
        String shown = texts(detail);
        // Each fragment must appear somewhere in the screen's joined texts: both names, colour,
        // content, size, the detail heading, style tags, the similar-products heading, a copied
        // product and the 1/2 text.
        for (String part : new String[]{"产品1", "Product 1", "米白", "内容1", "600x600", "产品详情", "现代", "北欧", "更多相似产品", "产品5", "1/2"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_new).getVisibility());
        // Opening the detail screen is enough to post a click record for the product.
        assertEquals("1", server.records("clicks").get(0).get("product_id"));

        // CAD drawings by e-mail
        detail.findViewById(R.id.ll_cad).performClick();
        // The CAD button first shows a dialog whose OK opens the mail dialog, which is why the
        // latest dialog is read again afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog cad = ShadowDialog.getLatestDialog();
        ((EditText) cad.findViewById(R.id.edt_email)).setText("me@example.com");
        cad.findViewById(R.id.btn_send).performClick();
        // settle() comes before the toast check because the success toast only appears once the
        // mail request's pending work has run.
        settle();
        assertEquals("下载成功\n附件已发至您提供的邮箱！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> mail = server.records("mails").get(0);
        assertEquals("me@example.com", mail.get("mail"));
        assertEquals("1", mail.get("product_id"));

        // Tapping share posts a shareLog record as soon as the popup opens, before any option is
        // chosen; choosing the poster option then starts PosterListActivity.
        detail.findViewById(R.id.tv_share).performClick();
        settle();
        assertEquals("1", server.records("shareLog").get(0).get("product_id"));
        clickText(popup(), "分享海报");
        assertEquals(PosterListActivity.class.getName(), nextStarted().getComponent().getClassName());

        detail.findViewById(R.id.tv_like).performClick();
        String same = texts(launch(ProductSameActivity.class, nextStarted()));
        // The similar list must show a copied product and leave out product 3 and the product
        // itself. The product itself is checked with a trailing newline so only a whole name line
        // counts.
        assertTrue(same, same.contains("产品5") && !same.contains("产品1\n") && !same.contains("产品3"));
        ((Map<String, Object>) ((List<?>) server.records("cases").get(1).get("img_attr")).get(0)).put("product_list", "2,"); // 北欧卧室's picture shows 产品2
        detail.findViewById(R.id.tv_case).performClick();
        String cases = texts(launch(ProductCasesActivity.class, nextStarted()));
        // With the 北欧卧室 picture now tagged for product 2 only, that case drops out of product 1's
        // case list while the other two cases stay.
        assertTrue(cases, cases.contains("现代客厅") && cases.contains("办公大厅") && !cases.contains("北欧卧室"));
        detail.findViewById(R.id.rl_new).performClick();
        ProductNewPosterActivity poster = launch(ProductNewPosterActivity.class, nextStarted());
        // Product 1 has exactly one new poster, the same one that makes rl_new visible above.
        assertEquals(1, ((RecyclerView) poster.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        detail.findViewById(R.id.btn_3d).performClick();
        ProductWeb3dActivity web3d = launch(ProductWeb3dActivity.class, nextStarted());
        WebView page = web3d.findViewById(R.id.web_view);
        // The 3D page URL uses the product id twice, as the html file name and as the id query
        // parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("upload/web3d/1.html?id=1"));
    }

    @Test
    public void markFavouriteOfflineAndMissingProducts() {
        ProductActivityTest.syncCatalogue();
        // Opened directly with id 2 after a sync, so the product comes from the synced catalogue.
        ProductDetailActivity detail = open(2);
        assertEquals("no poster for this product", View.GONE, detail.findViewById(R.id.rl_new).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_3d).getVisibility());
        // Marking needs a store visit to be running; with none, the screen only shows a toast.
        detail.findViewById(R.id.tv_mark).performClick();
        assertEquals("请先开启进店记录", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_fav).performClick();
        Intent folder = nextStarted();
        assertEquals(FolderListActivity.class.getName(), folder.getComponent().getClassName());
        // Answers the folder picker with RESULT_OK and an empty intent. The screen then selects
        // the favourite button and stores is_folder_fav as "1" on product 2 in Realm.
        shadowOf(detail).receiveResult(folder, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("产品收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.tv_fav).isSelected());
        assertEquals("1", AppApplication.getRealm().where(ProductBean.class).equalTo("id", 2).findFirst().getIs_folder_fav());
        // Leaving after a favourite change reports RESULT_OK to whoever started the screen.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // An id that is not in the catalogue gives a toast instead of a product.
        open(99);
        assertEquals("该产品不存在", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the product still shows from the local catalogue and ll_web_net
        // is visible. Sharing is refused with a toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        ProductDetailActivity offline = open(1);
        assertTrue(texts(offline).contains("产品1"));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_web_net).getVisibility());
        offline.findViewById(R.id.tv_share).performClick();
        assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
