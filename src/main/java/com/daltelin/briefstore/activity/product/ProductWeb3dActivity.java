package com.daltelin.briefstore.activity.product;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.Web3DFile;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.lzy.okgo.model.Response;

/**
 * 3D展示: asks the server for the web 3D viewer (Product_Webapi/getProductWeb3D, a Web3DFile whose
 * path is the viewer page) and opens it for this product, passing the product id as "id".
 */
public class ProductWeb3dActivity extends WebViewActivity {

    public static void newIntent(Activity activity, int id) {
        Intent intent = new Intent(activity, ProductWeb3dActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", "3D展示");
        activity.startActivity(intent);
    }

    @Override
    protected void loadPage() {
        int id = getIntent().getIntExtra("id", 0);
        ProductManager.getInstance().getProductWeb3D(new DialogCallback<BaseResponse<Web3DFile>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Web3DFile>> response) {
                webView.loadUrl(ApiManager.createImgURL(response.body().data.getPath()) + "?id=" + id);
            }
        });
    }
}
