/*
 * Binds product images, preferring a copy stored under the hidden SD card path and otherwise
 * loading the remote image while saving it to that path for later rows. A shared set of in-flight
 * paths keeps one download per file. getImagePathList returns the relative image paths in list
 * order.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.ProductImgBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ProductSpaceAdapter extends BaseViewAdapter<ProductImgBean> {

	/**
	 * Absolute paths of files now downloading; a path is added before its request starts and
	 * removed in onFinish, whether the download succeeded or not.
	 */
	private final Set<String> mDownloading = new HashSet<>();

	public ProductSpaceAdapter() {
		super(R.layout.item_order_info);
	}

	@Override
	protected void convert(BaseViewHolder helper, ProductImgBean ret) {
        final ImageView img = helper.getView(R.id.iv_circle_2);
        final File file = new File(Constants.SDCARD_HIDE_PATH + ret.getImg_path());
        // The local path is used when the file exists, and also when it is missing but there is no
        // network, so offline rows take the local branch and start no download.
        if(FileUtils.isFileExists(file) || (!FileUtils.isFileExists(file) && (!SystemUtil.isNetworkConnected(mContext)))){
            GlideUtil.displayCacheImgBig(mContext, Constants.SDCARD_HIDE_PATH + ret.getImg_path(),img);
        }else{
            GlideUtil.displayCacheImgBig(mContext, ApiManager.createImgURL(ret.getImg_path(),ApiManager.IMG_F),img);
			// Only one download per file runs at a time; it is written to a temporary name and
			// renamed when complete.
			final String path = file.getAbsolutePath();
			if(mDownloading.add(path)){
				OkGo.get(ApiManager.createImgURL(ret.getImg_path(),ApiManager.IMG_F)).execute(new FileCallback(file.getParent(),file.getName() + ".tmp") {
					@Override
					public void onSuccess(Response<File> response) {
						response.body().renameTo(file);
					}

					@Override
					public void onFinish() {
						mDownloading.remove(path);
					}
				});
			}
		}
	}

    public ArrayList<String> getImagePathList() {
		ArrayList<String> list = new ArrayList<>();
        for(ProductImgBean bean : getData()){
			list.add(bean.getImg_path());
		}
        return list;
    }

}
